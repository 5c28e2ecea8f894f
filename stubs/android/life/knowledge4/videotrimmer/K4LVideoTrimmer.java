// Stand-in for the K4L video trimmer library, which is not served here: only the members this app
// calls. It does not cut the video: saving copies it whole to the destination folder.
package life.knowledge4.videotrimmer;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import life.knowledge4.videotrimmer.interfaces.OnTrimVideoListener;

/**
 * Shows the chosen video's name with cancel and save buttons. Save copies the video into the
 * destination folder on a worker thread and reports the copy's Uri (or the error) on the main
 * thread; cancel reports cancelAction.
 */
public class K4LVideoTrimmer extends LinearLayout {

    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private final TextView mTitle;
    private OnTrimVideoListener mListener;
    private String mDestinationPath;
    private Uri mVideoUri;
    private int mMaxDuration;

    public K4LVideoTrimmer(Context context) {
        this(context, null);
    }

    public K4LVideoTrimmer(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mTitle = new TextView(context);
        addView(mTitle);
        Button cancel = new Button(context);
        cancel.setText(android.R.string.cancel);
        cancel.setOnClickListener(v -> {
            if (mListener != null) {
                mListener.cancelAction();
            }
        });
        addView(cancel);
        Button save = new Button(context);
        save.setText(android.R.string.ok);
        save.setOnClickListener(v -> save());
        addView(save);
    }

    /** The longest video, in seconds, that the trimmer would keep. */
    public void setMaxDuration(int seconds) {
        mMaxDuration = seconds;
        updateTitle();
    }

    public void setOnTrimVideoListener(OnTrimVideoListener listener) {
        mListener = listener;
    }

    /** The folder the saved video goes into. */
    public void setDestinationPath(String path) {
        mDestinationPath = path;
    }

    public void setVideoURI(Uri uri) {
        mVideoUri = uri;
        updateTitle();
    }

    /** Drops the listener, so a copy still running reports nothing. */
    public void destroy() {
        mListener = null;
    }

    private void updateTitle() {
        String name = mVideoUri == null ? "" : mVideoUri.getLastPathSegment();
        mTitle.setText(mMaxDuration > 0 ? name + " (" + mMaxDuration + " s)" : name);
    }

    private void save() {
        OnTrimVideoListener listener = mListener;
        if (listener == null || mVideoUri == null) {
            return;
        }
        listener.onTrimStarted();
        Uri source = mVideoUri;
        File folder = mDestinationPath != null ? new File(mDestinationPath) : getContext().getCacheDir();
        ContentResolver resolver = getContext().getContentResolver();
        new Thread(() -> {
            String name = source.getLastPathSegment();
            String extension = name != null && name.contains(".") ? name.substring(name.lastIndexOf('.')) : ".mp4";
            File target = new File(folder, "trimmed_" + System.currentTimeMillis() + extension);
            try {
                folder.mkdirs();
                try (InputStream in = open(resolver, source); OutputStream out = new FileOutputStream(target)) {
                    byte[] buffer = new byte[8192];
                    for (int read; (read = in.read(buffer)) != -1; ) {
                        out.write(buffer, 0, read);
                    }
                }
                mMainHandler.post(() -> {
                    if (mListener != null) {
                        mListener.getResult(Uri.fromFile(target));
                    }
                });
            } catch (IOException | SecurityException e) {
                mMainHandler.post(() -> {
                    if (mListener != null) {
                        mListener.onError(String.valueOf(e.getMessage()));
                    }
                });
            }
        }).start();
    }

    private static InputStream open(ContentResolver resolver, Uri uri) throws IOException {
        if (uri.getScheme() == null || ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return new FileInputStream(uri.getPath());
        }
        InputStream in = resolver.openInputStream(uri);
        if (in == null) {
            throw new IOException("Cannot open " + uri);
        }
        return in;
    }
}
