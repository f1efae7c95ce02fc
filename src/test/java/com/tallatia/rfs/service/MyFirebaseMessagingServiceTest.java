/*
 * Feeds one notification message straight to the messaging service and checks what the app posts
 * from it. The bundle's gcm.n keys give the RemoteMessage its title and body. The test then reads
 * the notification posted under id 0 from the shadow NotificationManager and checks its channel,
 * its body and that tapping it opens LoginActivity.
 */
package com.tallatia.rfs.service;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.google.firebase.messaging.RemoteMessage;
import com.tallatia.rfs.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MyFirebaseMessagingServiceTest {

    @Test
    public void notificationOpensSignIn() {
        Bundle data = new Bundle();
        data.putString("gcm.n.e", "1");
        data.putString("gcm.n.title", "งานใหม่");
        data.putString("gcm.n.body", "มีงานขนส่งรอรับ");
        Robolectric.setupService(MyFirebaseMessagingService.class).onMessageReceived(new RemoteMessage(data));

        Context context = RuntimeEnvironment.getApplication();
        // Reads the notification posted under id 0.
        Notification notification = shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(0);
        assertEquals("channel_id_rfs_issoftware", notification.getChannelId());
        assertEquals("มีงานขนส่งรอรับ", shadowOf(notification).getContentText());
        // getSavedIntent exposes the intent held inside the PendingIntent, so the tap target can
        // be checked.
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(LoginActivity.class.getName(), tap.getComponent().getClassName());
    }
}
