/*
 * Posts a notification each time this receiver gets a broadcast. Tapping the notification opens
 * SplashActivity and then dismisses it.
 */
package com.talnerix.zipfile.unzipfile.receiver;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import androidx.core.app.NotificationCompat;

import com.talnerix.zipfile.unzipfile.R;
import com.talnerix.zipfile.unzipfile.screen.activity.SplashActivity;

public class AlarmNotificationReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context);
        Intent repeating_intent = new Intent(context, SplashActivity.class);
        // With FLAG_ONE_SHOT the PendingIntent can be sent only once, and request code 0 is the
        // same on every call.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, repeating_intent,PendingIntent.FLAG_ONE_SHOT);

        mBuilder.setAutoCancel(true).setDefaults(NotificationCompat.DEFAULT_ALL).setWhen(System.currentTimeMillis()).setSmallIcon(R.mipmap.ic_launcher).setContentTitle("Message").setContentIntent(pendingIntent).setContentText("Zip & Unzip file easily").setDefaults(5).setContentInfo("Info");
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // The fixed id 1 makes each new notification replace the one already shown instead of
        // stacking.
        notificationManager.notify(1, mBuilder.build());
    }
}
