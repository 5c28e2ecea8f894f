/*
 * Keeps one SignalR hub connection to the chat server in a started service and turns hub calls
 * into EventBus events. Callers use tryConnect and disconnect, which send intents to
 * onStartCommand. That method starts a new connection unless one is already Connected, or tears
 * the connection down and stops the service. startSignalR builds the connection with the stored
 * access token. When the state first becomes Connected, it registers handlers for messages, typing
 * and seen notices. Incoming messages are checked against a set of ids that the service shares
 * with the message handler.
 */
package com.ralvevex.app7548.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;

import com.ralvevex.app7548.MainApplication;
import com.ralvevex.app7548.ServerHosts;
import com.ralvevex.app7548.component.AccountManager;
import com.ralvevex.app7548.component.notification.NotificationHandler;
import com.ralvevex.app7548.model.chat.ChatIsTypingModel;
import com.ralvevex.app7548.model.chat.ChatSeenModel;
import com.ralvevex.app7548.model.chat.chatmessage.ChatMessage;
import com.ralvevex.app7548.model.eventbus.chat.ChatIsTypingEvent;
import com.ralvevex.app7548.model.eventbus.chat.ChatMessageReceivedEvent;
import com.ralvevex.app7548.model.eventbus.chat.ChatMessageSeenEvent;

import java.util.HashSet;
import java.util.Set;

import javax.inject.Inject;

import microsoft.aspnet.signalr.client.ConnectionState;
import microsoft.aspnet.signalr.client.Credentials;
import microsoft.aspnet.signalr.client.LogLevel;
import microsoft.aspnet.signalr.client.Logger;
import microsoft.aspnet.signalr.client.Platform;
import microsoft.aspnet.signalr.client.StateChangedCallback;
import microsoft.aspnet.signalr.client.http.Request;
import microsoft.aspnet.signalr.client.http.android.AndroidPlatformComponent;
import microsoft.aspnet.signalr.client.hubs.HubConnection;
import microsoft.aspnet.signalr.client.hubs.HubProxy;
import microsoft.aspnet.signalr.client.hubs.SubscriptionHandler1;
import microsoft.aspnet.signalr.client.transport.AutomaticTransport;
import microsoft.aspnet.signalr.client.transport.ClientTransport;

import org.greenrobot.eventbus.EventBus;

import timber.log.Timber;

public class ChatService extends Service {
    
    private static final String SERVER_HUB_CHAT = "ChatHub";
    
    private static final String ACTION_TRY_CONNECT = "ACTION_TRY_CONNECT";
    private static final String ACTION_DISCONNECT = "ACTION_DISCONNECT";
    
    /**
     * These are the server-to-client call names the proxy subscribes to, and they must match the
     * hub's method names exactly, including case.
     */
    private static final String METHOD_ADD_MESSAGE = "addMessage";
    private static final String METHOD_IS_TYPING = "IsTyping";
    private static final String METHOD_SEEN = "Seen";
    
    /**
     * The injector fills this during onCreate. startSignalR reads the access token from it.
     */
    @Inject AccountManager mAccountManager;
    @Inject NotificationHandler mNotificationHandler;

    /**
     * Null means no connection exists, and onStartCommand takes null as the signal to start a new
     * one.
     */
    private HubConnection mHubConnection;
    private HubProxy mHubProxy;

    // Ids of already received messages, used to drop duplicate deliveries
    private Set<Integer> mReceivedMessagesPool = new HashSet<>();

    /**
     * The service is started with an action instead of being bound, so repeated calls reach
     * onStartCommand on the same running instance.
     */
    public static void tryConnect(Context context) {
        Intent intent = new Intent(context, ChatService.class);
        intent.setAction(ACTION_TRY_CONNECT);
        context.startService(intent);
    }
    
    public static void disconnect(Context context) {
        Intent intent = new Intent(context, ChatService.class);
        intent.setAction(ACTION_DISCONNECT);
        context.startService(intent);
    }
    
