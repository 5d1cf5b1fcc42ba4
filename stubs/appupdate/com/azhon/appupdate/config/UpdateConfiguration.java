// Stand-in for AppUpdate (com.azhon.appupdate): the settings of a DownloadManager download.
package com.azhon.appupdate.config;

import com.azhon.appupdate.listener.OnDownloadListener;

public class UpdateConfiguration {
    private boolean mEnableLog;
    private boolean mJumpInstallPage;
    private boolean mShowNotification;
    private boolean mShowBgdToast;
    private OnDownloadListener mOnDownloadListener;

    public UpdateConfiguration setEnableLog(boolean enableLog) {
        mEnableLog = enableLog;
        return this;
    }

    /** Opens the installer on the APK once it is downloaded. */
    public UpdateConfiguration setJumpInstallPage(boolean jumpInstallPage) {
        mJumpInstallPage = jumpInstallPage;
        return this;
    }

    /** Shows the progress in a notification. */
    public UpdateConfiguration setShowNotification(boolean showNotification) {
        mShowNotification = showNotification;
        return this;
    }

    /** Tells the user by a toast that the download goes on in the background. */
    public UpdateConfiguration setShowBgdToast(boolean showBgdToast) {
        mShowBgdToast = showBgdToast;
        return this;
    }

    /** Only picks the library's own downloader and notification style; there is one of each here. */
    public UpdateConfiguration setUsePlatform(boolean usePlatform) {
        return this;
    }

    /** Only concerns the library's own update dialog, which the app does not use (it has its own). */
    public UpdateConfiguration setForcedUpgrade(boolean forcedUpgrade) {
        return this;
    }

    public UpdateConfiguration setOnDownloadListener(OnDownloadListener onDownloadListener) {
        mOnDownloadListener = onDownloadListener;
        return this;
    }

    public boolean isEnableLog() {
        return mEnableLog;
    }

    public boolean isJumpInstallPage() {
        return mJumpInstallPage;
    }

    public boolean isShowNotification() {
        return mShowNotification;
    }

    public boolean isShowBgdToast() {
        return mShowBgdToast;
    }

    public OnDownloadListener getOnDownloadListener() {
        return mOnDownloadListener;
    }
}
