// Stand-in for AppUpdate (com.azhon.appupdate): downloads the APK with OkHttp into the app's files
// directory, reporting progress to the listener (and a notification), then opens the installer.
package com.azhon.appupdate.manager;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import com.azhon.appupdate.config.UpdateConfiguration;
import com.azhon.appupdate.listener.OnDownloadListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class DownloadManager {
    private static final String TAG = "AppUpdate";
    private static final String CHANNEL_ID = "appUpdate";
    private static final int NOTIFY_ID = 1011;
    private static DownloadManager sInstance;

    private final Context mContext;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private String mApkName;
    private String mApkUrl;
    private int mSmallIcon;
    private UpdateConfiguration mConfiguration = new UpdateConfiguration();
    /** The running download; a second download() while it runs is ignored. */
    private Call mCall;

    private DownloadManager(Context context) {
        mContext = context.getApplicationContext();
    }

    public static synchronized DownloadManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new DownloadManager(context);
        }
        return sInstance;
    }

    public DownloadManager setApkName(String apkName) {
        mApkName = apkName;
        return this;
    }

    public DownloadManager setApkUrl(String apkUrl) {
        mApkUrl = apkUrl;
        return this;
    }

    public DownloadManager setSmallIcon(int smallIcon) {
        mSmallIcon = smallIcon;
        return this;
    }

    /** Only concerns the library's own version check ("already the newest"), which the app does not use. */
    public DownloadManager setShowNewerToast(boolean showNewerToast) {
        return this;
    }

    public DownloadManager setConfiguration(UpdateConfiguration configuration) {
        mConfiguration = configuration;
        return this;
    }

    public void download() {
        if (mCall != null) {
            return;
        }
        final File apk = new File(mContext.getFilesDir(), mApkName);
        if (mConfiguration.isShowBgdToast()) {
            Toast.makeText(mContext, "正在后台下载新版本…", Toast.LENGTH_SHORT).show();
        }
        log("download " + mApkUrl + " -> " + apk);
        // In this stub the download runs on OkHttp's own thread, started straight from the
        // manager; the AppUpdate library runs its downloads in a service of its own.
        mCall = new OkHttpClient().newCall(new Request.Builder().url(mApkUrl).build());
        mCall.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                finish(null, e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try (ResponseBody body = response.body()) {
                    if (!response.isSuccessful()) {
                        throw new IOException("HTTP " + response.code());
                    }
                    int max = (int) body.contentLength();
                    int progress = 0;
                    int lastPercent = -1;
                    byte[] buffer = new byte[8192];
                    try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(apk)) {
                        int read;
                        while ((read = in.read(buffer)) != -1) {
                            out.write(buffer, 0, read);
                            progress += read;
                            int percent = max > 0 ? (int) (progress * 100L / max) : -1;
                            if (percent != lastPercent) {
                                lastPercent = percent;
                                postProgress(max, progress);
                            }
                        }
                    }
                    finish(apk, null);
                } catch (IOException e) {
                    finish(null, e);
                }
            }
        });
    }

    private void postProgress(final int max, final int progress) {
        mHandler.post(() -> {
            OnDownloadListener listener = mConfiguration.getOnDownloadListener();
            if (listener != null && max > 0) {
                listener.downloading(max, progress);
            }
            if (max > 0) {
                notify("正在下载新版本", (int) (progress * 100L / max));
            }
        });
    }

    private void finish(final File apk, final IOException error) {
        mHandler.post(() -> {
            mCall = null;
            if (error != null) {
                Log.e(TAG, "download failed: " + mApkUrl, error);
                notify("下载失败", -1);
                return;
            }
            log("downloaded " + apk + " (" + apk.length() + " bytes)");
            notify("下载完成", 100);
            if (mConfiguration.isJumpInstallPage()) {
                // This stub hands the installer a plain file Uri. The AppUpdate library passes a
                // FileProvider content Uri on Android 7 and later, where a file Uri sent out of
                // the app is refused.
                Intent intent = new Intent(Intent.ACTION_VIEW)
                        .setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive")
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                mContext.startActivity(intent);
            }
        });
    }

    /** percent -1: no progress bar. */
    private void notify(String title, int percent) {
        if (!mConfiguration.isShowNotification()) {
            return;
        }
        NotificationManager manager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "应用更新", NotificationManager.IMPORTANCE_LOW));
            builder = new Notification.Builder(mContext, CHANNEL_ID);
        } else {
            builder = new Notification.Builder(mContext);
        }
        builder.setSmallIcon(mSmallIcon).setContentTitle(title).setOnlyAlertOnce(true);
        if (percent >= 0) {
            builder.setProgress(100, percent, false).setContentText(percent + "%");
        }
        manager.notify(NOTIFY_ID, builder.build());
    }

    private void log(String message) {
        if (mConfiguration.isEnableLog()) {
            Log.d(TAG, message);
        }
    }
}
