/*
 * Runs music playback as a foreground service driven by start intents. onStartCommand reads the
 * intent's action, performAction turns it into play, pause, next, previous or close, and
 * updateNotification redraws the custom notification. The close, next, previous and play/pause
 * buttons send PendingIntents back to this service, so each tap re-enters onStartCommand. All
 * playback state lives in MediaPlayerConstants statics, and the song list and index must be set
 * before the first start because the notification reads the current song name. Next, previous and
 * play prepare the player asynchronously, and the player's listeners later start it and refresh
 * the notification.
 */
package com.selteria.osmanmir.Playear;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.support.v4.app.NotificationCompat;
import android.util.Log;
import android.view.View;
import android.widget.RemoteViews;

import com.selteria.osmanmir.Activity.MainActivity;
import com.selteria.osmanmir.R;

import java.io.IOException;

public class PlayerService extends Service {

    /**
     * Serves both as the id passed to startForeground and as the request code of the PendingIntent
     * that opens MainActivity.
     */
    private static final int NOTIFICATION_ID = 101;
    /**
     * These action strings are set on the intents that notification buttons send back to this
     * service, and performAction switches on them, so each value must stay distinct.
     */
    public static final String ACTION_NOTIFY_CLOSE = "MediaPlayerServices.close";
    public static final String ACTION_NOTIFY_PLAY = "MediaPlayerServices.play";
    public static final String ACTION_NOTIFY_PAUSE = "MediaPlayerServices.pause";
    public static final String ACTION_NOTIFY_NEXT = "MediaPlayerServices.next";
    public static final String ACTION_NOTIFY_PREVIOUS = "MediaPlayerServices.previous";
    public static final String ACTION_NOTIFY_UPDATE_VIEW = "MediaPlayerServices.updateView";
    /**
     * Action of the latest start intent; performAction rewrites ACTION_MEDIA_BUTTON to the play or
     * pause action before dispatching.
     */
    public String ACTION_CURRENT;

    public PlayerService() {
    }

