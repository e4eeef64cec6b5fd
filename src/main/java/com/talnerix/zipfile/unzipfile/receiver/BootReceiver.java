/*
 * Starts StartupService and shows a long toast each time a broadcast reaches this receiver. Which
 * broadcasts arrive depends on how it is registered.
 */
package com.talnerix.zipfile.unzipfile.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.talnerix.zipfile.unzipfile.service.StartupService;

public class BootReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {

        Intent intent1 = new Intent(context, StartupService.class);
        context.startService(intent1);
        Toast.makeText(context, "Booting Completed", Toast.LENGTH_LONG).show();

    }
}
