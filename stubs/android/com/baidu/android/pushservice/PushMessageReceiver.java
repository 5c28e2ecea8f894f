// Stand-in for the Baidu push SDK's PushMessageReceiver (not served here): dispatches push
// broadcasts to its callbacks.
package com.baidu.android.pushservice;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

/**
 * A push broadcast has the action {@link #ACTION} and names its callback in the extra "method":
 * bind (error_code, app_id, user_id, channel_id, request_id), unbind (error_code, request_id),
 * message (message, custom_content), notification_arrived and notification_clicked (title,
 * description, custom_content), set_tags and del_tags (error_code, success_tags, fail_tags,
 * request_id), list_tags (error_code, tags, request_id). Tags are string array lists; a missing
 * string is "" and a missing list is empty. PushManager sends the bind; a host sends the rest.
 */
public abstract class PushMessageReceiver extends BroadcastReceiver {

    public static final String ACTION = "com.baidu.android.pushservice.action.RECEIVE";

    public abstract void onBind(Context context, int errorCode, String appId, String userId,
            String channelId, String requestId);

    public abstract void onUnbind(Context context, int errorCode, String requestId);

    public abstract void onMessage(Context context, String message, String customContentString);

    public abstract void onNotificationArrived(Context context, String title, String description,
            String customContentString);

    public abstract void onNotificationClicked(Context context, String title, String description,
            String customContentString);

    public abstract void onSetTags(Context context, int errorCode, List<String> successTags,
            List<String> failTags, String requestId);

    public abstract void onDelTags(Context context, int errorCode, List<String> successTags,
            List<String> failTags, String requestId);

    public abstract void onListTags(Context context, int errorCode, List<String> tags,
            String requestId);

    @Override
    public final void onReceive(Context context, Intent intent) {
        int errorCode = intent.getIntExtra("error_code", 0);
        String method = intent.getStringExtra("method");
        switch (method != null ? method : "") {
            case "bind":
                onBind(context, errorCode, text(intent, "app_id"), text(intent, "user_id"),
                        text(intent, "channel_id"), text(intent, "request_id"));
                break;
            case "unbind":
                onUnbind(context, errorCode, text(intent, "request_id"));
                break;
            case "message":
                onMessage(context, text(intent, "message"), text(intent, "custom_content"));
                break;
            case "notification_arrived":
                onNotificationArrived(context, text(intent, "title"), text(intent, "description"),
                        text(intent, "custom_content"));
                break;
            case "notification_clicked":
                onNotificationClicked(context, text(intent, "title"), text(intent, "description"),
                        text(intent, "custom_content"));
                break;
            case "set_tags":
                onSetTags(context, errorCode, list(intent, "success_tags"), list(intent, "fail_tags"),
                        text(intent, "request_id"));
                break;
            case "del_tags":
                onDelTags(context, errorCode, list(intent, "success_tags"), list(intent, "fail_tags"),
                        text(intent, "request_id"));
                break;
            case "list_tags":
                onListTags(context, errorCode, list(intent, "tags"), text(intent, "request_id"));
                break;
        }
    }

    private static String text(Intent intent, String name) {
        String value = intent.getStringExtra(name);
        return value != null ? value : "";
    }

    private static List<String> list(Intent intent, String name) {
        List<String> value = intent.getStringArrayListExtra(name);
        return value != null ? value : new ArrayList<>();
    }
}
