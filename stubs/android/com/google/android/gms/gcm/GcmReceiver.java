// Stand-in for Play Services' GcmReceiver (not served here): hands a received message to the app's
// GcmListenerService.
package com.google.android.gms.gcm;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import java.util.List;

/**
 * The broadcast's extras go to the app's service whose intent filter takes the same action
 * (com.google.android.c2dm.intent.RECEIVE in a GCM manifest).
 */
public class GcmReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Intent service = new Intent(intent.getAction()).setPackage(context.getPackageName());
        List<ResolveInfo> services = context.getPackageManager().queryIntentServices(service, 0);
        if (services.isEmpty()) return;
        service.setComponent(new ComponentName(context.getPackageName(),
                services.get(0).serviceInfo.name));
        if (intent.getExtras() != null) service.putExtras(intent.getExtras());
        context.startService(service);
    }
}
