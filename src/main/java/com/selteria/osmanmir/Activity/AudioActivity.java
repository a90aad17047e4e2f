/*
 * Drives a music player screen: a category dropdown, a song list fetched for each category, and
 * playback controls. Playback runs in PlayerService, which this screen commands through intents
 * whose action strings name the command. Player state is shared through static fields of
 * MediaPlayerConstants: the player, the playing flag, the song list and index, and
 * isMediaActivityOpen, which is set in onCreate and cleared in onDestroy. A handler loop calls
 * refreshView every second to copy that state into the play icon, song name, seek bar and time
 * labels. Picking a category posts its two ids and rebuilds the list adapter from the reply.
 */
package com.selteria.osmanmir.Activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.selteria.osmanmir.Adapter.AnimatedListAdapter;
import com.selteria.osmanmir.Adapter.AudioAdapter;
import com.selteria.osmanmir.Playear.MediaPlayerConstants;
import com.selteria.osmanmir.Playear.PlayerService;
import com.selteria.osmanmir.R;
import com.selteria.osmanmir.Utils.CustomRequest;
import com.selteria.osmanmir.Utils.DividerItemDecoration;
import com.selteria.osmanmir.Utils.UtilsFile;
import com.selteria.osmanmir.Utils.duainfotech;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AudioActivity extends AppCompatActivity implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {
    /**
     * Static, so these hold the views of the most recently created instance and can be read
     * without a reference to it; each onCreate reassigns them.
     */
    public static View layoutLayer;
    public static RelativeLayout layoutPlayear;
    /**
     * Replaced with a new list on every parsed reply; each map holds "SongName" and "SongLink" for
     * one row.
     */
    ArrayList<HashMap<String, String>> SongDetail;
    AudioManager audioManager;
    RelativeLayout btnBack;
    RelativeLayout btnNext;
    RelativeLayout btnPlayPause;
    RelativeLayout btnPrevious;
    Context context;
    ProgressDialog dialog;
    Typeface font;
    Handler handler;
    ImageView imgPlayPause;
    ImageView imgViewArrow;
    RelativeLayout layoutCategory;
    RelativeLayout layoutTitleList;
    TextView lblEnd;
    TextView lblHeader;
    TextView lblListTitle;
    TextView lblNoFound;
    TextView lblSongname;
    TextView lblStart;
    ListView listView;
    /**
     * Reposts itself every second on handler; onDestroy removes it, which ends the loop.
     */
    private Runnable runnableRefresh;
    SeekBar seekProgress;
    SeekBar seekVolume;
    RecyclerView videolist;
    /**
     * True while the user drags the progress bar, so refreshView does not overwrite the drag
     * position with the player's position.
     */
    boolean isTouchingToSeekBar = false;
    /**
     * Order must match the position checks in the item listener built in rotateImage; position 0,
     * "Bollywood", is also the category onCreate loads with ids "1" and "1".
     */
    String[] titles = {"Bollywood", "Dhollywood", "Ghazal", "Bhajan", "Qawali", "Sugam", "Other"};

    /**
     * Binds the views, applies the font, wires the listeners, sets the music volume, starts the
     * first category load and the one-second refresh loop, and finally decides whether the overlay
     * blocks the player.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window feature must be requested before setContentView or the platform throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_audio);
        this.context = this;
        this.font = Typeface.createFromAsset(getAssets(), "fonts/opensanssemibold.ttf");
        // Reset to false in onDestroy, so it is true only while this screen exists.
        MediaPlayerConstants.isMediaActivityOpen = true;
        layoutLayer = findViewById(R.id.layoutLayer);
        layoutPlayear = (RelativeLayout) findViewById(R.id.layoutPlayear);
        this.lblHeader = (TextView) findViewById(R.id.lblHeader);
        this.lblListTitle = (TextView) findViewById(R.id.lblListTitle);
        this.lblStart = (TextView) findViewById(R.id.lblStart);
        this.lblEnd = (TextView) findViewById(R.id.lblEnd);
        this.lblSongname = (TextView) findViewById(R.id.lblSongname);
        this.lblNoFound = (TextView) findViewById(R.id.lblNoFound);
        this.seekProgress = (SeekBar) findViewById(R.id.seekProgress);
        this.seekVolume = (SeekBar) findViewById(R.id.seekVolume);
        this.imgViewArrow = (ImageView) findViewById(R.id.imgViewArrow);
        this.imgPlayPause = (ImageView) findViewById(R.id.imgPlayPause);
        this.btnBack = (RelativeLayout) findViewById(R.id.btnBack);
        this.layoutTitleList = (RelativeLayout) findViewById(R.id.layoutTitleList);
        this.layoutCategory = (RelativeLayout) findViewById(R.id.layoutCategory);
        this.btnPlayPause = (RelativeLayout) findViewById(R.id.btnPlayPause);
        this.btnNext = (RelativeLayout) findViewById(R.id.btnNext);
        this.btnPrevious = (RelativeLayout) findViewById(R.id.btnPrevious);
        this.listView = (ListView) findViewById(R.id.listView);
        this.videolist = (RecyclerView) findViewById(R.id.videolist);
        this.videolist.setLayoutManager(new LinearLayoutManager(this.context));
        this.videolist.setItemAnimator(new DefaultItemAnimator());
        this.videolist.addItemDecoration(new DividerItemDecoration(this.context, LinearLayoutManager.VERTICAL));
        this.audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        this.lblHeader.setTypeface(this.font);
        this.lblListTitle.setTypeface(this.font);
        this.lblStart.setTypeface(this.font);
        this.lblEnd.setTypeface(this.font);
        this.lblSongname.setTypeface(this.font);
        this.lblNoFound.setTypeface(this.font);
        this.lblListTitle.setText("Bollywood");
        this.listView.setAdapter(new AnimatedListAdapter(this, this.titles));
        // One dialog serves every load: each AudioDetails call shows it and each reply path
        // dismisses it. It is left cancelable, so the back key can close it while a request is
        // running.
        this.dialog = new ProgressDialog(this.context);
        this.dialog.setMessage("Loading Data");
        this.btnBack.setOnClickListener(this);
        this.layoutTitleList.setOnClickListener(this);
        this.layoutCategory.setOnClickListener(this);
        this.btnPlayPause.setOnClickListener(this);
        this.btnPrevious.setOnClickListener(this);
        this.btnNext.setOnClickListener(this);
        // The bar counts raw STREAM_MUSIC steps from 0 to 14; the bar and the stream are both set
        // to 10, so they agree at launch.
        this.seekVolume.setMax(14);
        this.seekVolume.setProgress(10);
        this.audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 10, 0);
        this.seekProgress.setOnSeekBarChangeListener(this);
        // Registered after setProgress(10), so that initial value does not pass through this
        // listener.
        this.seekVolume.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Progress maps one to one to a volume step; flag 0 changes the volume without
                // showing the system volume panel.
                AudioActivity.this.audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, progress, 0);
            }
        });
        // Loads the first category so the list matches the title text "Bollywood".
        AudioDetails("1", "1");
        // Created on the main thread in onCreate, so the posted runnable runs there and may touch
        // views.
        this.handler = new Handler();
        this.runnableRefresh = new Runnable() {
            @Override
            public void run() {
                AudioActivity.this.refreshView();
                AudioActivity.this.handler.postDelayed(this, 1000L);
            }
        };
        this.handler.postDelayed(this.runnableRefresh, 1000L);
        // Checked only once, at creation. With no player yet the overlay stays visible and its
        // clicks go to onClick, which has no case for its id and so does nothing.
        if (MediaPlayerConstants.mPlayer == null) {
            layoutLayer.setOnClickListener(this);
            layoutLayer.setVisibility(View.VISIBLE);
            return;
        }
        layoutLayer.setVisibility(View.GONE);
        layoutLayer.setOnClickListener(null);
    }

    /**
     * Dispatches clicks by view id. The play/pause icon changes at once from the shared playing
     * flag, before the service acts; refreshView resets it from the same flag within a second.
     * layoutCategory is registered here too but has no case, so its clicks do nothing.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnBack:
                onBackPressed();
                break;
            case R.id.layoutTitleList:
                rotateImage();
                break;
            case R.id.btnPlayPause:
                if (MediaPlayerConstants.isMediaPlayerPlaying) {
                    this.imgPlayPause.setImageResource(R.drawable.playicon);
                    performAction("MediaPlayerServices.pause");
                    break;
                } else {
                    this.imgPlayPause.setImageResource(R.drawable.pauseicon);
                    performAction("MediaPlayerServices.play");
                    break;
                }
            // Two seconds after the command the end label is refreshed, giving the service time to
            // move to the next track; the null check uses the player as it is now, and the delayed
            // task reads the player again when it runs.
            case R.id.btnNext:
                performAction("MediaPlayerServices.next");
                if (MediaPlayerConstants.mPlayer != null) {
                    this.handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            String total_dur = duainfotech.milliSecondsToTimer(MediaPlayerConstants.mPlayer.getDuration());
                            AudioActivity.this.lblEnd.setText(total_dur);
                        }
                    }, 2000L);
                    break;
                }
                break;
            // Same delayed duration refresh as for next, after the service moves to the previous
            // track.
            case R.id.btnPrevious:
                performAction("MediaPlayerServices.previous");
                if (MediaPlayerConstants.mPlayer != null) {
                    this.handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            String total_dur = duainfotech.milliSecondsToTimer(MediaPlayerConstants.mPlayer.getDuration());
                            AudioActivity.this.lblEnd.setText(total_dur);
                        }
                    }, 2000L);
                    break;
                }
                break;
        }
    }

    /**
     * Fires both for user drags and for refreshView's setProgress; progress is in milliseconds
     * because the max is the track duration, e.g. a progress of 83000 is formatted by
     * milliSecondsToTimer for the start label.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        this.lblStart.setText(duainfotech.milliSecondsToTimer(progress));
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        this.isTouchingToSeekBar = true;
    }

    /**
     * Seeks once, on release, not on every move; the value is a position in milliseconds because
     * refreshView sets the bar's max to getDuration.
     */
    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        this.isTouchingToSeekBar = false;
        int progress = this.seekProgress.getProgress();
        MediaPlayerConstants.mPlayer.seekTo(progress);
    }

    @Override
    protected void onDestroy() {
        // Tell the service to refresh its own view now that this screen is closing. Clear the flag,
        // stop the refresh loop and close the loading dialog before the superclass teardown.
        Intent myIntent = new Intent(this, PlayerService.class);
        myIntent.setAction("MediaPlayerServices.updateView");
        startService(myIntent);
        MediaPlayerConstants.isMediaActivityOpen = false;
        this.handler.removeCallbacks(this.runnableRefresh);
        this.dialog.dismiss();
        super.onDestroy();
    }

    /**
     * Toggles the category dropdown; the arrow's tag records the state, "Top" meaning open.
     * Opening turns the arrow from 0 to 180 degrees, grows the list from zero height and attaches
     * the item listener. Closing reverses both animations, hides layoutCategory and removes the
     * listener. Each animation lasts 500 ms.
     */
    private void rotateImage() {
        ScaleAnimation scaleAnimation;
        RotateAnimation rotateAnimation;
        if (this.imgViewArrow.getTag() == "Top") {
            // The pivot is relative to the view itself, so the arrow turns about its centre.
            rotateAnimation = new RotateAnimation(180.0f, 0.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            // Only Y scales, from 1 to 0, about a pivot given in pixels one pixel from the
            // top-left corner, so the list folds up toward its top edge.
            scaleAnimation = new ScaleAnimation(1.0f, 1.0f, 1.0f, 0.0f, 1.0f, 1.0f);
            this.layoutCategory.setVisibility(View.GONE);
            // Dropping the listener means taps on the collapsing list select nothing.
            this.listView.setOnItemClickListener(null);
            this.imgViewArrow.setTag("Bottom");
        } else {
            rotateAnimation = new RotateAnimation(0.0f, 180.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            scaleAnimation = new ScaleAnimation(1.0f, 1.0f, 0.0f, 1.0f, 1.0f, 1.0f);
            this.layoutCategory.setVisibility(View.VISIBLE);
            // Sets the title, closes the dropdown, then loads the chosen category.
            this.listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    AudioActivity.this.lblListTitle.setText(AudioActivity.this.listView.getItemAtPosition(position).toString());
                    AudioActivity.this.rotateImage();
                    // Map the list position to the film category and audio type ids of the API
                    if (position == 0) {
                        AudioActivity.this.AudioDetails("1", "1");
                    } else if (position == 1) {
                        AudioActivity.this.AudioDetails("2", "1");
                    } else if (position == 2) {
                        // Ghazal: film category "0" with audio type "2".
                        AudioActivity.this.AudioDetails("0", "2");
                    } else if (position == 3) {
                        AudioActivity.this.AudioDetails("0", "3");
                    } else if (position == 4) {
                        AudioActivity.this.AudioDetails("0", "4");
                    } else if (position == 5) {
                        // Sugam sends type "6" and Other sends type "5", the reverse of their list
                        // order.
                        AudioActivity.this.AudioDetails("0", "6");
                    } else if (position == 6) {
                        AudioActivity.this.AudioDetails("0", "5");
                    }
                }
            });
            this.imgViewArrow.setTag("Top");
        }
        rotateAnimation.setInterpolator(new DecelerateInterpolator());
        rotateAnimation.setRepeatCount(0);
        rotateAnimation.setDuration(500L);
        // Keeps the arrow at its end angle; without it the arrow would snap back to its layout
        // angle after 500 ms.
        rotateAnimation.setFillAfter(true);
        this.imgViewArrow.startAnimation(rotateAnimation);
        scaleAnimation.setInterpolator(new DecelerateInterpolator());
        scaleAnimation.setRepeatCount(0);
        scaleAnimation.setDuration(500L);
        scaleAnimation.setFillAfter(true);
        // Only the list is scaled; layoutCategory's visibility was already set before either
        // animation starts.
        this.listView.startAnimation(scaleAnimation);
    }

    /**
     * Shows the dialog and posts the two ids under "filmcategoryid" and "audiotypeid". On a reply
     * it rebuilds SongDetail from the "data" array and swaps the adapter. On an error it dismisses
     * the dialog and may call itself with the same ids, and each repeat shows the dialog again.
     */
    private void AudioDetails(final String film_cat, final String audio_id) {
        this.dialog.show();
        Map<String, String> jsonParams = new HashMap<>();
        jsonParams.put("filmcategoryid", film_cat);
        jsonParams.put("audiotypeid", audio_id);
        CustomRequest customRequest = new CustomRequest(Request.Method.POST, "http://artist.example/php/main/api/operations/audio", jsonParams, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    JSONArray jsonArray = response.getJSONArray("data");
                    AudioActivity.this.SongDetail = new ArrayList<>();
                    // When the array is empty the loop never runs, so no adapter is set: the
                    // previous category's rows stay attached but hidden while videolist is GONE.
                    if (jsonArray.length() == 0) {
                        AudioActivity.this.lblNoFound.setVisibility(View.VISIBLE);
                        AudioActivity.this.videolist.setVisibility(View.GONE);
                        AudioActivity.this.dialog.dismiss();
                    } else {
                        AudioActivity.this.lblNoFound.setVisibility(View.GONE);
                        AudioActivity.this.videolist.setVisibility(View.VISIBLE);
                        AudioActivity.this.dialog.dismiss();
                    }
                    // A missing "song" or "link" key throws JSONException and stops the loop. The
                    // adapter is set only on the last item, so a partial result is never shown,
                    // and the catch hides the list of the category before.
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject childJSONObject = jsonArray.getJSONObject(i);
                        HashMap<String, String> map = new HashMap<>();
                        map.put("SongName", childJSONObject.getString("song"));
                        map.put("SongLink", childJSONObject.getString("link"));
                        AudioActivity.this.SongDetail.add(map);
                        // Setting the adapter on the last pass means the list changes only after
                        // every row has parsed; with 3 items that happens when i is 2.
                        if (i == jsonArray.length() - 1) {
                            AudioActivity.this.videolist.setAdapter(new AudioAdapter(AudioActivity.this.context, AudioActivity.this.SongDetail));
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    AudioActivity.this.videolist.setVisibility(View.GONE);
                    AudioActivity.this.dialog.dismiss();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.i("ERROR SPLASH", "count==>" + error.toString());
                AudioActivity.this.dialog.dismiss();
                // Retry on timeouts while the device is still online
                if (!AudioActivity.this.isFinishing() && UtilsFile.hasConnection(AudioActivity.this.context) && ((error instanceof TimeoutError) || (error.networkResponse != null && error.networkResponse.statusCode == 408))) {
                    AudioActivity.this.AudioDetails(film_cat, audio_id);
                }
            }
        });
        // With caching off, switching back to a category requests it from the server again.
        customRequest.setShouldCache(false);
        UtilsFile.getRequestQueue(this.context).add(customRequest);
    }

    /**
     * Called once a second by the refresh loop. The play icon follows the playing flag even with
     * no player. With a player it shows the name at songIndex in audioName and, unless the user is
     * dragging, sets the bar's max to the duration and its progress to the current position, both
     * in milliseconds; e.g. at 45000 of 200000 the thumb sits at 22.5%.
     */
    private void refreshView() {
        if (MediaPlayerConstants.isMediaPlayerPlaying) {
            this.imgPlayPause.setImageResource(R.drawable.pauseicon);
        } else {
            this.imgPlayPause.setImageResource(R.drawable.playicon);
        }
        if (MediaPlayerConstants.mPlayer != null) {
            // Each tick schedules one such task on a new Handler bound to the main looper; these
            // tasks are not on handler, so the removeCallbacks in onDestroy does not cancel them.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    String total_dur = duainfotech.milliSecondsToTimer(MediaPlayerConstants.mPlayer.getDuration());
                    AudioActivity.this.lblEnd.setText(total_dur);
                }
            }, 1500L);
            // Requires audioName and songIndex to be set whenever mPlayer is not null; an index
            // outside the list throws here.
            this.lblSongname.setText(MediaPlayerConstants.audioName.get(MediaPlayerConstants.songIndex).get("SongName"));
            if (!this.isTouchingToSeekBar) {
                this.seekProgress.setMax(MediaPlayerConstants.mPlayer.getDuration());
                this.seekProgress.setProgress(MediaPlayerConstants.mPlayer.getCurrentPosition());
                this.lblStart.setText(duainfotech.milliSecondsToTimer(MediaPlayerConstants.mPlayer.getCurrentPosition()));
            }
        }
    }

    private String convertDuration(long duration) {
        String minutes;
        String seconds;
        try {
            long hours = duration / 3600000;
            long minutes2 = (duration - (3600000 * hours)) / 60000;
            String minutes3 = String.valueOf(minutes2);
            if (minutes3.equals(0)) {
                minutes = "00";
            } else {
                minutes = minutes3;
            }
            long seconds2 = (duration - (60000 * minutes2)) - (hours * 3600000);
            String seconds3 = String.valueOf(seconds2);
            if (seconds3.length() < 2) {
                seconds = "00";
            } else {
                seconds = seconds3.substring(0, 2);
            }
            if (hours > 0) {
                return hours + ":" + minutes + ":" + seconds;
            }
            return minutes + ":" + seconds;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Sends one command to PlayerService as the intent's action; startService creates the service
     * if needed or hands the intent to the running one. This screen sends play, pause, next and
     * previous from here, and updateView from onDestroy.
     */
    private void performAction(String mediaPlayerServices) {
        Intent playIntent = new Intent(this.context, PlayerService.class);
        playIntent.setAction(mediaPlayerServices);
        this.context.startService(playIntent);
    }
}
