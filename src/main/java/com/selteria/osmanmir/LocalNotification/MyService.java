/*
 * Posts a custom-layout event notification for each intent that MyReceiver forwards, then releases
 * the receiver's wake lock. IntentService runs onHandleIntent on one worker thread, one intent at
 * a time, so the notification is posted before completeWakefulIntent runs. The event text comes
 * from the string extras EventsName, EventsDate, EventsDesc and EventsVanue. On Android O and
 * newer the post goes through channel "default1"; older versions set sound and priority on a
 * NotificationCompat builder.
 */
package com.selteria.osmanmir.LocalNotification;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.widget.RemoteViews;

import com.selteria.osmanmir.Activity.EventsActivity;
import com.selteria.osmanmir.R;

public class MyService extends IntentService {

    /**
     * Set anew from the clock on each post and passed straight to notify.
     */
    public int NOTIFICATION_ID;

    public MyService() {
        // The name given to IntentService labels its worker thread.
        super("GcmIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {

        notification(intent);
        // Releases the wake lock that MyReceiver took when it started this service.
        MyReceiver.completeWakefulIntent(intent);
    }


    //show notification bar notification
    private void notification(Intent intent) {

        // The collapsed view shows only the title line, while the expanded view also fills
        // occasion, date, detail and venue. A missing extra makes getStringExtra return null, and
        // the concatenated title then contains the text "null".
        RemoteViews bigNotifView = new RemoteViews(getApplicationContext().getPackageName(), R.layout.event_big_notification);
        RemoteViews smallView = new RemoteViews(getApplicationContext().getPackageName(), R.layout.event_notification);
        bigNotifView.setTextViewText(R.id.lblNotiTitle, "Arjun Varma Sahab's Upcoming Event is " + intent.getStringExtra("EventsName"));
        bigNotifView.setTextViewText(R.id.lblOccation, intent.getStringExtra("EventsName"));
        bigNotifView.setTextViewText(R.id.lblDate, intent.getStringExtra("EventsDate"));
        bigNotifView.setTextViewText(R.id.lblDetail, intent.getStringExtra("EventsDesc"));
        bigNotifView.setTextViewText(R.id.lblVenue, intent.getStringExtra("EventsVanue"));

        smallView.setTextViewText(R.id.lblNotiTitle, "Arjun Varma Sahab's Upcoming Event is " + intent.getStringExtra("EventsName"));

        NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // Request code 0 with FLAG_UPDATE_CURRENT gives every event notification the same
        // PendingIntent, which opens EventsActivity without extras.
        PendingIntent notificationIntent = PendingIntent.getActivity(this, 0, new Intent(this, EventsActivity.class), PendingIntent.FLAG_UPDATE_CURRENT);
        Uri notification = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        Notification.Builder builder;
        NotificationCompat.Builder mBuilder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Uri notificationSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            // From O on, sound and lock-screen visibility belong to the channel, not the builder.
            // Creating "default1" again on later posts keeps the existing channel.
            NotificationChannel channel = new NotificationChannel("default1",
                    getString(R.string.app_name),
                    NotificationManager.IMPORTANCE_DEFAULT);
            channel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
            channel.setSound(notificationSound, null);

            notificationManager.createNotificationChannel(channel);

            builder = new Notification.Builder(this, "default1");
            builder.setContentTitle("Arjun Varma")
                    .setWhen(System.currentTimeMillis())
                    .setCustomContentView(smallView)
                    .setCustomBigContentView(bigNotifView)
                    .setSmallIcon(R.mipmap.white_ic_launcher)
                    .setColor(Color.parseColor("#d82751"))
                    .setAutoCancel(true);

            builder.setContentIntent(notificationIntent);

            // The cast keeps the low 32 bits of the millisecond clock, so a later post normally
            // gets a new id and sits beside earlier ones instead of replacing them.
            NOTIFICATION_ID = (int) System.currentTimeMillis();
            notificationManager.notify(NOTIFICATION_ID, builder.build());
        }else{
            //Notification builder
           mBuilder = new NotificationCompat.Builder(this);
            mBuilder.setContentTitle("Arjun Varma")
                    .setSound(notification)
                    .setWhen(System.currentTimeMillis())
                    .setCustomContentView(smallView)
                    .setCustomBigContentView(bigNotifView)
                    .setPriority(Notification.PRIORITY_MAX)
                    .setSmallIcon(getNotificationIcon(mBuilder))
                    .setAutoCancel(true);
            mBuilder.setContentIntent(notificationIntent);

            NOTIFICATION_ID = (int) System.currentTimeMillis();
            notificationManager.notify(NOTIFICATION_ID, mBuilder.build());
        }


    }


    /**
     * Below Lollipop this returns the launcher icon. From Lollipop on it returns the white icon
     * and colors the builder, because those versions draw the small icon as a tinted silhouette.
     */
    private int getNotificationIcon(NotificationCompat.Builder builder) {
        boolean useWhiteIcon =Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
        if (!useWhiteIcon) {
            return R.mipmap.ic_launcher;

        }
        builder.setColor(Color.parseColor("#d82751"));
        return R.mipmap.white_ic_launcher;
    }

}
