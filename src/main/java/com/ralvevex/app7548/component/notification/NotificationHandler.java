/*
 * Turns incoming push payloads into system notifications. A JSON string is parsed into a bundle. A
 * bundle is then either shown as a plain push keyed by its numeric type or, for the chat-message
 * type, decoded into a ChatMessage. Chat messages pass several filters in order: own messages,
 * chats put on the exclusion set by unregisterChat, the unread counter, the account's notification
 * setting, and a per-message duplicate check. Both kinds share one notification channel, the brand
 * color from the menu config and lazily cached large-icon bitmaps, and a tap on either opens
 * MenuActivity with the payload.
 */
package com.ralvevex.app7548.component.notification;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.support.v4.app.NotificationCompat;

import com.ralvevex.app7548.R;
import com.ralvevex.app7548.activity.menu.MenuActivity;
import com.ralvevex.app7548.component.AccountManager;
import com.ralvevex.app7548.component.AppConfigStorage;
import com.ralvevex.app7548.component.MenuConfigStorage;
import com.ralvevex.app7548.component.stat.UnreadMessagesConfig;
import com.ralvevex.app7548.model.account.Account;
import com.ralvevex.app7548.model.chat.MemberType;
import com.ralvevex.app7548.model.chat.chatmember.ChatMember;
import com.ralvevex.app7548.model.chat.chatmember.ChatMemberXKt;
import com.ralvevex.app7548.model.chat.chatmessage.ChatMessage;
import com.ralvevex.app7548.model.settings.menu.MenuConfig;
import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.util.HashSet;
import java.util.Set;

import timber.log.Timber;

public final class NotificationHandler {

    /**
     * LED blink pattern for both notification kinds: 100 ms on, then 3000 ms off, in the brand
     * color.
     */
    private static final int LIGHTS_ON_MS = 100;
    private static final int LIGHTS_OFF_MS = 3000;

    /**
     * Fixed id for every chat notification, so each new chat message replaces the one shown before
     * rather than stacking.
     */
    private static final int CHAT_NOTIFICATION_ID = 100;

    /**
     * Decoded once by appLogo and reused for messages from admin members.
     */
    private Bitmap mLargeAppLogo;
    /**
     * Built once by geekAppsLogo; the brand color is drawn in at first build, so a later color
     * change does not alter the cached bitmap.
     */
    private Bitmap mGeekAppsLogo;
    private final Uri mDefaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

    /**
     * Chat ids whose messages get no counter increment and no notification; unregisterChat adds an
     * id and registerChat removes it.
     */
    private final Set<String> mExcludedChatIds;
    /**
     * Ids of chat messages already shown; the set is never cleared, so a given message id raises
     * at most one notification per handler instance.
     */
    private final Set<Integer> mReceivedMessageIds;

    private final Context mContext;
    private final AccountManager mAccountManager;
    private final MenuConfigStorage mMenuConfigStorage;
    private final AppConfigStorage mAppConfigStorage;
    private final Gson mGson;
    private final UnreadMessagesConfig mUnreadMessagesConfig;

    private final NotificationManager mNotificationManager;

    private static final Handler UI_HANDLER = new Handler(Looper.getMainLooper());

