// Stand-in for Play Services' GcmListenerService (not served here): GCM is gone, so a host delivers
// messages by starting it.
package com.google.android.gms.gcm;

import android.app.IntentService;
import android.content.Intent;
import android.os.Bundle;

/**
 * Each start is one message: the intent's "from" extra is the sender and its other extras are the
 * data. onMessageReceived runs on the service's worker thread, as GCM's does.
 */
public abstract class GcmListenerService extends IntentService {

    public GcmListenerService() {
        super("GcmListenerService");
    }

    public void onMessageReceived(String from, Bundle data) {
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent == null) return;
        Bundle data = intent.getExtras() != null ? new Bundle(intent.getExtras()) : new Bundle();
        String from = data.getString("from");
        data.remove("from");
        onMessageReceived(from, data);
    }
}
