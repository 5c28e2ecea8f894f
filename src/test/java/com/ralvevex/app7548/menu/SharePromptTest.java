package com.ralvevex.app7548.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;

import com.ralvevex.app7548.AppHost;
import com.ralvevex.app7548.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The prompt to share the app, offered when the menu shows once ten minutes of use have added up
 * and the app has not been shared; each refusal doubles the time to the next prompt.
 */
@RunWith(RobolectricTestRunner.class)
public class SharePromptTest {

    private static final long MINUTE = 60 * 1000L;

    private final AppHost host = new AppHost();
    private final Context app = RuntimeEnvironment.getApplication();
    private final String message = app.getString(R.string.SHARE_DIALOG_MESSAGE);

    @Test
    public void afterTenMinutesOfUseThePromptSharesTheAppsLink() {
        usedFor(10 * MINUTE);
        host.startApp(7548);

        host.waitForText(message);
        host.clickText(app.getString(R.string.SHARE_DIALOG_OK));

        Intent chooser = host.sentToOtherApps.get(host.sentToOtherApps.size() - 1);
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("https://share.example/app", send.getStringExtra(Intent.EXTRA_TEXT));
        host.leaveAndReturn();
        assertNull("shared apps are not asked again", host.findText(message));
    }

    @Test
    public void promptWaitsForTenMinutesAndARefusalDoublesTheWait() {
        host.startApp(7548);
        assertNull(host.findText(message));

        usedFor(10 * MINUTE);
        host.leaveAndReturn();
        host.clickText(app.getString(R.string.SHARE_DIALOG_CANCEL));
        host.leaveAndReturn();
        assertNull(host.findText(message));

        usedFor(20 * MINUTE);
        host.leaveAndReturn();
        host.waitForText(message);
    }

    /** The time the user has spent in the app in earlier sessions. */
    private void usedFor(long millis) {
        PreferenceManager.getDefaultSharedPreferences(app).edit().putLong("TILL_SHARE_DURATION_PREF", millis).commit();
    }
}
