// Stand-in for the K4L video trimmer library, which is not served here: only the members this app
// calls.
package life.knowledge4.videotrimmer.interfaces;

import android.net.Uri;

public interface OnTrimVideoListener {

    void onTrimStarted();

    /** Gets the written video. */
    void getResult(Uri uri);

    void cancelAction();

    void onError(String message);
}
