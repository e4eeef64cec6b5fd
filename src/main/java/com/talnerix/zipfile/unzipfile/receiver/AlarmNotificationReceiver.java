package com.talnerix.zipfile.unzipfile.receiver;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import androidx.core.app.NotificationCompat;

import com.talnerix.zipfile.unzipfile.R;
import com.talnerix.zipfile.unzipfile.screen.activity.SplashActivity;

/**
 * Posts a fixed notification that opens SplashActivity when tapped.
 */
public class AlarmNotificationReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context);
        Intent repeating_intent = new Intent(context, SplashActivity.class);
        // FLAG_ONE_SHOT lets this pending intent be sent only once.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, repeating_intent,PendingIntent.FLAG_ONE_SHOT);

        mBuilder.b(true).c(-1).a(System.currentTimeMillis()).a(R.mipmap.ic_launcher).a((CharSequence) "Message").a(pendingIntent).b("Zip & Unzip file easily").c(5).c("Info");
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // The id is always 1, so each alarm replaces the previous notification rather than adding
        // another.
        notificationManager.notify(1, mBuilder.b());
    }
}
