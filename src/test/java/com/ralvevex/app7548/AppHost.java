package com.ralvevex.app7548;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowChoreographer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import backend.Backend;

/**
 * Plays the part of Android for the app under Robolectric: it runs the backend replacement on
 * loopback and points the app at it, starts the launcher activity, starts each activity the app
 * asks for, finishes those that finish, and runs the main looper while background work (network,
 * Rx threads) completes.
 */
public final class AppHost {

    private static Backend sBackend;

    /** The backend replacement this JVM's app talks to, started on first use. */
    public static synchronized Backend backend() {
        if (sBackend == null) {
            try {
                sBackend = Backend.start(0);
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
        System.setProperty("app7548.server", sBackend.url());
        return sBackend;
    }

    private final List<ActivityController<? extends Activity>> mStack = new ArrayList<>();
    private final List<Object> mAnsweredRequests = new ArrayList<>();
    /** The intents the app started that none of its own activities answers (share sheets, pickers), in order. */
    public final List<Intent> outsideIntents = new ArrayList<>();
    /** What the user answers to permission requests; tests may set it to false. */
    public boolean grantPermissions = true;

    public AppHost() {
        backend();
        // Frames come every 16 ms of the app's clock, as on a device; otherwise endless animations
        // (spinners) would run frame after frame without the clock moving.
        ShadowChoreographer.setPaused(true);
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(16));
    }

    /** Starts an activity as Android does for the intent, and runs the app until it settles. */
    public Activity start(Intent intent) {
        launch(intent);
        settle(3000);
        return current();
    }

    /**
     * A launcher entry of the manifest (the app has two: SplashActivity and the store container),
     * with the extras given (e.g. an app id), as the launcher starts it.
     */
    public Activity startLauncher(Class<? extends Activity> entry, Intent extras) {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setClass(app, entry);
        if (extras != null) {
            intent.putExtras(extras);
        }
        return start(intent);
    }

    @SuppressWarnings("unchecked")
    private void launch(Intent intent) {
        try {
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent);
            if (!mStack.isEmpty()) {
                mStack.get(mStack.size() - 1).pause().stop();
            }
            mStack.add(controller);
            controller.setup();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Ends the app as Android does when its task goes away: the activities are destroyed, top
     * first, so their fragments leave the process-wide event bus before the next test's app runs.
     */
    public void close() {
        for (int i = mStack.size() - 1; i >= 0; i--) {
            ActivityController<? extends Activity> controller = mStack.get(i);
            if (i == mStack.size() - 1) {
                controller.pause().stop();
            }
            controller.destroy();
        }
        mStack.clear();
    }

    /** The activity on top, or null when all have finished. */
    public Activity current() {
        return mStack.isEmpty() ? null : mStack.get(mStack.size() - 1).get();
    }

    /** Runs the app for the given time: main looper tasks, started and finished activities. */
    public void settle(long millis) {
        waitFor(() -> false, millis);
    }

    /** Runs the app until the condition holds; false when the time ran out first. */
    public boolean waitFor(BooleanSupplier condition, long millis) {
        long end = System.currentTimeMillis() + millis;
        long last = System.currentTimeMillis();
        do {
            // The app's clock follows the real one, so delayed tasks run after their delay.
            long now = System.currentTimeMillis();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(now - last));
            last = now;
            followActivities();
            if (condition.getAsBoolean()) {
                return true;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return false;
            }
        } while (System.currentTimeMillis() < end);
        return condition.getAsBoolean();
    }

    /** Hands a finished activity's result to the one that started it for a result. */
    private static void deliverResult(Activity finished, Activity caller) {
        ShadowActivity shadow = shadowOf(finished);
        try {
            shadowOf(caller).receiveResult(finished.getIntent(), shadow.getResultCode(), shadow.getResultIntent());
        } catch (NullPointerException notStartedForResult) {
            // started with startActivity: no result goes back
        }
    }

    private void followActivities() {
        Application app = RuntimeEnvironment.getApplication();
        Activity shown = current();
        if (shown != null) {
            ShadowActivity.PermissionsRequest request = shadowOf(shown).getLastRequestedPermission();
            if (request != null && !mAnsweredRequests.contains(request)) {
                mAnsweredRequests.add(request);
                int[] results = new int[request.requestedPermissions.length];
                for (int i = 0; i < results.length; i++) {
                    results[i] = grantPermissions ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED;
                }
                if (grantPermissions) {
                    shadowOf(app).grantPermissions(request.requestedPermissions);
                }
                shown.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
            }
        }
        for (Intent next; (next = shadowOf(app).getNextStartedActivity()) != null; ) {
            ComponentName component = next.getComponent();
            if (component != null) {
                launch(next);
                shadowOf(Looper.getMainLooper()).idle();
            } else if (!"android.content.pm.action.REQUEST_PERMISSIONS".equals(next.getAction())) {
                // (permission requests are answered above)
                outsideIntents.add(next);
            }
        }
        for (int i = mStack.size() - 1; i >= 0; i--) {
            ActivityController<? extends Activity> controller = mStack.get(i);
            if (controller.get().isFinishing()) {
                boolean top = i == mStack.size() - 1;
                controller.pause().stop().destroy();
                mStack.remove(i);
                if (top && !mStack.isEmpty()) {
                    deliverResult(controller.get(), mStack.get(mStack.size() - 1).get());
                    mStack.get(mStack.size() - 1).restart().resume();
                }
            }
        }
    }
}
