package com.ixdaro.baselibrary.frame.net.upload;

/**
 * Progress and result of one file upload.
 */
public interface UploadProgressWatcher<T> {

    void onNoNetwork(int requestId);

    void onUploadStart(int requestId);

    /** progress 0..100, total = file size in bytes; on the main thread. */
    void onProgress(int requestId, int progress, long total);

    void onUploadSuccess(int requestId, T result);

    void onUploadFail(int requestId, Throwable e);

    void onUploadComplete(int requestId);
}
