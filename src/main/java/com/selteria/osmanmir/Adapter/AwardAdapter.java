/*
 * RecyclerView adapter for award rows. Each row fills four labels from its map and loads
 * "AwardThumbnail" through the shared image loader with the common cache options. A tap on the
 * picture, not on the whole row, opens PosterViewActivity with the "AwardPhoto" URL as its
 * "intentFlagPosterLink" extra.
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
import com.selteria.osmanmir.Activity.PosterViewActivity;
import com.selteria.osmanmir.R;
import com.selteria.osmanmir.Utils.UILUtils;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Award or nomination rows; a tap on the picture opens the full photo.
 */
public class AwardAdapter extends RecyclerView.Adapter<AwardAdapter.ViewHolder> {
    Context context;
    /**
     * One map per award, read by the keys AwardName, AwardDate, AwardVanue, AwardDesc,
     * AwardThumbnail and AwardPhoto. A missing key gives null, which the TextView shows as empty
     * text.
     */
    ArrayList<HashMap<String, String>> awards;
    ImageLoader imageLoader;

    public AwardAdapter(Context context, ArrayList<HashMap<String, String>> awards) {
        this.context = context;
        this.awards = awards;
        imageLoader = UILUtils.getImageLoader(context);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.row_award, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Declared final so the click listener below can read the map of this position.
        final HashMap<String, String> award = awards.get(position);
        holder.lblAwardName.setText(award.get("AwardName"));
        holder.lblAwardDate.setText(award.get("AwardDate"));
        holder.lblAwardVanue.setText(award.get("AwardVanue"));
        holder.lblAwardDesc.setText(award.get("AwardDesc"));
        // The thumbnail appears in the row and the full photo only in the viewer, so each award
        // keeps two URLs.
        imageLoader.displayImage(award.get("AwardThumbnail"), holder.imgAward, UILUtils.getDisplayOption());
        // The listener is set again on every bind, replacing the one left from the view's previous
        // position when rows are recycled.
        holder.imgAward.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, PosterViewActivity.class);
                intent.putExtra("intentFlagPosterLink", award.get("AwardPhoto"));
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return awards.size();
    }

    /**
     * Looks up the picture and the four labels once per row view, so binding only fills them in.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView imgAward;
        TextView lblAwardName, lblAwardDate, lblAwardVanue, lblAwardDesc;

        ViewHolder(View itemView) {
            super(itemView);
            imgAward = (ImageView) itemView.findViewById(R.id.imgAward);
            lblAwardName = (TextView) itemView.findViewById(R.id.lblAwardName);
            lblAwardDate = (TextView) itemView.findViewById(R.id.lblAwardDate);
            lblAwardVanue = (TextView) itemView.findViewById(R.id.lblAwardVanue);
            lblAwardDesc = (TextView) itemView.findViewById(R.id.lblAwardDesc);
        }
    }
}