    public NotificationHandler(Context context,
                               AccountManager accountManager,
                               MenuConfigStorage menuConfigStorage,
                               AppConfigStorage appConfigStorage,
                               Gson gson,
                               UnreadMessagesConfig unreadMessagesConfig) {
        mExcludedChatIds = new HashSet<>();
        mReceivedMessageIds = new HashSet<>();
        mContext = context;
        mAccountManager = accountManager;
        mMenuConfigStorage = menuConfigStorage;
        mAppConfigStorage = appConfigStorage;
        mGson = gson;
        mUnreadMessagesConfig = unreadMessagesConfig;

        mNotificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /**
     * A payload that fails to parse gives a null bundle, which post(Bundle) drops without showing
     * anything.
     */
    public void post(String baiPush) {
        Bundle bundle = createBaiduPushBundle(baiPush);
        Timber.d("post baidu, " + bundle);
        post(bundle);
    }

    /**
     * Lets messages of this chat be counted and notified again; removing an id that is absent does
     * nothing.
     */
    public void registerChat(String chatId) {
        mExcludedChatIds.remove(chatId);
    }

    /**
     * Suppresses both counting and notifications for this chat until registerChat is called with
     * the same id.
     */
    public void unregisterChat(String chatId) {
        mExcludedChatIds.add(chatId);
    }

    public void post(Bundle extras) {
        Timber.d("post " + extras);
        if (extras == null) {
            return;
        }
        // For plain pushes the type also serves as the notification id; a missing or non-numeric
        // type makes parseInt throw NumberFormatException.
        int notificationId = Integer.parseInt(extras.getString(TYPE_EXTRA));
        // Every type but a chat message is shown as a plain push.
        if (notificationId != NotificationIds.NEW_CHAT_MESSAGE) {
            String data = extras.getString(DATA_EXTRA);
            String id = extras.getString(ID_EXTRA);
            Timber.d("post notificationId<%d>, data<%s>, id<%s>", notificationId, data, id);
            postDefaultPush(notificationId, data, id);
        } else {
            // Unparseable JSON yields null, and the message is then dropped with no notification.
            ChatMessage chatMessage = parseJsonField(extras.getString(CHAT_MESSAGE_EXTRA), ChatMessage.class);
            if (chatMessage != null) {
                postChatMessage(chatMessage);
            }
        }
    }

    @Nullable
    private Bundle createBaiduPushBundle(String baiPush) {
        Bundle bundle = null;
        BaiduPushModel pushModel = parseJsonField(baiPush, BaiduPushModel.class);
        if (pushModel != null) {
            bundle = new Bundle();
            // Bundle keys equal the push JSON field names, so a bundle from either input path is
            // read the same way.
            bundle.putString(TYPE_EXTRA, pushModel.type());
            // The message is serialized back to JSON so the bundle holds only strings and
            // post(Bundle) decodes it like a bundle from any other source.
            bundle.putString(CHAT_MESSAGE_EXTRA, mGson.toJson(pushModel.chatMessage()));
            bundle.putString(DATA_EXTRA, pushModel.data());
            bundle.putString(ID_EXTRA, pushModel.id());
        }
        return bundle;
    }

    private void show(int notificationId, String data, String id) {
        // Channels exist only from Android O onward; creating a channel whose id is already
        // registered does not add a second one, so doing it for every notification keeps a single
        // channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel = new NotificationChannel(
                    CHANNEL,
                    CHAT,
                    NotificationManager.IMPORTANCE_HIGH);
            mNotificationManager.createNotificationChannel(notificationChannel);
        }

