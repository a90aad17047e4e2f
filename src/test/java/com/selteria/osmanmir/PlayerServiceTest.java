/*
 * Checks PlayerService from the outside. Each test sends it command intents through
 * onStartCommand, advances Robolectric's main looper so player preparation can complete, then
 * reads the foreground notification and the shared MediaPlayerConstants fields. Setup fills a
 * three-song list and resets that shared static state before building a fresh service, so tests
 * don't see each other's player or index. Notification buttons are tested by inflating the
 * notification's remote layout and clicking its views. The service start that results is then
 * delivered by hand, because Robolectric records such starts without running them.
 */
package com.selteria.osmanmir;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Looper;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.view.View;

import com.selteria.osmanmir.Playear.MediaButtonReceiver;
import com.selteria.osmanmir.Playear.MediaPlayerConstants;
import com.selteria.osmanmir.Playear.PlayerService;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

@RunWith(RobolectricTestRunner.class)
public class PlayerServiceTest {
    Application app = RuntimeEnvironment.getApplication();
    PlayerService service;

    @Before
    public void songs() {
        // Every data source gets a 200000 ms duration and a 10 ms preparation delay. An
        // asynchronous prepare therefore finishes only after the looper is advanced at least 10
        // ms, which the one-second idles below cover.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(200000, 10));
        MediaPlayerConstants.audioName = new ArrayList<>();
        for (String name : new String[]{"First", "Second", "Third"}) {
            HashMap<String, String> song = new HashMap<>();
            song.put("SongName", name);
            song.put("SongLink", "http://artist.example/media/" + name + ".wav");
            MediaPlayerConstants.audioName.add(song);
        }
        // These are static fields that outlive a single test, so each is set back here.
        // MediaButtonReceiver.counter is zeroed so the broadcast counting in the media-button test
        // starts fresh.
        MediaPlayerConstants.songIndex = 0;
        MediaPlayerConstants.mPlayer = null;
        MediaPlayerConstants.isMediaPlayerPlaying = false;
        MediaPlayerConstants.isMediaActivityOpen = false;
        MediaButtonReceiver.counter = 0;
        service = Robolectric.buildService(PlayerService.class).create().get();
    }

    /** Shows the service's notification and taps one of its controls, as the system would. */
    private void tap(int control) {
        Notification notification = shadowOf(service).getLastForegroundNotification();
        // The handler acts as the system would: it sends the clicked view's PendingIntent and
        // returns true to mark the click handled. A cancelled PendingIntent fails the test.
        View view = notification.contentView.apply(app, new FrameLayout(app), (clicked, pendingIntent, response) -> {
            try {
                pendingIntent.send();
            } catch (PendingIntent.CanceledException e) {
                throw new AssertionError(e);
            }
            return true;
        });
        view.findViewById(control).performClick();
        // Sending a service PendingIntent only records the start in the shadow application. The
        // intent is taken from there, checked to target PlayerService, and delivered to this same
        // service instance.
        Intent sent = shadowOf(app).getNextStartedService();
        assertEquals(PlayerService.class.getName(), sent.getComponent().getClassName());
        service.onStartCommand(sent, 0, 1);
        // Lets any asynchronous prepare started by the command finish (10 ms delay from setup)
        // before the caller asserts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private String title() {
        // Inflates the latest foreground notification afresh, so the header reflects the song the
        // service showed last.
        View view = shadowOf(service).getLastForegroundNotification().contentView.apply(app, new FrameLayout(app));
        return ((TextView) view.findViewById(R.id.lblHeader)).getText().toString();
    }

    @Test
    public void notificationControlsDriveThePlayerAndCloseReleasesIt() {
        service.onStartCommand(new Intent(PlayerService.ACTION_NOTIFY_PLAY), 0, 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("First", title());
        assertTrue(MediaPlayerConstants.mPlayer.isPlaying());

        // Previous from index 0 wraps to the last of the three songs, and next from there wraps
        // back to the first.
        tap(R.id.imgBtnPrevious);
        assertEquals("Third", title());
        tap(R.id.imgBtnNext);
        assertEquals("First", title());
        tap(R.id.imgBtnNext);
        assertEquals("Second", title());
        assertTrue(MediaPlayerConstants.mPlayer.isPlaying());

        // The pause control toggles: the first tap pauses, the second resumes the same player.
        tap(R.id.imgBtnPause);
        assertFalse(MediaPlayerConstants.isMediaPlayerPlaying);
        assertFalse(MediaPlayerConstants.mPlayer.isPlaying());
        tap(R.id.imgBtnPause);
        assertTrue(MediaPlayerConstants.mPlayer.isPlaying());

        // Close clears the shared player reference and the service stops itself.
        tap(R.id.imgBtnClose);
        assertNull(MediaPlayerConstants.mPlayer);
        assertTrue(shadowOf(service).isStoppedBySelf());
    }

    @Test
    public void playWhileTheNextSongPreparesStartsItOncePrepared() {
        service.onStartCommand(new Intent(PlayerService.ACTION_NOTIFY_PLAY), 0, 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // NEXT without idling leaves the new player still preparing when PLAY arrives.
        service.onStartCommand(new Intent(PlayerService.ACTION_NOTIFY_NEXT), 0, 1);
        // Android's part: starting a player that is still preparing is an error.
        shadowOf(MediaPlayerConstants.mPlayer).setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.ASSERT);
        // Under ASSERT behaviour, any start() made during preparation fails the test. Passing
        // shows PLAY waited for the prepare to finish before starting the player.
        service.onStartCommand(new Intent(PlayerService.ACTION_NOTIFY_PLAY), 0, 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(MediaPlayerConstants.mPlayer.isPlaying());
    }

    @Test
    public void closeIsOfferedOnlyWhileTheAudioScreenIsShut() {
        // With the audio screen marked open, an UPDATE_VIEW command must hide the close button and
        // must not create a player.
        MediaPlayerConstants.isMediaActivityOpen = true;
        service.onStartCommand(new Intent(PlayerService.ACTION_NOTIFY_UPDATE_VIEW), 0, 1);
        View view = shadowOf(service).getLastForegroundNotification().contentView.apply(app, new FrameLayout(app));
        assertEquals(View.GONE, view.findViewById(R.id.imgBtnClose).getVisibility());
        assertNull(MediaPlayerConstants.mPlayer);
    }

    @Test
    public void mediaButtonTogglesPlayOnEveryOtherBroadcast() {
        service.onStartCommand(new Intent(PlayerService.ACTION_NOTIFY_PLAY), 0, 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Media-button broadcasts go to the receiver, not straight to the service. Two of them
        // yield exactly one service start, delivered below, and that start pauses the player.
        app.sendBroadcast(new Intent(Intent.ACTION_MEDIA_BUTTON));
        app.sendBroadcast(new Intent(Intent.ACTION_MEDIA_BUTTON));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Intent.ACTION_MEDIA_BUTTON, Host.deliverNextService(service).getAction());
        assertNull(shadowOf(app).getNextStartedService());
        assertFalse(MediaPlayerConstants.mPlayer.isPlaying());

        // A third broadcast yields another start, which resumes playback.
        app.sendBroadcast(new Intent(Intent.ACTION_MEDIA_BUTTON));
        shadowOf(Looper.getMainLooper()).idle();
        Host.deliverNextService(service);
        assertTrue(MediaPlayerConstants.mPlayer.isPlaying());
    }
}
