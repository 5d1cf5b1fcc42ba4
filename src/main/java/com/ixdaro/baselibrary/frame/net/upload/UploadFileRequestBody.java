/*
 * Streams a file into an OkHttp request in 8 KiB segments. After each segment it posts the
 * whole-number percentage written so far to the watcher on the main thread.
 */
package com.ixdaro.baselibrary.frame.net.upload;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okio.BufferedSink;
import okio.Okio;
import okio.Source;

/**
 * A file as a request body that reports the share written to the watcher.
 */
public class UploadFileRequestBody<T> extends RequestBody {

    private static final int SEGMENT_SIZE = 8 * 1024;

    private final int mRequestId;
    private final File mFile;
    private final UploadProgressWatcher<T> mWatcher;
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    public UploadFileRequestBody(int requestId, File file, UploadProgressWatcher<T> watcher) {
        mRequestId = requestId;
        mFile = file;
        mWatcher = watcher;
    }

    @Override
    public MediaType contentType() {
        return MediaType.parse("multipart/form-data");
    }

    @Override
    public long contentLength() {
        return mFile.length();
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        final long total = contentLength();
        long written = 0;
        // Starting at -1 makes the first segment always report, even when it rounds down to 0%.
        int lastProgress = -1;
        try (Source source = Okio.source(mFile)) {
            long read;
            while ((read = source.read(sink.buffer(), SEGMENT_SIZE)) != -1) {
                sink.flush();
                written += read;
                // For example, a 20000-byte file reports 40 after 8192 bytes, 81 after 16384 and
                // 100 at the end. An empty file ends the loop at once and reports nothing.
                final int progress = total > 0 ? (int) (written * 100 / total) : 100;
                // A percentage is posted only when it changes, so a large file does not flood the
                // main thread with one post per segment.
                if (progress != lastProgress && mWatcher != null) {
                    lastProgress = progress;
                    mHandler.post(() -> mWatcher.onProgress(mRequestId, progress, total));
                }
            }
        }
    }
}
