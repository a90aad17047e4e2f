/*
 * RecyclerView adapter for the audio screen's song list; each row shows the "SongName" entry of
 * its map. A tap puts this list and the row's position into the shared MediaPlayerConstants fields
 * and drops any current player. It then asks PlayerService to play through ACTION_NOTIFY_PLAY and
 * hides AudioActivity's layoutLayer.
 */
package com.selteria.osmanmir.Adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selteria.osmanmir.Activity.AudioActivity;
import com.selteria.osmanmir.Playear.MediaPlayerConstants;
import com.selteria.osmanmir.Playear.PlayerService;
import com.selteria.osmanmir.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Song rows of the audio screen. A tap makes this list the player's list and plays the song
 * through PlayerService.
 */
public class AudioAdapter extends RecyclerView.Adapter<AudioAdapter.ViewHolder> {
    Context context;
    /**
     * One map per song. Rows read only its "SongName" key, and the whole list becomes the player's
     * song list on a tap.
     */
    ArrayList<HashMap<String, String>> songs;

    public AudioAdapter(Context context, ArrayList<HashMap<String, String>> songs) {
        this.context = context;
        this.songs = songs;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.row_audio, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        holder.lblSongName.setText(songs.get(position).get("SongName"));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // List and index are set together: tapping row 3 here makes songIndex 3 of this
                // list, replacing whatever list was set before.
                MediaPlayerConstants.audioName = songs;
                MediaPlayerConstants.songIndex = position;
                // play() builds a new player for songIndex only when there is none.
                if (MediaPlayerConstants.mPlayer != null) {
                    // Without the null assignment, play() would reuse the released player instead
                    // of loading the tapped song.
                    MediaPlayerConstants.mPlayer.release();
                    MediaPlayerConstants.mPlayer = null;
                }
                Intent playIntent = new Intent(context, PlayerService.class);
                playIntent.setAction(PlayerService.ACTION_NOTIFY_PLAY);
                context.startService(playIntent);
                // layoutLayer is a static view of AudioActivity, so that screen's layout must
                // already exist when a row is tapped.
                AudioActivity.layoutLayer.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public int getItemCount() {
        return songs.size();
    }

    /**
     * Keeps the title view of a row so that binding skips the findViewById lookup.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView lblSongName;

        ViewHolder(View itemView) {
            super(itemView);
            lblSongName = (TextView) itemView.findViewById(R.id.lblSongName);
        }
    }
}
