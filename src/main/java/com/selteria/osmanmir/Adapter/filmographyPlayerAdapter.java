/*
 * RecyclerView adapter listing the songs of one film; each row shows the "FilmSong" and
 * "FilmSinger" entries of its map. Rows take no clicks, and the adapter only displays the list it
 * is given.
 */
package com.selteria.osmanmir.Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selteria.osmanmir.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The song list of one film: song and singer.
 */
public class filmographyPlayerAdapter extends RecyclerView.Adapter<filmographyPlayerAdapter.ViewHolder> {
    Context context;
    /**
     * One map per song, kept by reference; its size is the row count.
     */
    ArrayList<HashMap<String, String>> songs;

    public filmographyPlayerAdapter(Context context, ArrayList<HashMap<String, String>> songs) {
        this.context = context;
        this.songs = songs;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.row_film_song, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // A map missing either key gives null, which the TextView shows as empty text.
        holder.lblFilmSong.setText(songs.get(position).get("FilmSong"));
        holder.lblFilmSinger.setText(songs.get(position).get("FilmSinger"));
    }

    @Override
    public int getItemCount() {
        return songs.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView lblFilmSong, lblFilmSinger;

        ViewHolder(View itemView) {
            super(itemView);
            lblFilmSong = (TextView) itemView.findViewById(R.id.lblFilmSong);
            lblFilmSinger = (TextView) itemView.findViewById(R.id.lblFilmSinger);
        }
    }
}
