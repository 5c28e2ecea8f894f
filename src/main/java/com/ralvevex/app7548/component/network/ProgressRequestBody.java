/*
 * Sends a file as an OkHttp request body by copying it in 8192-byte chunks, and turns the running
 * byte count into a percentage after each chunk. contentLength and writeTo both read the file's
 * length at the time they are called, and contentType is guessed from the file name. Progress is
 * delivered through a Handler bound to the main looper, so onProgress runs there whatever thread
 * writes the body.
 */
package com.ralvevex.app7548.component.network;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLConnection;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okio.BufferedSink;

/**
 * Request body that streams a file and reports the share sent so far, in whole percents, to the
 * subscriber's onProgress on the main thread.
 */
public class ProgressRequestBody extends RequestBody {

    private static final int BUFFER_SIZE = 8192;
    private static final String DEFAULT_CONTENT_TYPE = "application/octet-stream";

    private final File mFile;
    private final ProgressResponseSubscriber mSubscriber;
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    public ProgressRequestBody(File file, ProgressResponseSubscriber subscriber) {
        mFile = file;
        mSubscriber = subscriber;
    }

    @Override
    public MediaType contentType() {
        // The type is looked up from the file name's extension; a name with no known type falls
        // back to the generic binary type.
        String contentType = URLConnection.guessContentTypeFromName(mFile.getName());
        return MediaType.parse(contentType != null ? contentType : DEFAULT_CONTENT_TYPE);
    }

    @Override
    public long contentLength() {
        return mFile.length();
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        long total = mFile.length();
        long sent = 0;
        // Starting at -1 means the first chunk always posts, even when it rounds down to 0.
        int reportedPercent = -1;
        byte[] buffer = new byte[BUFFER_SIZE];
        try (InputStream in = new FileInputStream(mFile)) {
            int read;
            while ((read = in.read(buffer)) != -1) {
                sink.write(buffer, 0, read);
                sent += read;
                // Integer division truncates. For example, a 20000-byte file read in 8192-byte
                // chunks gives 40, then 81, then 100.
                int percent = (int) (100 * sent / total);
                // Only a change of at least one percent is posted.
                if (percent != reportedPercent) {
                    reportedPercent = percent;
                    mMainHandler.post(() -> mSubscriber.onProgress(percent));
                }
            }
        }
    }
}
