/*
 * RecyclerView adapter for the gallery grid. Each cell loads the "thumbnail" URL of its map
 * through the shared image loader with the common cache options. A tap opens PosterViewActivity
 * with the "CelebrityImage" URL as its "intentFlagPosterLink" extra.
 */
package com.selteria.osmanmir.Adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.selteria.osmanmir.Activity.PosterViewActivity;
import com.selteria.osmanmir.R;
import com.selteria.osmanmir.Utils.UILUtils;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Gallery thumbnails; a tap opens the full photo.
 */
public class GalleryImageAdapter extends RecyclerView.Adapter<GalleryImageAdapter.ViewHolder> {
    Context context;
    /**
     * One map per image, read by the keys thumbnail and CelebrityImage; the list is kept by
     * reference.
     */
    ArrayList<HashMap<String, String>> images;
    ImageLoader imageLoader;

    public GalleryImageAdapter(Context context, ArrayList<HashMap<String, String>> images) {
        this.context = context;
        this.images = images;
        imageLoader = UILUtils.getImageLoader(context);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.row_gallery, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Declared final so the listener opens the photo from this cell's own map.
        final HashMap<String, String> image = images.get(position);
        imageLoader.displayImage(image.get("thumbnail"), holder.imgGallery, UILUtils.getDisplayOption());
        holder.imgGallery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, PosterViewActivity.class);
                intent.putExtra("intentFlagPosterLink", image.get("CelebrityImage"));
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return images.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView imgGallery;

        ViewHolder(View itemView) {
            super(itemView);
            // The root of the row layout is itself the ImageView, so the item view is cast
            // directly; any other root type would throw ClassCastException.
            imgGallery = (ImageView) itemView;
        }
    }
}