    @Override
    public int onStartCommand(final Intent intent, int flags, int startId) {
        try {
            // Names MediaButtonReceiver so the audio manager can route media-button broadcasts to
            // it.
            ComponentName component = new ComponentName(getApplicationContext(), MediaButtonReceiver.class.getName());

            try {
                // The static audioManager is null only until the first start, so the receiver is
                // registered once per process; any exception is logged and startup continues.
                if (MediaPlayerConstants.audioManager == null) {
                    MediaPlayerConstants.audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
                    MediaPlayerConstants.audioManager.registerMediaButtonEventReceiver(component);
                }
            } catch (Exception e) {
                Log.e("tmessages", e.toString());
            }

            // A null intent throws NullPointerException here, which the outer catch swallows, so
            // neither an action nor a notification update happens for that start.
            ACTION_CURRENT = intent.getAction();

            // Stored for getMainActivity, which builds its PendingIntent from this shared context.
            MediaPlayerConstants.context = getBaseContext();

            // The action runs before the notification is redrawn so the notification shows the new
            // flags; for example, after a pause the button already shows the play icon.
            performAction();

            updateNotification(false);

        } catch (NullPointerException e) {

        }

        // Returns the base Service start mode.
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Builds a collapsed and an expanded RemoteViews with the same song title and controls, then
     * posts them through startForeground. Because the id is always NOTIFICATION_ID, each call
     * replaces the previous notification. isBuffering only controls the progress bar.
     */
    public void updateNotification(boolean isBuffering) {
        /** Sets the small notification layout */
        RemoteViews collapsedView =
                new RemoteViews(getApplicationContext().getPackageName(),
                        R.layout.player_small_notification);

        RemoteViews expandedView =
                new RemoteViews(getApplicationContext().getPackageName(),
                        R.layout.player_big_notification);

        // Reads the title at songIndex, so a null list throws NullPointerException and an index
        // outside the list throws IndexOutOfBoundsException.
        collapsedView.setTextViewText(R.id.lblHeader, MediaPlayerConstants.audioName.get(MediaPlayerConstants.songIndex).get("SongName"));
        expandedView.setTextViewText(R.id.lblHeader, MediaPlayerConstants.audioName.get(MediaPlayerConstants.songIndex).get("SongName"));

        // The close button is shown and wired only while isMediaActivityOpen is false; otherwise
        // it is removed from the layout.
        if (!MediaPlayerConstants.isMediaActivityOpen) {
            collapsedView.setViewVisibility(R.id.imgBtnClose, View.VISIBLE);
            expandedView.setViewVisibility(R.id.imgBtnClose, View.VISIBLE);
            collapsedView.setOnClickPendingIntent(R.id.imgBtnClose, getIntentFromAction(ACTION_NOTIFY_CLOSE));
            expandedView.setOnClickPendingIntent(R.id.imgBtnClose, getIntentFromAction(ACTION_NOTIFY_CLOSE));
        } else {
            collapsedView.setViewVisibility(R.id.imgBtnClose, View.GONE);
            expandedView.setViewVisibility(R.id.imgBtnClose, View.GONE);
        }

        collapsedView.setOnClickPendingIntent(R.id.imgBtnNext, getIntentFromAction(ACTION_NOTIFY_NEXT));
        expandedView.setOnClickPendingIntent(R.id.imgBtnNext, getIntentFromAction(ACTION_NOTIFY_NEXT));

        // The play icon opens MainActivity instead of sending a playback action.
        collapsedView.setOnClickPendingIntent(R.id.imgPlayIcon, getMainActivity());
        expandedView.setOnClickPendingIntent(R.id.imgPlayIcon, getMainActivity());

        collapsedView.setOnClickPendingIntent(R.id.imgBtnPrevious, getIntentFromAction(ACTION_NOTIFY_PREVIOUS));
        expandedView.setOnClickPendingIntent(R.id.imgBtnPrevious, getIntentFromAction(ACTION_NOTIFY_PREVIOUS));

        // One button toggles: while playing it sends the pause action and shows the pause icon,
        // otherwise it sends the play action and shows the play icon.
        if (MediaPlayerConstants.isMediaPlayerPlaying) {
            collapsedView.setOnClickPendingIntent(R.id.imgBtnPause, getIntentFromAction(ACTION_NOTIFY_PAUSE));
            expandedView.setOnClickPendingIntent(R.id.imgBtnPause, getIntentFromAction(ACTION_NOTIFY_PAUSE));
            collapsedView.setImageViewResource(R.id.imgBtnPause, R.drawable.ic_action_pause);
            expandedView.setImageViewResource(R.id.imgBtnPause, R.drawable.ic_action_pause);
        } else {
            collapsedView.setOnClickPendingIntent(R.id.imgBtnPause, getIntentFromAction(ACTION_NOTIFY_PLAY));
            expandedView.setOnClickPendingIntent(R.id.imgBtnPause, getIntentFromAction(ACTION_NOTIFY_PLAY));
            collapsedView.setImageViewResource(R.id.imgBtnPause, R.drawable.ic_action_play);
            expandedView.setImageViewResource(R.id.imgBtnPause, R.drawable.ic_action_play);
        }

        // The progress bar is visible only while buffering, that is, while a new song prepares or
        // the player reports a buffering stall.
        if (!isBuffering) {
            collapsedView.setViewVisibility(R.id.progressBarLayout, View.GONE);
            expandedView.setViewVisibility(R.id.progressBarLayout, View.GONE);
        } else {
            collapsedView.setViewVisibility(R.id.progressBarLayout, View.VISIBLE);
            expandedView.setViewVisibility(R.id.progressBarLayout, View.VISIBLE);
        }

        NotificationManager mNotificationManager = (NotificationManager) this.getSystemService(NOTIFICATION_SERVICE);

        Notification notification;

        // The playing and stopped branches differ only in the small icon, player versus pause. On
        // Android O and later the "default" channel is created on every call; creating a channel
        // whose id already exists leaves that channel in place.
        if (MediaPlayerConstants.isMediaPlayerPlaying) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationChannel mChannel = new NotificationChannel("default",
                        getString(R.string.app_name),
                        NotificationManager.IMPORTANCE_HIGH);
                mChannel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
                mNotificationManager.createNotificationChannel(mChannel);
                notification = new Notification.Builder(getApplicationContext(), "default")
                        .setSmallIcon(R.drawable.player)
                        .setWhen(System.currentTimeMillis())
                        .setCustomContentView(collapsedView)
                        .setOngoing(true)
                        .setAutoCancel(true)
                        .build();
            } else {
                notification = new NotificationCompat.Builder(getApplicationContext())
                        .setSmallIcon(R.drawable.player)
                        .setWhen(System.currentTimeMillis())
                        .setCustomContentView(collapsedView)
                        .setPriority(Notification.PRIORITY_MAX)
                        .setOngoing(true)
                        .setAutoCancel(true)
                        .build();
            }
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationChannel mChannel = new NotificationChannel("default",
                        getString(R.string.app_name),
                        NotificationManager.IMPORTANCE_HIGH);
                mChannel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
                mNotificationManager.createNotificationChannel(mChannel);
                notification = new Notification.Builder(getApplicationContext(), "default")
                        .setSmallIcon(R.drawable.pause)
                        .setWhen(System.currentTimeMillis())
                        .setCustomContentView(collapsedView)
                        .setOngoing(true)
                        .setAutoCancel(true)
                        .build();
            } else {
                notification = new NotificationCompat.Builder(getApplicationContext())
                        .setSmallIcon(R.drawable.pause)
                        .setWhen(System.currentTimeMillis())
                        .setCustomContentView(collapsedView)
                        .setPriority(Notification.PRIORITY_MAX)
                        .setOngoing(true)
                        .setAutoCancel(true)
                        .build();
            }
        }
        // The builders only receive the collapsed view, so both layouts are also assigned directly
        // to the notification to attach the expanded one.
        notification.contentView = collapsedView;
        notification.bigContentView = expandedView;

        // Promotes the service to the foreground, or updates the existing foreground notification
        // under the same id.
        startForeground(NOTIFICATION_ID, notification);
    }

    /**
     * Uses the context stored in onStartCommand, with FLAG_UPDATE_CURRENT so repeated calls reuse
     * one PendingIntent.
     */
    private PendingIntent getMainActivity() {
        Intent intent = new Intent(MediaPlayerConstants.context, MainActivity.class);
        return PendingIntent.getActivities(MediaPlayerConstants.context,
                NOTIFICATION_ID, new Intent[]{intent}, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    /**
     * All action intents share request code 0 but carry different actions, and PendingIntent
     * matching compares actions, so each button gets its own PendingIntent; FLAG_UPDATE_CURRENT
     * reuses the existing one for the same action.
     */
    private PendingIntent getIntentFromAction(String str) {
        return PendingIntent.getService(this, 0, new Intent(this, PlayerService.class).setAction(str), PendingIntent.FLAG_UPDATE_CURRENT);
    }

    private void performAction() {

        // A media-button request toggles playback according to isMediaPlayerPlaying, turning into
        // pause while playing and into play otherwise.
        if (ACTION_CURRENT.equals(Intent.ACTION_MEDIA_BUTTON)) {
            if (MediaPlayerConstants.isMediaPlayerPlaying) {
                ACTION_CURRENT = ACTION_NOTIFY_PAUSE;
            } else {
                ACTION_CURRENT = ACTION_NOTIFY_PLAY;
            }
        }

        // Any other action, such as ACTION_NOTIFY_UPDATE_VIEW, matches no case, so onStartCommand
        // only redraws the notification.
        switch (ACTION_CURRENT) {
            case ACTION_NOTIFY_PLAY:
                play();
                break;
            case ACTION_NOTIFY_PAUSE:
                pause();
                break;
            case ACTION_NOTIFY_NEXT:
                playNext();
                break;
            case ACTION_NOTIFY_PREVIOUS:
                playPrevious();
                break;
            // Close stops and releases the player, removes the foreground notification and stops
            // the service.
            case ACTION_NOTIFY_CLOSE:
                stop();
                stopForeground(true);
                stopSelf();
                break;
        }
    }

    /**
     * Clears the playing flag first, then stops and releases the player and sets it to null, so
     * the next play() builds a fresh player from songIndex.
     */
    public void stop() {
        MediaPlayerConstants.isMediaPlayerPlaying = false;
        if (MediaPlayerConstants.mPlayer != null) {
            if (MediaPlayerConstants.mPlayer.isPlaying()) {
                MediaPlayerConstants.mPlayer.pause();
            }
            MediaPlayerConstants.mPlayer.stop();
            MediaPlayerConstants.mPlayer.release();
            MediaPlayerConstants.mPlayer = null;
        }
    }

    /**
     * isSongPlayed is cleared first, so a resume request through play() and the completion
     * callback both wait until the new song has prepared.
     */
    public void playNext() {
        MediaPlayerConstants.isSongPlayed = false;
        // Wraps past the end: with 5 songs, index 4 becomes 0. With an empty list the index
        // becomes 0 and the later get(0) throws IndexOutOfBoundsException, which the IOException
        // catch does not handle.
        if ((MediaPlayerConstants.songIndex + 1) >= MediaPlayerConstants.audioName.size()) {
            MediaPlayerConstants.songIndex = 0;
        } else {
            MediaPlayerConstants.songIndex = MediaPlayerConstants.songIndex + 1;
        }

        try {
            // The old player is released and replaced; if mPlayer is null this throws
            // NullPointerException before any new player is made.
            MediaPlayerConstants.mPlayer.release();
            MediaPlayerConstants.mPlayer = new MediaPlayer();
            // When preparation finishes, the buffering bar is hidden and the player starts only if
            // playback is wanted, so skipping while paused changes the track without sound;
            // isSongPlayed then allows resume and auto-advance.
            MediaPlayerConstants.mPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mediaPlayer) {
                    updateNotification(false);
                    if (MediaPlayerConstants.isMediaPlayerPlaying) {
                        MediaPlayerConstants.mPlayer.start();
                    }
                    MediaPlayerConstants.isSongPlayed = true;
                }
            });
            // Buffering start and end toggle the notification's progress bar; returning false
            // reports the event as not handled.
            MediaPlayerConstants.mPlayer.setOnInfoListener(new MediaPlayer.OnInfoListener() {
                @Override
                public boolean onInfo(MediaPlayer mediaPlayer, int i, int i1) {

                    switch (i) {
                        case MediaPlayer.MEDIA_INFO_BUFFERING_START:
                            updateNotification(true);
                            break;

                        case MediaPlayer.MEDIA_INFO_BUFFERING_END:
                            updateNotification(false);
                            break;

                    }
                    return false;
                }
            });
            // Only spaces are encoded, as %20; every other character of the link is passed
            // unchanged.
            String songLink = MediaPlayerConstants.audioName.get(MediaPlayerConstants.songIndex).get("SongLink").replace(" ", "%20");

            Log.e("SONGLINK", "==> " + songLink);

            MediaPlayerConstants.mPlayer.setDataSource(songLink);

            // Shows the progress bar until onPrepared hides it.
            updateNotification(true);

            // Auto-advance runs only once the song has prepared, so finishing the last song wraps
            // to the first and playback loops through the list.
            MediaPlayerConstants.mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                    if (MediaPlayerConstants.isSongPlayed) {
                        playNext();
                    }
                }
            });
            // Returns at once; starting playback happens in onPrepared.
            MediaPlayerConstants.mPlayer.prepareAsync();
        } catch (IOException e) {
            // If setDataSource fails, mPlayer still references the new, unprepared player and the
            // notification keeps showing the progress bar.
            e.printStackTrace();
        }
    }

    /**
     * Mirrors playNext but moves backward through the list, with the same listener setup and the
     * same failure handling.
     */
    public void playPrevious() {
        MediaPlayerConstants.isSongPlayed = false;
        // Wraps before the start: with 5 songs, index 0 becomes 4. With an empty list the index
        // becomes -1 and the later lookup throws.
        if (MediaPlayerConstants.songIndex - 1 == -1) {
            MediaPlayerConstants.songIndex = MediaPlayerConstants.audioName.size() - 1;
        } else {
            MediaPlayerConstants.songIndex = MediaPlayerConstants.songIndex - 1;
        }
        try {
            // Same replacement as in playNext, so a null mPlayer throws NullPointerException here.
            MediaPlayerConstants.mPlayer.release();
            MediaPlayerConstants.mPlayer = new MediaPlayer();
            MediaPlayerConstants.mPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mediaPlayer) {
                    updateNotification(false);
                    if (MediaPlayerConstants.isMediaPlayerPlaying) {
                        MediaPlayerConstants.mPlayer.start();
                    }
                    MediaPlayerConstants.isSongPlayed = true;
                }
            });
            MediaPlayerConstants.mPlayer.setOnInfoListener(new MediaPlayer.OnInfoListener() {
                @Override
                public boolean onInfo(MediaPlayer mediaPlayer, int i, int i1) {

                    switch (i) {
                        case MediaPlayer.MEDIA_INFO_BUFFERING_START:
                            updateNotification(true);
                            break;

                        case MediaPlayer.MEDIA_INFO_BUFFERING_END:
                            updateNotification(false);
                            break;

                    }
                    return false;
                }
            });
            String songLink = MediaPlayerConstants.audioName.get(MediaPlayerConstants.songIndex).get("SongLink").replace(" ", "%20");

            Log.e("SONGLINK", "==> " + songLink);

            MediaPlayerConstants.mPlayer.setDataSource(songLink);

            updateNotification(true);

            // Completion always advances forward through playNext, so after a previous song ends,
            // playback continues with the song after it.
            MediaPlayerConstants.mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                    if (MediaPlayerConstants.isSongPlayed) {
                        playNext();
                    }
                }
            });
            MediaPlayerConstants.mPlayer.prepareAsync();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * The cleared flag also stops a player that is still preparing from starting in its
     * onPrepared; with no player only the flag changes.
     */
    public void pause() {
        MediaPlayerConstants.isMediaPlayerPlaying = false;
        if (MediaPlayerConstants.mPlayer != null) {
            MediaPlayerConstants.mPlayer.pause();
        }
    }

    /**
     * Creates and prepares a player only when none exists; otherwise it resumes the current one at
     * its position once it is prepared.
     */
    public void play() {
        // The flag is set before preparation so onPrepared knows to start the player.
        MediaPlayerConstants.isMediaPlayerPlaying = true;
        if (MediaPlayerConstants.mPlayer == null) {
            // A fresh player is not yet prepared, so resume requests and completion handling must
            // wait for onPrepared.
            MediaPlayerConstants.isSongPlayed = false;
            MediaPlayerConstants.mPlayer = new MediaPlayer();
            // This completion listener does nothing, so a song started through play() does not
            // advance to the next one on its own, unlike songs loaded by next or previous.
            MediaPlayerConstants.mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    // Music Completed
                }
            });
            try {
                MediaPlayerConstants.mPlayer.setOnInfoListener(new MediaPlayer.OnInfoListener() {
                    @Override
                    public boolean onInfo(MediaPlayer mediaPlayer, int i, int i1) {

                        switch (i) {
                            case MediaPlayer.MEDIA_INFO_BUFFERING_START:
                                updateNotification(true);
                                break;

                            case MediaPlayer.MEDIA_INFO_BUFFERING_END:
                                updateNotification(false);
                                break;

                        }
                        return false;
                    }
                });
                MediaPlayerConstants.mPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mediaPlayer) {
                        updateNotification(false);
                        if (MediaPlayerConstants.isMediaPlayerPlaying)
                            MediaPlayerConstants.mPlayer.start();
                        MediaPlayerConstants.isSongPlayed = true;
                    }
                });
                // Loads the song at the current songIndex, encoding only spaces.
                String songLink = MediaPlayerConstants.audioName.get(MediaPlayerConstants.songIndex).get("SongLink").replace(" ", "%20");

                Log.e("SONGLINK", "==> " + songLink);

                MediaPlayerConstants.mPlayer.setDataSource(songLink);
                // Asynchronous preparation; the onPrepared listener above starts playback once it
                // is ready.
                MediaPlayerConstants.mPlayer.prepareAsync();

            } catch (IOException e) {
                // On failure the new player stays in mPlayer unprepared, so a later play() does
                // not create another one.
                e.printStackTrace();
            }
        } else if (MediaPlayerConstants.isSongPlayed) {
            // A player still preparing starts in its onPrepared.
            MediaPlayerConstants.mPlayer.start();
        }
    }

    @Override
    public void onDestroy() {
        // Only the base cleanup runs; the static player and flags keep their values after the
        // service is destroyed.
        super.onDestroy();
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // The service is used only through start intents, so binding returns no interface.
        return null;
    }
}
