/*
 * RecyclerView adapter for the films of one category; each row shows "FilmName" and loads
 * "FilmoImage" through the shared image loader. The list is kept in the static fimloDetail and the
 * category string in type. A tap opens FilmographyDetails with the row position as "POS" and the
 * category as "TYPE".
 */
package com.selteria.osmanmir.Adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.selteria.osmanmir.Activity.FilmographyDetails;
import com.selteria.osmanmir.R;
import com.selteria.osmanmir.Utils.UILUtils;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Film rows of one category. The list shown last stays in fimloDetail, whose size
 * FilmographyDetails pages through.
 */
public class FilmographyAdapter extends RecyclerView.Adapter<FilmographyAdapter.ViewHolder> {
    public static ArrayList<HashMap<String, String>> fimloDetail;
    Context context;
    /**
     * The category label is passed unchanged to the details screen; this adapter makes no other
     * use of it.
     */
    String type;
    ImageLoader imageLoader;

    public FilmographyAdapter(Context context, ArrayList<HashMap<String, String>> films, String type) {
        this.context = context;
        this.type = type;
        // Assigning the static field makes the most recently built adapter's list the one that
        // every instance reads, including in getItemCount.
        fimloDetail = films;
        imageLoader = UILUtils.getImageLoader(context);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.row_filmography, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        holder.lblFilmName.setText(fimloDetail.get(position).get("FilmName"));
        imageLoader.displayImage(fimloDetail.get(position).get("FilmoImage"), holder.imgFilm, UILUtils.getDisplayOption());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, FilmographyDetails.class);
                intent.putExtra("POS", position);
                // The film itself is not passed; only its position and category go into the
                // extras.
                intent.putExtra("TYPE", type);
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return fimloDetail.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView imgFilm;
        TextView lblFilmName;

        ViewHolder(View itemView) {
            super(itemView);
            imgFilm = (ImageView) itemView.findViewById(R.id.imgFilm);
            lblFilmName = (TextView) itemView.findViewById(R.id.lblFilmName);
        }
    }
}
