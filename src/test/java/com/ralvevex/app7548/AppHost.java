package com.ralvevex.app7548;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.WindowManagerGlobal;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.ralvevex.app7548.activity.menu.MenuActivity;
import com.ralvevex.app7548.activity.splash.SplashActivity;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import backend.Backend;

/**
 * Plays the part of Android for the app under Robolectric: it runs the backend replacement on
 * loopback and points the app at it, starts the launcher activity, starts each activity the app
 * asks for (handing an intent to a running singleTop or CLEAR_TOP target as Android does),
 * finishes those that finish (handing their result to the activity that asked for it),
 * keeps the intents meant for other apps (pickers, camera, browser, share sheet) for the test to
 * answer, hands started services their commands (creating them on the first, destroying those that
 * stop themselves), and runs the main looper while background work (network, Rx threads)
 * completes. It also does what a user does on the screen: finds views by their text, clicks them,
 * opens the menu and picks a section, pulls to refresh, presses back.
 */
public final class AppHost {

    /**
     * How long a wait for what a test needs to see may last: generous, so that only a run that has
     * already gone wrong reaches it, however busy the machine.
     */
    public static final long LIMIT = 120_000;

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

    /** How many calls such as "POST api/AlbumFiles/Like" the backend replacement has answered. */
    public static long answered(String call) {
        return backend().answered.stream().filter(call::equals).count();
    }

    /**
     * The event bus outlives one test in this JVM: this starts a new one, which the screens of
     * earlier tests are not registered on.
     */
    public static void newEventBus() {
        ReflectionHelpers.setStaticField(EventBus.class, "defaultInstance", null);
    }

    /** The host of the running test. */
    static AppHost sCurrent;

    private final List<ActivityController<? extends Activity>> mStack = new ArrayList<>();
    /** The activities of mStack that are paused and stopped (under another one). */
    private final List<Activity> mStopped = new ArrayList<>();
    private final List<Object> mAnsweredRequests = new ArrayList<>();
    private final Map<String, ServiceController<? extends Service>> mServices = new HashMap<>();
    private final List<ShadowActivity.IntentForResult> mRequests = new ArrayList<>();
    private final List<Activity> mRequesters = new ArrayList<>();
    /** Intents the app sent to other apps (no component: browser, share sheet, pickers), oldest first. */
    public final List<Intent> sentToOtherApps = new ArrayList<>();
    /** The same list as sentToOtherApps. */
    public final List<Intent> outsideIntents = sentToOtherApps;
    private int mStartId;
    private Bitmap mFrame;
    /** What the user answers to permission requests; tests may set it to false. */
    public boolean grantPermissions = true;

