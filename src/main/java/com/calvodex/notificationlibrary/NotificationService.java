package com.calvodex.notificationlibrary;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

/**
 * The push service's entry point: stores the device token it is given and hands each pushed
 * message to the app as a RemoteMessageWrapper.
 */
public class NotificationService extends FirebaseMessagingService {

    @Override
    public void onNewToken(String token) {
        NotificationAccessor.setDeviceToken(this, token);
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        NotificationAccessor.onMessage(this, new RemoteMessageWrapper(remoteMessage.getData()));
    }
}
