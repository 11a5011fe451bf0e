/*
 * Starts both the location logging service and the geocoder service whenever it receives a
 * broadcast, whatever the intent's action.
 */
package com.drarodex.mylog;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class MyReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        context.startService(new Intent(context, LocationLogService.class));
        context.startService(new Intent(context, LocationGeoCoder.class));
    }
}
