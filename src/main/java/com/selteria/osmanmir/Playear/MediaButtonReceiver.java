/*
 * Forwards every other broadcast it receives to PlayerService as an ACTION_MEDIA_BUTTON start
 * request, using a static counter that cycles 1, 2 then back to 0.
 */
package com.selteria.osmanmir.Playear;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class MediaButtonReceiver extends BroadcastReceiver {
    public static int counter = 0;

    @Override
    public void onReceive(Context context, Intent intent) {
        counter++;

        // The first broadcast of each pair starts the service and the second only resets the
        // counter, so with a counter of 0 the sequence is 1 (start), 2 (reset to 0), 1 (start).
        if (counter == 1) {
            Intent i = new Intent(context, PlayerService.class);
            i.setAction(Intent.ACTION_MEDIA_BUTTON);
            context.startService(i);
        }

        if (counter == 2) {
            counter = 0;
        }
    }
}