    public AppHost() {
        sCurrent = this;
        backend();
        // The app's folder on external storage is fixed for the process, as on a device, though
        // each test has a new storage.
        ShadowEnvironment.setExternalStorageDirectory(new java.io.File(Configuration.PROJECT_DIR).getParentFile().toPath());
        // FileProvider keeps the folders it found for the process; each test has new ones.
        try {
            java.lang.reflect.Field folders = android.support.v4.content.FileProvider.class.getDeclaredField("sCache");
            folders.setAccessible(true);
            ((Map<?, ?>) folders.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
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
        return start(launcherIntent(entry, extras));
    }

    private static Intent launcherIntent(Class<? extends Activity> entry, Intent extras) {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setClass(app, entry);
        if (extras != null) {
            intent.putExtras(extras);
        }
        return intent;
    }

    /**
     * Starts the app from its launcher with the app id (as a store entry passes it) and waits
     * until the menu shows its first screen.
     */
    public MenuActivity startApp(int appId) {
        launch(launcherIntent(SplashActivity.class, new Intent().putExtra("APP_ID_EXTRA", appId)));
        waitFor(() -> current() instanceof MenuActivity && screen() != null);
        settle(500);
        if (!(current() instanceof MenuActivity)) {
            throw new AssertionError("the menu did not open; showing " + current() + " " + texts());
        }
        return (MenuActivity) current();
    }

    @SuppressWarnings("unchecked")
    private void launch(Intent intent) {
        try {
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            if (deliverToRunning(type, intent)) {
                return;
            }
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent);
            if (!mStack.isEmpty()) {
                stop(mStack.get(mStack.size() - 1));
            }
            mStack.add(controller);
            controller.setup();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Hands the intent to a running activity of the type as Android does, and tells whether it
     * did: with CLEAR_TOP the activities above the top-most one of the type finish, then a
     * singleTop one (by the manifest or the intent's flag) gets the intent in onNewIntent, and
     * another one finishes too (a new one starts); without CLEAR_TOP only a singleTop one on top
     * takes it.
     */
    private boolean deliverToRunning(Class<? extends Activity> type, Intent intent) {
        int at = mStack.size() - 1;
        while (at >= 0 && mStack.get(at).get().getClass() != type) {
            at--;
        }
        boolean clearTop = (intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0;
        boolean singleTop = (intent.getFlags() & Intent.FLAG_ACTIVITY_SINGLE_TOP) != 0;
        try {
            Application app = RuntimeEnvironment.getApplication();
            singleTop |= app.getPackageManager().getActivityInfo(new ComponentName(app, type), 0).launchMode
                    == ActivityInfo.LAUNCH_SINGLE_TOP;
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
        if (at < 0 || (!clearTop && (!singleTop || at != mStack.size() - 1))) {
            return false;
        }
        while (mStack.size() - 1 > (singleTop ? at : at - 1)) {
            ActivityController<? extends Activity> above = mStack.remove(mStack.size() - 1);
            above.get().finish();
            if (mStopped.remove(above.get())) {
                above.destroy();
            } else {
                above.pause().stop().destroy();
            }
        }
        if (!singleTop) {
            return false;
        }
        ActivityController<? extends Activity> running = mStack.get(at);
        if (mStopped.remove(running.get())) {
            running.newIntent(intent).restart().resume();
        } else {
            running.pause().newIntent(intent).resume();
        }
        return true;
    }

    /** Recreates the activity as Android does: its state saved, a new instance in its place built from it. */
    void recreate(Activity activity) {
        for (int i = 0; i < mStack.size(); i++) {
            ActivityController<? extends Activity> old = mStack.get(i);
            if (old.get() == activity) {
                Bundle state = new Bundle();
                old.pause().stop().saveInstanceState(state).destroy();
                mStopped.remove(activity);
                ActivityController<? extends Activity> controller = Robolectric.buildActivity(activity.getClass(), activity.getIntent());
                mStack.set(i, controller);
                controller.setup(state);
                // a result that the old instance waits for comes to the new one
                Collections.replaceAll(mRequesters, activity, controller.get());
                return;
            }
        }
    }

    private void stop(ActivityController<? extends Activity> controller) {
        if (!mStopped.contains(controller.get())) {
            controller.pause().stop();
            mStopped.add(controller.get());
        }
    }

    /**
     * Ends the app as Android does when its task goes away: the activities are destroyed, top
     * first, so their fragments leave the process-wide event bus before the next test's app runs.
     */
    public void close() {
        for (int i = mStack.size() - 1; i >= 0; i--) {
            stop(mStack.get(i));
            mStack.get(i).destroy();
        }
        mStack.clear();
        mStopped.clear();
    }

    /** The activity on top, or null when all have finished. */
    public Activity current() {
        return mStack.isEmpty() ? null : mStack.get(mStack.size() - 1).get();
    }

    /** The screen (fragment) the top activity shows in its fragment container, or null. */
    public Fragment screen() {
        Activity activity = current();
        return activity instanceof FragmentActivity
                ? ((FragmentActivity) activity).getSupportFragmentManager().findFragmentById(R.id.fragment_container) : null;
    }

    /** Runs the app until the screen is of the type; fails when it does not come. */
    public <T> T waitForScreen(Class<T> type) {
        if (!waitFor(() -> type.isInstance(screen()))) {
            throw new AssertionError("expected a " + type.getSimpleName() + ", showing " + screen() + " " + texts());
        }
        return type.cast(screen());
    }

    /** Runs the app until the top activity is of the type; fails when it does not come. */
    public <T extends Activity> T waitForActivity(Class<T> type) {
        if (!waitFor(() -> type.isInstance(current()))) {
            throw new AssertionError("expected " + type.getSimpleName() + ", showing " + current() + " " + texts());
        }
        return type.cast(current());
    }

    /**
     * Runs the app for the given time (at least that much of its clock, however busy the machine):
     * main looper tasks, started and finished activities.
     */
    public void settle(long millis) {
        run(() -> false, millis);
    }

    /** Runs the app until the condition holds; false when LIMIT ran out first. */
    public boolean waitFor(BooleanSupplier condition) {
        return run(condition, LIMIT);
    }

    private boolean run(BooleanSupplier condition, long millis) {
        long end = System.currentTimeMillis() + millis;
        long last = System.currentTimeMillis();
        while (true) {
            // The app's clock follows the real one, so delayed tasks run after their delay.
            long now = System.currentTimeMillis();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(now - last));
            last = now;
            draw();
            followActivities();
            if (condition.getAsBoolean()) {
                return true;
            }
            if (now >= end) {
                return false;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return false;
            }
        }
    }

    /**
     * Moves the app's clock (SystemClock, which Handler delays count in) ahead at once, running
     * what falls due on the way, as if the user waited that long.
     */
    public void advance(long millis) {
        long end = SystemClock.uptimeMillis() + millis;
        while (SystemClock.uptimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Math.min(500, end - SystemClock.uptimeMillis())));
            draw();
            followActivities();
        }
        settle(300);
    }

    /**
     * Draws the shown windows, as the screen does each frame: views that animate by scrolling
     * (a drawer sliding open, a pager settling) move on when they are drawn.
     */
    private void draw() {
        for (View root : windows()) {
            if (root.getWidth() > 0 && root.getHeight() > 0) {
                if (mFrame == null || mFrame.getWidth() != root.getWidth() || mFrame.getHeight() != root.getHeight()) {
                    mFrame = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
                }
                // Animations read the frame's time from the window (ViewRootImpl sets it when it draws).
                Object attachInfo = ReflectionHelpers.getField(root, "mAttachInfo");
                ReflectionHelpers.setField(attachInfo, "mDrawingTime", SystemClock.uptimeMillis());
                root.draw(new Canvas(mFrame));
            }
        }
    }

    // region what the user sees and does

    /**
     * The root views of the windows the user sees: the top activity's, then its dialogs and popups
     * (the windows of activities under it are left out).
     */
    public List<View> windows() {
        List<View> shown = new ArrayList<>();
        Activity top = current();
        if (top == null) {
            return shown;
        }
        View decor = top.getWindow().peekDecorView();
        IBinder activityToken = top.getWindow().getAttributes().token;
        IBinder decorToken = decor == null ? null : decor.getWindowToken();
        for (View root : WindowManagerGlobal.getInstance().getWindowViews()) {
            IBinder token = root.getLayoutParams() instanceof WindowManager.LayoutParams
                    ? ((WindowManager.LayoutParams) root.getLayoutParams()).token : null;
            if (root.isShown() && root.getWindowToken() != null
                    && (root == decor || (token != null && (token == activityToken || token == decorToken)))) {
                // The activity's own window lies under its dialogs, even those shown before it was added.
                shown.add(root == decor ? 0 : shown.size(), root);
            }
        }
        return shown;
    }

    /** The shown views that match, from the top-most window down. */
    public List<View> findAll(Predicate<View> match) {
        List<View> found = new ArrayList<>();
        List<View> windows = windows();
        Collections.reverse(windows);
        for (View root : windows) {
            collect(root, match, found);
        }
        return found;
    }

    private static void collect(View view, Predicate<View> match, List<View> found) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (match.test(view)) {
            found.add(view);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), match, found);
            }
        }
    }

    /** The shown view whose text is the given one, top-most window first, or null. */
    public View findText(String text) {
        List<View> found = findAll(v -> v instanceof TextView && text.contentEquals(((TextView) v).getText()));
        return found.isEmpty() ? null : found.get(0);
    }

    /** The shown view with the id, top-most window first, or null. */
    public View findId(int id) {
        List<View> found = findAll(v -> v.getId() == id);
        return found.isEmpty() ? null : found.get(0);
    }

    /** Runs the app until a view with the text shows, and returns it; fails when none comes. */
    public View waitForText(String text) {
        if (!waitFor(() -> findText(text) != null)) {
            throw new AssertionError("no \"" + text + "\" on the screen: " + texts());
        }
        return findText(text);
    }

    /** The texts on the screen, top-most window first. */
    public List<String> texts() {
        List<String> texts = new ArrayList<>();
        for (View view : findAll(v -> v instanceof TextView && ((TextView) v).getText().length() > 0)) {
            texts.add(((TextView) view).getText().toString());
        }
        return texts;
    }

    /** The texts of the shown text views under the view, in layout order. */
    public static List<String> texts(View view) {
        List<View> found = new ArrayList<>();
        collect(view, v -> v instanceof TextView && ((TextView) v).getText().length() > 0, found);
        List<String> texts = new ArrayList<>();
        found.forEach(v -> texts.add(((TextView) v).getText().toString()));
        return texts;
    }

    /** Taps the view (or the row or button around it that takes the tap) and lets the app answer. */
    public void click(View view) {
        if (view.getParent() instanceof AdapterView) {
            AdapterView<?> list = (AdapterView<?>) view.getParent();
            int position = list.getPositionForView(view);
            if (!list.performItemClick(view, position, list.getItemIdAtPosition(position))) {
                throw new AssertionError("nothing answered a tap on row " + position + " of " + list);
            }
            settle(300);
            return;
        }
        View target = view;
        while (!target.isClickable() && !target.hasOnClickListeners() && target.getParent() instanceof View) {
            target = (View) target.getParent();
        }
        if (!target.performClick()) {
            throw new AssertionError("nothing answered a tap on " + view);
        }
        settle(300);
    }

    /** Taps the shown view with the text, scrolling lists to it as the user does when needed. */
    public void clickText(String text) {
        click(reveal(null, text));
    }

    /**
     * Runs the app until a view with the text shows under the root (null: in the shown windows),
     * scrolling the lists there from their tops as a user looks for it, and returns it; fails when
     * none comes.
     */
    private View reveal(View root, String text) {
        View[] found = new View[1];
        if (!waitFor(() -> (found[0] = find(root, text)) != null || scrollTo(root, text) && (found[0] = find(root, text)) != null)) {
            throw new AssertionError("no \"" + text + "\" on the screen: " + texts());
        }
        return found[0];
    }

    private View find(View root, String text) {
        if (root == null) {
            return findText(text);
        }
        List<View> found = new ArrayList<>();
        collect(root, v -> v instanceof TextView && text.contentEquals(((TextView) v).getText()), found);
        return found.isEmpty() ? null : found.get(0);
    }

    /** Types the text into the shown field with the id, replacing what it held. */
    public void type(int id, String text) {
        if (!waitFor(() -> findId(id) instanceof EditText)) {
            throw new AssertionError("no field " + id + " on the screen: " + texts());
        }
        ((EditText) findId(id)).setText(text);
        settle(100);
    }

    /** Scrolls the shown lists, row by row from their tops, until a view with the text shows; false if none does. */
    public boolean scrollTo(String text) {
        return scrollTo(null, text);
    }

    private boolean scrollTo(View root, String text) {
        List<View> lists = new ArrayList<>();
        if (root == null) {
            lists = findAll(v -> v instanceof RecyclerView);
        } else {
            collect(root, v -> v instanceof RecyclerView, lists);
        }
        for (View list : lists) {
            RecyclerView recycler = (RecyclerView) list;
            int count = recycler.getAdapter() == null || recycler.getLayoutManager() == null ? 0 : recycler.getAdapter().getItemCount();
            for (int i = 0; i < count && recycler.isShown() && recycler.getHeight() > 0 && find(root, text) == null; i++) {
                if (recycler.getLayoutManager().findViewByPosition(i) == null) {
                    // The row shows once the list has laid itself out again (or has left the screen).
                    recycler.scrollToPosition(i);
                    waitFor(() -> !recycler.isLayoutRequested() || !recycler.isShown());
                }
            }
            if (find(root, text) != null) {
                return true;
            }
        }
        return false;
    }

    /** Taps the toolbar's navigation button (the menu icon) and waits until the menu is open. */
    public void openDrawer() {
        // A drawer still sliding (closing after a pick) comes to rest first.
        waitFor(this::isDrawerAtRest);
        if (isDrawerOpen()) {
            return;
        }
        List<View> buttons = findAll(v -> v instanceof ImageButton && v.getParent() instanceof Toolbar
                && ((ImageButton) v).getDrawable() == ((Toolbar) v.getParent()).getNavigationIcon());
        if (buttons.isEmpty()) {
            throw new AssertionError("no menu button on the screen: " + texts());
        }
        buttons.get(0).performClick();
        if (!waitFor(this::isDrawerOpen)) {
            throw new AssertionError("the menu did not open");
        }
        settle(200);
    }

    /** Whether the menu (drawer or sliding menu) is open. */
    public boolean isDrawerOpen() {
        View drawer = current() == null ? null : current().findViewById(R.id.menu_activity_root);
        if (drawer instanceof DrawerLayout && ((DrawerLayout) drawer).isDrawerOpen(GravityCompat.START)) {
            return true;
        }
        return !findAll(v -> v instanceof com.yarolegovich.slidingrootnav.SlidingRootNav
                && ((com.yarolegovich.slidingrootnav.SlidingRootNav) v).isMenuOpened()).isEmpty();
    }

    /** Whether the drawer is at rest: open and wholly in, or closed and wholly out. */
    private boolean isDrawerAtRest() {
        View root = current() == null ? null : current().findViewById(R.id.menu_activity_root);
        if (!(root instanceof DrawerLayout)) {
            return true;
        }
        View drawer = root.findViewById(R.id.drawer_container);
        return ((DrawerLayout) root).isDrawerOpen(GravityCompat.START)
                ? drawer.getLeft() >= 0 && drawer.getRight() <= root.getWidth()
                : !((DrawerLayout) root).isDrawerVisible(GravityCompat.START);
    }

    /**
     * Opens the menu, taps the entry with the name (a navigation item's name as the config gives
     * it, or the settings row's text), scrolling the menu's list to it as a user does, and waits
     * until the menu has closed on the new screen.
     */
    public Fragment openSection(String name) {
        openDrawer();
        click(reveal((View) findId(R.id.navigation_recycler).getParent(), name));
        waitFor(() -> !isDrawerOpen());
        settle(1000);
        return screen();
    }

    /** A finger pulling the view down (pull to refresh), from its top. */
    public void pullDown(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + 10;
        View root = view.getRootView();
        long down = SystemClock.uptimeMillis();
        root.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 20; i++) {
            root.dispatchTouchEvent(MotionEvent.obtain(down, down + i * 16, MotionEvent.ACTION_MOVE, x, y + i * 30, 0));
        }
        root.dispatchTouchEvent(MotionEvent.obtain(down, down + 21 * 16, MotionEvent.ACTION_UP, x, y + 600, 0));
        settle(1000);
    }

    /** The user switches to another app and comes back: the top activity stops and resumes again. */
    public void leaveAndReturn() {
        ActivityController<? extends Activity> top = mStack.get(mStack.size() - 1);
        // Android saves the state of an activity the user leaves, after it stops.
        top.pause().stop().saveInstanceState(new Bundle());
        settle(300);
        top.restart().resume();
        settle(500);
    }

    /** The system back button. */
    public void pressBack() {
        current().onBackPressed();
        settle(500);
    }

    // endregion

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
    }

    private void followServices() {
        for (String name : new ArrayList<>(mServices.keySet())) {
            ServiceController<? extends Service> controller = mServices.get(name);
            if (shadowOf(controller.get()).isStoppedBySelf()) {
                controller.destroy();
                mServices.remove(name);
            }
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
                // As Android does when it hands the result: the activity may ask again afterwards.
                ReflectionHelpers.setField(Activity.class, shown, "mHasCurrentPermissionsRequest", false);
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
            } else if (!"android.content.pm.action.REQUEST_PERMISSIONS".equals(next.getAction())) {
                // (the permission dialog is answered above)
                sentToOtherApps.add(next);
            }
        }
        for (Intent next; (next = shadowOf(app).getNextStartedService()) != null; ) {
            if (next.getComponent() != null) {
                startService(next);
            }
        }
        followServices();
        for (int i = mStack.size() - 1; i >= 0; i--) {
            ActivityController<? extends Activity> controller = mStack.get(i);
            if (controller.get().isFinishing()) {
                boolean top = i == mStack.size() - 1;
                ShadowActivity finished = shadowOf(controller.get());
                if (mStopped.remove(controller.get())) {
                    controller.destroy();
                } else {
                    controller.pause().stop().destroy();
                }
                mStack.remove(i);
                deliverResult(controller.getIntent(), finished.getResultCode(), finished.getResultIntent());
                if (top && !mStack.isEmpty()) {
                    ActivityController<? extends Activity> under = mStack.get(mStack.size() - 1);
                    mStopped.remove(under.get());
                    under.restart().resume();
                }
            }
        }
    }
}
