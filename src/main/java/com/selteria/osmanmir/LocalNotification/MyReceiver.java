package com.selteria.osmanmir.LocalNotification;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.WakefulBroadcastReceiver;

/**
 * Forwards every broadcast it receives to MyService as an explicit intent, so extras such as
 * EventsName reach the service unchanged.
 */
public class MyReceiver extends WakefulBroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // Explicitly specify that MyService will handle the intent.
        ComponentName comp = new ComponentName(context.getPackageName(),
                MyService.class.getName());
        // Start the service, keeping the device awake while it is launching.
        startWakefulService(context, (intent.setComponent(comp)));

        setResultCode(Activity.RESULT_OK);

    }


}
