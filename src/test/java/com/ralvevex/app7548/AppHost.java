package com.ralvevex.app7548;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowChoreographer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import backend.Backend;

/**
 * Plays the part of Android for the app under Robolectric: it runs the backend replacement on
 * loopback and points the app at it, starts the launcher activity, starts each activity the app
 * asks for, finishes those that finish (handing their result to the activity that asked for it),
 * keeps the intents meant for other apps (pickers, camera, browser) for the test to answer, hands
 * started services their commands (creating them on the first, destroying those that stop
 * themselves), and runs the main looper while background work (network, Rx threads) completes.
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
    private final Map<String, ServiceController<? extends Service>> mServices = new HashMap<>();
    private final List<ShadowActivity.IntentForResult> mRequests = new ArrayList<>();
    private final List<Activity> mRequesters = new ArrayList<>();
    /** Intents the app sent to other apps (no component), oldest first. */
    public final List<Intent> sentToOtherApps = new ArrayList<>();
    private int mStartId;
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

    /** Answers an intent of sentToOtherApps as the other app does: its result goes to the activity that asked. */
    public void answer(Intent request, int resultCode, Intent data) {
        deliverResult(request, resultCode, data);
        settle(1000);
    }

    private void deliverResult(Intent request, int resultCode, Intent data) {
        for (int i = 0; i < mRequests.size(); i++) {
            if (mRequests.get(i).intent.filterEquals(request)) {
                shadowOf(mRequesters.remove(i)).callOnActivityResult(mRequests.remove(i).requestCode, resultCode, data);
                return;
            }
        }
    }

    @SuppressWarnings("unchecked")
    private void startService(Intent intent) {
        String name = intent.getComponent().getClassName();
        ServiceController<? extends Service> controller = mServices.get(name);
        try {
            if (controller == null) {
                controller = Robolectric.buildService((Class<? extends Service>) Class.forName(name), intent).create();
                mServices.put(name, controller);
            }
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
        controller.withIntent(intent).startCommand(0, ++mStartId);
        if (shadowOf(controller.get()).isStoppedBySelf()) {
            controller.destroy();
            mServices.remove(name);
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
            for (ShadowActivity.IntentForResult next; (next = shadowOf(shown).getNextStartedActivityForResult()) != null; ) {
                if (next.requestCode >= 0) {
                    mRequests.add(next);
                    mRequesters.add(shown);
                }
            }
        }
        for (Intent next; (next = shadowOf(app).getNextStartedActivity()) != null; ) {
            ComponentName component = next.getComponent();
            if (component != null) {
                launch(next);
                shadowOf(Looper.getMainLooper()).idle();
            } else {
                sentToOtherApps.add(next);
            }
        }
        for (Intent next; (next = shadowOf(app).getNextStartedService()) != null; ) {
            if (next.getComponent() != null) {
                startService(next);
            }
        }
        for (int i = mStack.size() - 1; i >= 0; i--) {
            ActivityController<? extends Activity> controller = mStack.get(i);
            if (controller.get().isFinishing()) {
                boolean top = i == mStack.size() - 1;
                ShadowActivity finished = shadowOf(controller.get());
                controller.pause().stop().destroy();
                mStack.remove(i);
                deliverResult(controller.getIntent(), finished.getResultCode(), finished.getResultIntent());
                if (top && !mStack.isEmpty()) {
                    mStack.get(mStack.size() - 1).start().resume();
                }
            }
        }
    }
}
