/*
 * Checks what the app posts for push messages and event reminders, and where a tap on each
 * notification leads. push builds a data message with one payload object, passes it to the
 * messaging service and returns the saved intent of the first posted notification. It cancels all
 * notifications beforehand so that an earlier notification is never read by mistake. The push type
 * chooses the screen, and the type "something" leads to the splash screen. The link types open
 * either a browser view intent or the in-app web view. The reminder test sends the broadcast,
 * delivers the service intent it starts, and reads the expanded custom view.
 */
package com.selteria.osmanmir;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.firebase.messaging.RemoteMessage;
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
import com.selteria.osmanmir.LocalNotification.MyReceiver;
import com.selteria.osmanmir.LocalNotification.MyService;
import com.selteria.osmanmir.NotificationUtils.FirebaseMessagingService;

import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NotificationsTest {
    Application app = RuntimeEnvironment.getApplication();
    NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

    /** Hands the app's messaging service a push of the type, as the push service would, and returns its tap intent. */
    private Intent push(FirebaseMessagingService service, String type) throws Exception {
        // Most pushes use one fixed poster image URL.
        return push(service, type, "http://api.example/media/poster.png");
    }

    private Intent push(FirebaseMessagingService service, String type, String image) throws Exception {
        // The title and description are built from the type, so each notification can be checked
        // against the type that produced it.
        JSONObject payload = new JSONObject().put("pushid", "7").put("pushtype", "1").put("title", "New " + type)
                .put("type", type).put("description", "About " + type).put("link", "http://artist.example/news.html")
                .put("image", image);
        // The service reads the payload array from a JSON string stored under the data key of the
        // message.
        String data = new JSONObject().put("payload", new JSONArray().put(payload)).toString();
        notifications.cancelAll();
        service.onMessageReceived(new RemoteMessage("sender", Collections.singletonMap("data", data)));
        Notification notification = shadowOf(notifications).getAllNotifications().get(0);
        assertEquals("New " + type, notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("About " + type, notification.extras.getString(Notification.EXTRA_TEXT));
        // The saved intent is what the notification's PendingIntent would launch when tapped.
        return shadowOf(notification.contentIntent).getSavedIntent();
    }

    @Test
    public void pushOpensTheScreenOfItsType() throws Exception {
        FirebaseMessagingService service = Robolectric.buildService(FirebaseMessagingService.class).create().get();
        // A push without the app's data has nothing to show.
        service.onMessageReceived(new RemoteMessage("sender", Collections.emptyMap()));
        assertEquals(0, shadowOf(notifications).size());
        // Each pair gives a push type and the screen its notification must open, with "something"
        // as a type that matches none of the screen names.
        Object[][] screens = {{"biography", BiographyActivity.class}, {"awards", AwardActivity.class},
                {"filmography", FilmographyActivity.class}, {"audio", AudioActivity.class}, {"videos", VideoActivity.class},
                {"events", EventsActivity.class}, {"social", SocialActivity.class}, {"news", NewsActivity.class},
                {"gallery", GalleryActivity.class}, {"group", GroupActivity.class}, {"contact", ContactActivity.class},
                {"aboutus", AboutusActivity.class}, {"something", SplashActivity.class}};
        for (Object[] screen : screens) {
            assertEquals(((Class<?>) screen[1]).getName(), push(service, (String) screen[0]).getComponent().getClassName());
        }
        // openlinkinb leads to an ACTION_VIEW intent whose data is the payload link.
        Intent browser = push(service, "openlinkinb");
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("http://artist.example/news.html", browser.getDataString());

        // openlinkinapp's intent is used to build WebViewActivity, which must load that same link.
        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, push(service, "openlinkinapp")).setup().get();
        assertEquals("http://artist.example/news.html", shadowOf((WebView) page.findViewById(R.id.webView)).getLastLoadedUrl());

        // PosterViewActivity downloads the image, so the server must be answering before the
        // poster push.
        Host.serverUp();
        Intent posterIntent = push(service, "posterview");
        assertEquals(PosterViewActivity.class.getName(), posterIntent.getComponent().getClassName());
        PosterViewActivity poster = Robolectric.buildActivity(PosterViewActivity.class, posterIntent).setup().get();
        ImageView image = poster.findViewById(R.id.imgPoster);
        Host.until(() -> image.getDrawable() != null);
        // A second poster push opens its own poster.
        String second = "http://api.example/media/poster2.png";
        // A second push with a different image must carry its own URL under intentFlagPosterLink.
        assertEquals(second, push(service, "posterview", second).getStringExtra("intentFlagPosterLink"));
    }

    @Test
    public void eventReminderPostsTheEventAndOpensEvents() {
        // The reminder's event fields travel as extras on the broadcast to MyReceiver.
        app.sendBroadcast(new Intent(app, MyReceiver.class).putExtra("EventsName", "Sufi Evening")
                .putExtra("EventsDate", "2099-06-14").putExtra("EventsDesc", "Live").putExtra("EventsVanue", "Jaipur"));
        MyService service = Robolectric.buildService(MyService.class).create().get();
        // The receiver starts MyService, which Robolectric only records, so the test waits for
        // that intent and delivers it.
        Host.until(() -> shadowOf(app).peekNextStartedService() != null);
        Host.deliverNextService(service);
        Host.until(() -> shadowOf(notifications).size() == 1);

        Notification notification = shadowOf(notifications).getAllNotifications().get(0);
        // bigContentView is a RemoteViews, so it is applied to inflate a real view whose text can
        // be read.
        View big = notification.bigContentView.apply(app, new FrameLayout(app));
        // The title adds a fixed phrase in front of the event name.
        assertEquals("Arjun Varma Sahab's Upcoming Event is Sufi Evening", ((TextView) big.findViewById(R.id.lblNotiTitle)).getText().toString());
        assertEquals("2099-06-14", ((TextView) big.findViewById(R.id.lblDate)).getText().toString());
        assertEquals("Live", ((TextView) big.findViewById(R.id.lblDetail)).getText().toString());
        assertEquals("Jaipur", ((TextView) big.findViewById(R.id.lblVenue)).getText().toString());
        // Tapping the reminder opens EventsActivity.
        assertEquals(EventsActivity.class.getName(), shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
    }
}
