package com.ralvevex.app7548.component.stat;

import android.content.SharedPreferences;

/**
 * State of the share and rate prompts. The share prompt is due once the time spent in the app
 * reaches a threshold, and each refusal doubles that threshold. The rate prompt is due once its
 * counter of completed actions (posts, payments) reaches RATE_COUNTER_THRESHOLD.
 */
public class MarketingPopupConfig {

    /**
     * 10 minutes of use before the first share prompt.
     */
    private static final long INITIAL_SHARE_THRESHOLD_MS = 10 * 60 * 1000;
    private static final int RATE_COUNTER_THRESHOLD = 3;

    private static final String TILL_SHARE_DURATION_PREF = "TILL_SHARE_DURATION_PREF";
    private static final String SHARE_THRESHOLD_PREF = "SHARE_THRESHOLD_PREF";
    private static final String IS_SHARED_PREF = "IS_SHARED_PREF";
    private static final String TILL_RATE_COUNTER_PREF = "TILL_RATE_COUNTER_PREF";
    private static final String IS_RATED_PREF = "IS_RATED_PREF";

    private final SharedPreferences mPreferences;

    public MarketingPopupConfig(SharedPreferences preferences) {
        mPreferences = preferences;
    }

    // region Share

    /**
     * Adds one foreground stretch to the total time counted towards the share prompt.
     */
    public void increaseTillShareDuration(long durationMs) {
        mPreferences.edit()
                .putLong(TILL_SHARE_DURATION_PREF, tillShareSessionDuration() + durationMs)
                .apply();
    }

    public long tillShareSessionDuration() {
        return mPreferences.getLong(TILL_SHARE_DURATION_PREF, 0);
    }

    public boolean isSessionForShareExpired() {
        return tillShareSessionDuration() >= shareTimeThreshold();
    }

    /**
     * After a refusal the next prompt comes once the total time reaches twice the old threshold.
     */
    public void doubleShareTimeThreshold() {
        mPreferences.edit()
                .putLong(SHARE_THRESHOLD_PREF, shareTimeThreshold() * 2)
                .apply();
    }

    private long shareTimeThreshold() {
        return mPreferences.getLong(SHARE_THRESHOLD_PREF, INITIAL_SHARE_THRESHOLD_MS);
    }

    public void setIsSharedTrue() {
        mPreferences.edit()
                .putBoolean(IS_SHARED_PREF, true)
                .apply();
    }

    public boolean isShared() {
        return mPreferences.getBoolean(IS_SHARED_PREF, false);
    }

    // endregion

    // region Rate

    public void incrementTillRateCounter() {
        mPreferences.edit()
                .putInt(TILL_RATE_COUNTER_PREF, tillRateCounter() + 1)
                .apply();
    }

    /**
     * After a refusal the count starts again, so the prompt returns after as many actions.
     */
    public void clearTillRateCounter() {
        mPreferences.edit()
                .putInt(TILL_RATE_COUNTER_PREF, 0)
                .apply();
    }

    public boolean isCounterForRateReached() {
        return tillRateCounter() >= RATE_COUNTER_THRESHOLD;
    }

    private int tillRateCounter() {
        return mPreferences.getInt(TILL_RATE_COUNTER_PREF, 0);
    }

    public void setIsRatedTrue() {
        mPreferences.edit()
                .putBoolean(IS_RATED_PREF, true)
                .apply();
    }

    public boolean isRated() {
        return mPreferences.getBoolean(IS_RATED_PREF, false);
    }

    // endregion
}
