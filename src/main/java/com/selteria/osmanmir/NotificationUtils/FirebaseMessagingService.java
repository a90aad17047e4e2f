/*
 * Turns each incoming push message into a system notification whose tap opens a screen chosen by
 * the payload's type. onMessageReceived parses the JSON string under the "data" key into the
 * instance fields. getIntentOnType then maps the type to an Intent, and showNotification posts it
 * under a random id. The fields are the state shared by these steps and are reset at the start of
 * every message.
 */
package com.selteria.osmanmir.NotificationUtils;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.selteria.osmanmir.Activity.AboutusActivity;
import com.selteria.osmanmir.Activity.AudioActivity;
import com.selteria.osmanmir.Activity.AwardActivity;
import com.selteria.osmanmir.Activity.BiographyActivity;
import com.selteria.osmanmir.Activity.ContactActivity;
import com.selteria.osmanmir.Activity.EventsActivity;
import com.selteria.osmanmir.Activity.FilmographyActivity;
import com.selteria.osmanmir.Activity.GalleryActivity;
import com.selteria.osmanmir.Activity.GroupActivity;
import com.selteria.osmanmir.Activity.NewsActivity;
import com.selteria.osmanmir.Activity.PosterViewActivity;
import com.selteria.osmanmir.Activity.SocialActivity;
import com.selteria.osmanmir.Activity.SplashActivity;
import com.selteria.osmanmir.Activity.VideoActivity;
import com.selteria.osmanmir.Activity.WebViewActivity;
import com.selteria.osmanmir.R;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Map;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FirebaseMessagingService extends com.google.firebase.messaging.FirebaseMessagingService {
    /**
     * Filled from the first payload entry; title and description become the notification text,
     * while link and imageLink feed the tap intent.
     */
    String pushid, pushtype, title, type, description, link,imageLink;


    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Map<String, String> message = remoteMessage.getData();
        // The parsed values are instance fields, cleared for each message. If getString fails on a
        // missing key, the remaining fields stay null, and processing continues.
        pushid = pushtype = title = type = description = link = imageLink = null;
        try {
            // Expected shape:
            // {"payload":[{"pushid":"...","pushtype":"...","title":"...","type":"audio","description":"...","link":"...","image":"..."}]}.
            // Only the first array entry is read, and an empty array throws JSONException before
            // any field is set. Keys are read in this order, so a missing "link" still leaves
            // pushid through description set.
            JSONObject jsonObject = new JSONObject(message.get("data"));
            JSONArray payload = jsonObject.getJSONArray("payload");
            JSONObject json_obj = payload.getJSONObject(0);
            pushid = json_obj.getString("pushid");
            pushtype = json_obj.getString("pushtype");
            title = json_obj.getString("title");
            type = json_obj.getString("type");
            description = json_obj.getString("description");
            link = json_obj.getString("link");
            imageLink = json_obj.getString("image");
        } catch (JSONException | NullPointerException e) {
            // NullPointerException: the message has no "data".
            e.printStackTrace();
        }
        // A message without a type has nothing to show.
        if (type == null) {
            return;
        }

        Log.d("From", "From: " + remoteMessage.getFrom());
        Intent intent;
        // A non-null type is required here because switching on a null String throws; the early
        // return above guarantees it.
        intent=getIntentOnType(type,link,imageLink);

        showNotification(title, description, intent);
    }

    private void showNotification(String title, String description, Intent intent) {
        NotificationManager notificationManager = (NotificationManager)
                getSystemService(Context.NOTIFICATION_SERVICE);
        Uri notification = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        Random randomGenerator = new Random();
        // nextInt(9999) yields 0 to 9998, and the same value is the notification id passed to
        // notify. If two messages draw the same number, the later notification replaces the
        // earlier one.
        int randomInt = randomGenerator.nextInt(9999);
        // FLAG_ONE_SHOT lets the tap intent fire only once. The notification's id as request code
        // keeps each message's extras in its own tap intent.
        PendingIntent notificationIntent = PendingIntent.getActivity(this, randomInt, intent, PendingIntent.FLAG_ONE_SHOT);

        NotificationCompat.Builder mBuilder;
        // From O on, sound, light color and lock-screen visibility come from channel "default".
        // Below O the channel id given to the builder is ignored, and the builder's sound and
        // defaults apply.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel("default",
                    getString(R.string.app_name),
                    NotificationManager.IMPORTANCE_DEFAULT);
            channel.setLightColor(Color.GREEN);
            channel.setSound(notification, null);

            channel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
            notificationManager.createNotificationChannel(channel);

            mBuilder = new NotificationCompat.Builder(this, "default");

        } else {
            mBuilder = new NotificationCompat.Builder(this, "default1");

        }
        // BigTextStyle shows the whole description when expanded, and setContentText gives the
        // collapsed one-line text. DEFAULT_ALL asks for the default sound, vibration and lights on
        // versions without channels.
        mBuilder.setContentTitle(title)
                .setStyle(new NotificationCompat.BigTextStyle()
                        .bigText(description))
                .setAutoCancel(true)
                .setContentText(description)
                .setSound(notification)
                .setDefaults(Notification.DEFAULT_ALL)
                .setContentIntent(notificationIntent);

        // Lollipop and newer get the white icon; older versions get the full-color launcher
        // drawable.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mBuilder.setSmallIcon(R.drawable.icon_whiteicon);
        } else {
            mBuilder.setSmallIcon(R.drawable.ic_launcher);
        }

        Notification info = mBuilder.build();
        notificationManager.notify(randomInt, info);
    }

    /**
     * Maps each known type string to the screen to open. Only "openlinkinapp" and "posterview"
     * attach an extra. "openlinkinb" builds an ACTION_VIEW intent for the link. Any other type,
     * for example "promo", falls back to SplashActivity.
     */
    private Intent getIntentOnType(String type, String link,String imageLink) {
        Intent nextIntent;
        switch (type){
            case "biography":
                nextIntent = new Intent(getBaseContext(), BiographyActivity.class);

                break;
            case "awards":
                nextIntent = new Intent(getBaseContext(), AwardActivity.class);
                break;

            case "filmography":
                nextIntent = new Intent(getBaseContext(), FilmographyActivity.class);

                break;

            case "audio":
                nextIntent = new Intent(getBaseContext(), AudioActivity.class);

                break;

            case "videos":
                nextIntent = new Intent(getBaseContext(), VideoActivity.class);

                break;

            case "events":
                nextIntent = new Intent(getBaseContext(), EventsActivity.class);

                break;

            case "social":
                nextIntent = new Intent(getBaseContext(), SocialActivity.class);
                break;

            case "news":
                nextIntent = new Intent(getBaseContext(), NewsActivity.class);
                break;

            case "gallery":
                nextIntent = new Intent(getBaseContext(), GalleryActivity.class);
                break;

            case "group":
                nextIntent = new Intent(getBaseContext(), GroupActivity.class);
                break;

            case "contact":
                nextIntent = new Intent(getBaseContext(), ContactActivity.class);
                break;

            case "openlinkinapp":
                nextIntent = new Intent(getBaseContext(), WebViewActivity.class);
                nextIntent.putExtra("link", link);
                break;

            // No component is set, so Android resolves the activity from the parsed link,
            // typically a browser for an http or https URI.
            case "openlinkinb":
                nextIntent = new Intent(Intent.ACTION_VIEW,
                        Uri.parse(link));
                break;

            case "posterview":
                nextIntent = new Intent(getBaseContext(), PosterViewActivity.class);
                // Carries the value of the payload's "image" key under the extra name
                // "intentFlagPosterLink".
                nextIntent.putExtra("intentFlagPosterLink",imageLink);
                break;

            case "aboutus":
                nextIntent = new Intent(getBaseContext(), AboutusActivity.class);

                break;

            default:
                nextIntent = new Intent(getBaseContext(), SplashActivity.class);
                break;
        }
        return nextIntent;
    }
}
