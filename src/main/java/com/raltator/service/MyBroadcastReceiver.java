/*
 * Relays each broadcast it receives to the app's local broadcast bus, and for ACTION_STOP_SERVICE
 * also cancels all of this app's notifications.
 */
package com.raltator.service;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

public class MyBroadcastReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // default is written first but runs only for actions other than ACTION_STOP_SERVICE; case
        // order does not affect matching.
        switch (intent.getAction()) {
            default:
                LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                break;
            case "ACTION_STOP_SERVICE":
                LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                manager.cancelAll();
                break;
        }
    }
}
