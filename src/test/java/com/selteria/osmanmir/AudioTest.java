/*
 * Drives the audio screen against the local stub server. Each test waits for the song list to
 * arrive, then uses taps to move the player through its states. The screen asks for playback by
 * starting a service, and Host.deliverNextService hands each of those intents to a PlayerService
 * built by the test, so playback really changes. Player state lives in static MediaPlayerConstants
 * fields that the tests read directly. The main looper must be idled after a delivery so that
 * prepare callbacks and timers run.
 */
package com.selteria.osmanmir;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.media.AudioManager;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.selteria.osmanmir.Activity.AudioActivity;
import com.selteria.osmanmir.Playear.MediaPlayerConstants;
import com.selteria.osmanmir.Playear.PlayerService;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

@RunWith(RobolectricTestRunner.class)
public class AudioTest {
    ActivityController<AudioActivity> controller;
    AudioActivity activity;
    RecyclerView songs;

    @Before
    public void openAudio() {
        // The song list is requested while the activity is being set up, so the server must
        // already accept connections.
        Host.serverUp();
        // Android's part: the song files the data names last 3:20 and take 10 ms to prepare.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(200000, 10));
        // These fields are static, so they are reset before the activity reads them; otherwise a
        // player left by an earlier run could count as playing.
        MediaPlayerConstants.mPlayer = null;
        MediaPlayerConstants.isMediaPlayerPlaying = false;
        // setup() takes the activity through create, start and resume, so the first song request
        // is sent here.
        controller = Robolectric.buildActivity(AudioActivity.class).setup();
        activity = controller.get();
        songs = activity.findViewById(R.id.videolist);
    }

    /**
     * Reads only rows that are already laid out, so callers first wait on getChildCount.
     */
    private String row(int position) {
        return ((TextView) songs.getChildAt(position).findViewById(R.id.lblSongName)).getText().toString();
    }

    /**
     * Clicks the title layout and then the list item at that position, the same two taps a user
     * makes to pick a category.
     */
    private void chooseCategory(int position) {
        activity.findViewById(R.id.layoutTitleList).performClick();
        shadowOf((ListView) activity.findViewById(R.id.listView)).performItemClick(position);
    }

    @Test
    public void tappedSongPlaysAndNextPreviousWrapRoundTheList() {
        // Replies come in on Volley threads, so the looper is idled until the adapter is set and
        // all three rows are laid out.
        Host.until(() -> songs.getAdapter() != null && songs.getChildCount() == 3);
        assertEquals("Saawan Ki Raat", row(0));
        assertEquals("Chand Taare", row(2));
        assertEquals(View.VISIBLE, AudioActivity.layoutLayer.getVisibility());

        // Choosing a song hides layoutLayer and starts the service with the play action.
        songs.getChildAt(2).performClick();
        assertEquals(View.GONE, AudioActivity.layoutLayer.getVisibility());
        // Robolectric only records startService intents, so the test builds the service itself and
        // delivers each intent to it.
        PlayerService service = Robolectric.buildService(PlayerService.class).create().get();
        assertEquals("MediaPlayerServices.play", Host.deliverNextService(service).getAction());
        // Three seconds of looper time is enough for the shadow player's 10 ms prepare to finish
        // and playback to start.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(MediaPlayerConstants.mPlayer.isPlaying());
        assertEquals("Chand Taare", ((TextView) activity.findViewById(R.id.lblSongname)).getText().toString());
        // The provider's 200000 ms is 200 seconds, which is 3 minutes and 20 seconds, shown as
        // 3:20.
        assertEquals("3:20", ((TextView) activity.findViewById(R.id.lblEnd)).getText().toString());

        activity.findViewById(R.id.btnNext).performClick();
        Host.deliverNextService(service);
        // From index 2, the last of three songs, next wraps to 0, and previous from 0 wraps back
        // to 2.
        assertEquals(0, MediaPlayerConstants.songIndex);
        activity.findViewById(R.id.btnPrevious).performClick();
        Host.deliverNextService(service);
        assertEquals(2, MediaPlayerConstants.songIndex);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(MediaPlayerConstants.mPlayer.isPlaying());

        activity.findViewById(R.id.btnPlayPause).performClick();
        assertEquals("MediaPlayerServices.pause", Host.deliverNextService(service).getAction());
        assertFalse(MediaPlayerConstants.mPlayer.isPlaying());
        activity.findViewById(R.id.btnPlayPause).performClick();
        assertEquals("MediaPlayerServices.play", Host.deliverNextService(service).getAction());
        assertTrue(MediaPlayerConstants.mPlayer.isPlaying());

        SeekBar progress = activity.findViewById(R.id.seekProgress);
        // The tracking callbacks are called directly because setProgress alone does not raise
        // them; the seek to 60000 ms happens when tracking stops.
        activity.onStartTrackingTouch(progress);
        progress.setProgress(60000);
        activity.onStopTrackingTouch(progress);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(60000, MediaPlayerConstants.mPlayer.getCurrentPosition());
        ((SeekBar) activity.findViewById(R.id.seekVolume)).setProgress(4);
        assertEquals(4, ((AudioManager) activity.getSystemService(Context.AUDIO_SERVICE)).getStreamVolume(AudioManager.STREAM_MUSIC));

        // Destroying the screen sends an updateView intent and clears isMediaActivityOpen.
        controller.destroy();
        assertEquals("MediaPlayerServices.updateView", Host.deliverNextService(service).getAction());
        assertFalse(MediaPlayerConstants.isMediaActivityOpen);
    }

    @Test
    public void chosenCategoryListsItsSongsAndAnEmptyOneShowsNoFound() {
        Host.until(() -> songs.getChildCount() == 3);
        // If the NetworkDispatcher thread count stays the same across the category change, the
        // request went through the queue that already existed.
        long threads = Host.requestThreads();
        chooseCategory(1);
        Host.until(() -> songs.getChildCount() == 2);
        assertEquals(threads, Host.requestThreads());
        assertEquals("Rann Ki Dhool", row(0));
        assertEquals("Dhollywood", ((TextView) activity.findViewById(R.id.lblListTitle)).getText().toString());

        // The stub server has no songs for position 5, so the screen hides the list and shows
        // lblNoFound.
        chooseCategory(5);
        TextView noFound = activity.findViewById(R.id.lblNoFound);
        Host.until(() -> noFound.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, songs.getVisibility());
    }
}
