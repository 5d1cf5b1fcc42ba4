// Stand-in for AppUpdate (com.azhon.appupdate): receives the progress of an APK download.
package com.azhon.appupdate.listener;

public interface OnDownloadListener {
    /** max: size of the APK in bytes; progress: bytes written so far. Called on the main thread. */
    void downloading(int max, int progress);
}
