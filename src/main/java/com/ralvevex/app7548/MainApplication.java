package com.ralvevex.app7548;

import android.app.Application;
import android.support.v7.app.AppCompatActivity;

import com.ralvevex.app7548.component.DaggerInjector;
import com.ralvevex.app7548.component.Injector;
import com.ralvevex.app7548.component.module.AppModule;

import io.realm.Realm;

import timber.log.Timber;

import uk.co.chrisjenx.calligraphy.CalligraphyConfig;

/**
 * Sets up logging, the local store, the default font and the injector, and remembers which
 * activity is in front.
 */
public class MainApplication extends Application {

    private static final String DEFAULT_FONT_PATH = "fonts/montserrat/Montserrat-Regular.ttf";

    private Injector mInjector;

    /**
     * Set by BaseActivity in onResume and cleared in onPause/onDestroy; null while no activity is
     * in front.
     */
    private AppCompatActivity mCurrentActivity;

    @Override
    public void onCreate() {
        super.onCreate();
        if (Timber.treeCount() == 0) {
            Timber.plant(new Timber.DebugTree());
        }
        Realm.init(this);
        CalligraphyConfig.initDefault(new CalligraphyConfig.Builder()
                .setDefaultFontPath(DEFAULT_FONT_PATH)
                .build());
        mInjector = DaggerInjector.builder()
                .appModule(new AppModule(this))
                .build();
    }

    public Injector getInjector() {
        return mInjector;
    }

    public AppCompatActivity getCurrentActivity() {
        return mCurrentActivity;
    }

    public void setCurrentActivity(AppCompatActivity currentActivity) {
        mCurrentActivity = currentActivity;
    }
}
