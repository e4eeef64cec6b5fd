package com.talnerix.zipfile.unzipfile.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.talnerix.zipfile.unzipfile.screen.activity.MainActivity;

/**
 * Started by BootReceiver: alarms do not survive a reboot, so this schedules the daily reminder
 * again, as MainActivity does, and stops.
 */
public class StartupService extends Service {
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        MainActivity.scheduleAlarm(this, true, true);
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
