package com.ralvevex.app7548;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivity;

/**
 * Activity.recreate() as Android does it, through the test host (AppHost.recreate); robolectric.properties
 * names this shadow. Robolectric's own
 * recreate waits for the new window's first frame without letting the clock move, which never comes
 * while frames follow the app's clock.
 */
@Implements(Activity.class)
public class ActivityRecreation extends ShadowActivity {

    @RealObject
    private Activity mActivity;

    @Implementation
    protected void recreate() {
        new Handler(Looper.getMainLooper()).post(() -> AppHost.sCurrent.recreate(mActivity));
    }
}
