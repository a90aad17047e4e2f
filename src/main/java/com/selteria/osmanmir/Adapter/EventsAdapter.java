/*
 * RecyclerView adapter for event rows. Each row fills five labels from its map and loads
 * "EventsImage" through the shared image loader. The constructor stores the list in the static
 * eventsDetails. A tap opens EventsDetails with only the row position as "POS", so that position
 * has meaning only against the list held in eventsDetails.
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
import com.selteria.osmanmir.Activity.EventsDetails;
import com.selteria.osmanmir.R;
import com.selteria.osmanmir.Utils.UILUtils;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Event rows. The list shown last stays in eventsDetails, which EventsDetails pages through.
 */
public class EventsAdapter extends RecyclerView.Adapter<EventsAdapter.ViewHolder> {
    /**
     * Because this field is static it outlives the adapter. Building a new EventsAdapter replaces
     * the list for every reader, including rows still bound by an older adapter.
     */
    public static ArrayList<HashMap<String, String>> eventsDetails;
    Context context;
    ImageLoader imageLoader;

    public EventsAdapter(Context context, ArrayList<HashMap<String, String>> events) {
        this.context = context;
        // This stores the caller's list itself, not a copy, so later changes to that list show
        // here too.
        eventsDetails = events;
        imageLoader = UILUtils.getImageLoader(context);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.row_events, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // Each row reads from the static list, not from a list kept by this instance.
        HashMap<String, String> event = eventsDetails.get(position);
        holder.lblEventsName.setText(event.get("EventsName"));
        holder.lblEventsSinger.setText(event.get("EventsSinger"));
        holder.lblEventsDate.setText(event.get("EventsDate"));
        holder.lblEventsVanue.setText(event.get("EventsVanue"));
        holder.lblEventsCountry.setText(event.get("EventsCountry"));
        imageLoader.displayImage(event.get("EventsImage"), holder.imgEvents, UILUtils.getDisplayOption());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, EventsDetails.class);
                // The position is captured at bind time, so tapping the third row sends POS 2.
                intent.putExtra("POS", position);
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        // The count comes from the static list, so a later constructor call changes the size this
        // adapter reports.
        return eventsDetails.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView imgEvents;
        TextView lblEventsName, lblEventsSinger, lblEventsDate, lblEventsVanue, lblEventsCountry;

        ViewHolder(View itemView) {
            super(itemView);
            imgEvents = (ImageView) itemView.findViewById(R.id.imgEvents);
            lblEventsName = (TextView) itemView.findViewById(R.id.lblEventsName);
            lblEventsSinger = (TextView) itemView.findViewById(R.id.lblEventsSinger);
            lblEventsDate = (TextView) itemView.findViewById(R.id.lblEventsDate);
            lblEventsVanue = (TextView) itemView.findViewById(R.id.lblEventsVanue);
            lblEventsCountry = (TextView) itemView.findViewById(R.id.lblEventsCountry);
        }
    }
}