    @Override
    public void onCreate() {
        // Injection happens here so that mAccountManager is set before any start command can reach
        // startSignalR.
        super.onCreate();
        ((MainApplication)getApplication()).getInjector().inject(this);
    }
    
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Timber.d("onStartCommand, intent " + intent);
        // The system can deliver a null intent when it recreates the service, and such an intent
        // is ignored.
        if (intent != null) {
            // A switch on a String throws NullPointerException for an intent without an action, so
            // only intents built by the two static helpers are expected.
            switch(intent.getAction()) {
                case ACTION_TRY_CONNECT:
                    Timber.d("onStartCommand, ACTION_TRY_CONNECT");
                    // A connection in any state other than Connected is dropped and rebuilt. A
                    // Connected one is kept, and no second connection is started.
                    if (mHubConnection != null && mHubConnection.getState() != ConnectionState.Connected) {
                        mHubConnection.disconnect();
                        mHubConnection = null;
                    }
                    if (mHubConnection == null) {
                        startSignalR();
                    }
                    break;
                case ACTION_DISCONNECT:
                    Timber.d("onStartCommand, ACTION_DISCONNECT");
                    if (mHubConnection != null) {
                        mHubConnection.disconnect();
                        mHubConnection = null;
                    }
                    // Once the service stops, the next tryConnect creates a new instance with an
                    // empty received-message set.
                    stopSelf();
                    break;
            }
        }
        return super.onStartCommand(intent, flags, startId);
    }
    
    private void startSignalR() {
        // The Android platform component has to be loaded before any HubConnection is created.
        Platform.loadPlatformComponent(new AndroidPlatformComponent());
        try {
            System.out.println(ServerHosts.chat());
            // The query string carries the bearer token, and the true flag tells the library to
            // use its default path under the host URL.
            mHubConnection = new HubConnection(ServerHosts.chat(),
                                               "bearer_token=" + mAccountManager.restoreAccessToken(),
                                               true, new SignalRLogger());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The credentials callback leaves every request unchanged, so authentication rests only on
        // the token in the query string.
        mHubConnection.setCredentials(new Credentials() {
            @Override
            public void prepareRequest(Request request) {
                
            }
        });
        mHubProxy = mHubConnection.createHubProxy(SERVER_HUB_CHAT);
        
        // AutomaticTransport chooses the transport when the connection starts, and it shares the
        // connection's logger.
        ClientTransport clientTransport = new AutomaticTransport(mHubConnection.getLogger());
        // Handlers are added the first time the state changes to Connected.
        mHubConnection.stateChanged(new StateChangedCallback() {
            // This flag belongs to one connection, so a reconnect that returns to Connected does
            // not register the handlers again.
            private boolean mSubscribed;

            @Override
            public void stateChanged(ConnectionState oldState, ConnectionState newState) {
                Timber.d("State changed: " + newState.name());
                if (newState == ConnectionState.Connected && !mSubscribed) {
                    mSubscribed = true;
                    // The handler shares mReceivedMessagesPool with the service, so a duplicate id
                    // is dropped across every connection this instance creates.
                    SubscriptionHandler1<ChatMessage> messageAdded = new ChatMessageHandler(mNotificationHandler,
                                                                                            mReceivedMessagesPool);
                    mHubProxy.on(METHOD_ADD_MESSAGE, messageAdded, ChatMessage.class);

                    SubscriptionHandler1<ChatIsTypingModel> messageIsTyping = new ChatIsTypingHandler();
                    mHubProxy.on(METHOD_IS_TYPING, messageIsTyping, ChatIsTypingModel.class);

                    SubscriptionHandler1<ChatSeenModel> messageSeen = new ChatMessageSeenHandler();
                    mHubProxy.on(METHOD_SEEN, messageSeen, ChatSeenModel.class);
                }
            }
        });
        // start is asynchronous, and handler registration waits for the Connected callback above
        // rather than happening here.
        mHubConnection.start(clientTransport);
    }

    /**
     * Returning null means the service can only be started and never bound.
     */
    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Don't provide binding, so return null
        return null;
    }
    
    /**
     * Discards every log message that the SignalR library sends to it.
     */
    private static class SignalRLogger implements Logger {

        @Override
        public void log(String message, LogLevel level) {
            
        }
        
    }

    /**
     * Delivers each new chat message once, both as an EventBus event and as a notification.
     */
    private static class ChatMessageHandler implements SubscriptionHandler1<ChatMessage> {

        private final NotificationHandler mNotificationHandler;
        private final Set<Integer> mReceivedMessagesPool;

        ChatMessageHandler(NotificationHandler notificationHandler, Set<Integer> receivedMessagesPool) {
            mNotificationHandler = notificationHandler;
            mReceivedMessagesPool = receivedMessagesPool;
        }

        @Override
        public void run(ChatMessage chatMessage) {
            Timber.d("Receiving: " + chatMessage);
            // Example: ids 5, 7, 5 arriving in that order post two events, and the second 5 is
            // skipped. The set only grows for the life of the service.
            if (!mReceivedMessagesPool.contains(chatMessage.getId())) {
                mReceivedMessagesPool.add(chatMessage.getId());
                EventBus.getDefault().post(new ChatMessageReceivedEvent(chatMessage));
                mNotificationHandler.postChatMessage(chatMessage);
            }
        }
    }

    /**
     * Forwards every typing notice to EventBus without duplicate filtering.
     */
    private static class ChatIsTypingHandler implements SubscriptionHandler1<ChatIsTypingModel> {

        @Override
        public void run(ChatIsTypingModel isTypingModel) {
            Timber.d("Receiving: " + isTypingModel);
            EventBus.getDefault().post(new ChatIsTypingEvent(isTypingModel));
        }
    }

    /**
     * Forwards every seen notice to EventBus without duplicate filtering.
     */
    private static class ChatMessageSeenHandler implements SubscriptionHandler1<ChatSeenModel> {

        @Override
        public void run(ChatSeenModel seenModel) {
            Timber.d("Receiving: " + seenModel);
            EventBus.getDefault().post(new ChatMessageSeenEvent(seenModel));
        }
    }
}