        // The type number is the notification id here, so a new push of the same type replaces the
        // one shown, while pushes of different types stack.
        NotificationCompat.Builder notification = createBasicNotification(notificationId)
                .setContentTitle(mContext.getString(R.string.app_name))
                .setSmallIcon(R.drawable.ic_notification)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(data))
                .setContentText(data)
                .setLights(provideBrandColor(), LIGHTS_ON_MS, LIGHTS_OFF_MS)
                .setAutoCancel(true)
                .setSound(mDefaultSoundUri)
                .setChannelId(CHANNEL)
                .setContentIntent(pushNotificationContentPendingIntent(notificationId, data, id));
        // Runs after the shared setup so the Kramer icons override the default small icon and any
        // large icon already set for geek-tracker pushes.
        if (mAppConfigStorage.isKramerApp()) {
            notification.setSmallIcon(R.drawable.ic_kramer_notification_small)
                    .setLargeIcon(getKramerLargeIcon());
        }

        mNotificationManager.notify(notificationId, notification.build());
    }

    /**
     * Decoded again on each call; unlike the other large icons, this one is not cached.
     */
    private Bitmap getKramerLargeIcon() {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.outHeight = mContext.getResources().getDimensionPixelSize(android.R.dimen.notification_large_icon_height);
        options.outWidth = mContext.getResources().getDimensionPixelSize(android.R.dimen.notification_large_icon_width);
        return BitmapFactory.decodeResource(mContext.getResources(), R.drawable.ic_kramer_notification_large, options);
    }

    @Nullable
    private <T> T parseJsonField(String baiPushJson, Class<T> clazz) {
        T result = null;
        try {
            result = mGson.fromJson(baiPushJson, clazz);
        } catch (Exception e) { /*NOP*/ }
        return result;
    }

    /**
     * Own messages and messages from excluded chats are neither counted nor notified.
     */
    public void postChatMessage(ChatMessage chatMessage) {
        // Counted before the notification setting is checked, so muted messages still raise the
        // unread count.
        if (chatMessage.isOwn() || mExcludedChatIds.contains(chatMessage.getConversationId())) {
            return;
        }
        mUnreadMessagesConfig.increaseCounter(chatMessage.getConversationId());

        // No stored account counts as notifications turned off, so the message is counted but not
        // shown.
        Account account = mAccountManager.restoreAccount();
        boolean isNotificationEnabled = account != null
                ? account.settings().showNotifications() : false;

        if (!isNotificationEnabled) {
            return;
        }

        show(chatMessage);
    }

    private void postDefaultPush(int notificationId, String data, String id) {
        show(notificationId, data, id);
    }

    private NotificationCompat.Builder createBasicNotification(int notificationId) {
        NotificationCompat.Builder builder = new NotificationCompat.Builder(mContext);
        // Geek-tracker pushes get the generated brand-colored logo as their large icon; other
        // types have none unless the Kramer branch adds one.
        if (notificationId == NotificationIds.GEEK_TRACKER_MESSAGE)
            builder.setLargeIcon(geekAppsLogo());
        return builder;
    }

    private void show(final ChatMessage chatMessage) {
        Timber.d("show, message " + chatMessage);

        // A message id that was already shown, for example one delivered twice, is dropped here.
        if (mReceivedMessageIds.contains(chatMessage.getId())) {
            Timber.d("show, message already has been shown");
            return;
        }
        mReceivedMessageIds.add(chatMessage.getId());

        ChatMember chatMember = chatMessage.getOwner();

        // Admin messages show the app logo; messages from every other member type show the
        // generated logo.
        Bitmap appLogo = chatMember.getMemberType() == MemberType.ADMIN
                ? appLogo() : geekAppsLogo();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel = new NotificationChannel(
                    CHANNEL,
                    CHAT,
                    NotificationManager.IMPORTANCE_HIGH);
            mNotificationManager.createNotificationChannel(notificationChannel);
        }

        NotificationCompat.Builder builder = new NotificationCompat.Builder(mContext)
                .setContentTitle(ChatMemberXKt.getFullName(chatMember))
                .setSmallIcon(R.drawable.ic_message)
                .setLargeIcon(appLogo)
                .setLights(provideBrandColor(), LIGHTS_ON_MS, LIGHTS_OFF_MS)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(chatMessage.getBody()))
                .setContentText(chatMessage.getBody())
                .setAutoCancel(true)
                .setChannelId(CHANNEL)
                .setContentIntent(chatNotificationContentPendingIntent(chatMessage))
                .setSound(mDefaultSoundUri);

        mNotificationManager.notify(CHAT_NOTIFICATION_ID, builder.build());
    }

    private Bitmap geekAppsLogo() {
        if (mGeekAppsLogo == null) {
            // Double-checked so that concurrent callers build the bitmap only once; the lock is
            // the class object, which all handler instances share.
            synchronized (NotificationHandler.class) {
                if (mGeekAppsLogo == null) {
                    final int height = mContext.getResources()
                            .getDimensionPixelSize(android.R.dimen.notification_large_icon_height);
                    final int width = mContext.getResources()
                            .getDimensionPixelSize(android.R.dimen.notification_large_icon_width);

                    mGeekAppsLogo = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                    Canvas canvas = new Canvas(mGeekAppsLogo);

                    final int halfWidth = width / 2;
                    final int halfHeight = height / 2;
                    // The smaller half-dimension keeps the disc inside an icon that is not square;
                    // for a 64x64 icon the radius is 32, so the disc touches all four edges.
                    final int radius = (halfWidth > halfHeight ? halfHeight : halfWidth);
                    Paint p = new Paint();
                    p.setColor(provideBrandColor());
                    // Before Lollipop the background is a filled square instead of a circle.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        canvas.drawCircle(halfWidth, halfHeight, radius, p);
                    } else {
                        canvas.drawRect(0, 0, width, height, p);
                    }

                    Bitmap logo = BitmapFactory.decodeResource(mContext.getResources(),
                            R.drawable.ic_notification);
                    // The logo is scaled to 65% of the icon and centered. For a 64x64 icon that
                    // gives 41x41 (64*0.65=41.6, truncated), drawn at offset (64-41)/2=11 on each
                    // axis.
                    final double scaleFactor = 0.65;
                    Bitmap reduced = Bitmap.createScaledBitmap(logo,
                            (int) (width * scaleFactor), (int) (height * scaleFactor), false);
                    canvas.drawBitmap(reduced, (canvas.getWidth() - reduced.getWidth()) / 2,
                            (canvas.getHeight() - reduced.getHeight()) / 2, null);
                }
            }
        }
        return mGeekAppsLogo;
    }

    private Intent pushNotificationContentIntent(int notificationId, String data, String id) {
        Intent intent = new Intent(mContext, MenuActivity.class);
        intent.putExtras(MenuActivity.createNotificationExtras(notificationId, data, id));
        // If MenuActivity is already in the task, the activities above it are finished.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        return intent;
    }

    private PendingIntent pushNotificationContentPendingIntent(int notificationId, String data, String id) {
        Intent intent = pushNotificationContentIntent(notificationId, data, id);
        // The request code is the type, so pending intents of different types stay distinct;
        // FLAG_ONE_SHOT lets each one be sent only once.
        return PendingIntent.getActivity(mContext, notificationId, intent, PendingIntent.FLAG_ONE_SHOT);
    }

    private Intent chatNotificationContentIntent(ChatMessage chatMessage) {
        Intent intent = new Intent(mContext, MenuActivity.class);
        // The action makes this intent differ from push intents, which have the same target.
        intent.setAction(NotificationActions.ACTION_CHAT_NOTIFICATION_OPENED);
        // Uses the public NotificationExtras key, not the class's private chat-message key, which
        // only labels push bundles.
        intent.putExtra(NotificationExtras.CHAT_MESSAGE_EXTRA, chatMessage);
        return intent;
    }

    private PendingIntent chatNotificationContentPendingIntent(ChatMessage chatMessage) {
        Intent intent = chatNotificationContentIntent(chatMessage);
        // FLAG_CANCEL_CURRENT cancels the earlier pending intent under request code 0, so the
        // single chat notification opens with the newest message.
        return PendingIntent.getActivity(mContext, 0, intent,
                PendingIntent.FLAG_CANCEL_CURRENT);
    }

    private Bitmap appLogo() {
        // Decoded on first use and reused; unlike geekAppsLogo, this path takes no lock.
        if (mLargeAppLogo == null) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.outHeight = mContext.getResources().getDimensionPixelSize(android.R.dimen.notification_large_icon_height);
            options.outWidth = mContext.getResources().getDimensionPixelSize(android.R.dimen.notification_large_icon_width);
            mLargeAppLogo = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.logo, options);
        }
        return mLargeAppLogo;
    }

    private int provideBrandColor() {
        Timber.d("provideBrandColor");
        // Uses the menu config color when a config is stored, otherwise the app's primary color
        // resource; it is read again for each notification.
        MenuConfig menuConfig = mMenuConfigStorage.menuConfig();
        return menuConfig != null
                ? menuConfig.parsedColor()
                : mContext.getResources().getColor(R.color.colorPrimary);
    }

    /**
     * Gson target for a push JSON string; the alert field maps to mData, which becomes the text
     * body of plain pushes.
     */
    private static class BaiduPushModel {

        @SerializedName("type")
        String mType;

        @SerializedName("chatMessage")
        ChatMessage mChatMessage;

        @SerializedName("alert")
        String mData;

        @SerializedName("id")
        String mId;

        public String type() {
            return mType;
        }

        public ChatMessage chatMessage() {
            return mChatMessage;
        }

        public String data() {
            return mData;
        }

        public String id() {
            return mId;
        }

        @Override
        public String toString() {
            return BaiduPushModel.class.getSimpleName()
                    + ", type<" + mType
                    + ">, chatMessage<" + mChatMessage
                    + ">, data<" + mData
                    + ">, id<" + mId
                    + ">";
        }

    }

    /**
     * Keys of push bundles; the chat-message key here differs from the public one used for the
     * MenuActivity intent.
     */
    private static final String CHAT_MESSAGE_EXTRA = "chatMessage";
    private static final String DATA_EXTRA = "alert";
    private static final String TYPE_EXTRA = "type";
    private static final String ID_EXTRA = "id";

    /**
     * Channel id and user-visible channel name, shared by chat and plain push notifications.
     */
    private static final String CHAT = "Chat";
    private static final String CHANNEL = "channel";

}
