/*
 * Holds the playback state shared through static fields by PlayerService and other code: the
 * single MediaPlayer, the song list of maps read by the keys "SongName" and "SongLink", the
 * current index and three status flags.
 */
package com.selteria.osmanmir.Playear;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;

import java.util.ArrayList;
import java.util.HashMap;

public class MediaPlayerConstants {
    public static MediaPlayer mPlayer;
    public static int songIndex = 0;
    public static boolean isMediaPlayerPlaying = false, isMediaActivityOpen = false, isSongPlayed = false;
    public static ArrayList<HashMap<String, String>> audioName;
    public static Context context;
    public static AudioManager audioManager;
}
