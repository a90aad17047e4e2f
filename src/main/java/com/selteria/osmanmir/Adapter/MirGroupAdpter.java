/*
 * RecyclerView adapter for the group members, built from three parallel arrays: drawable ids in
 * img, names in name and instruments in inst, all read at the same row position. Rows have no
 * click handling.
 */
package com.selteria.osmanmir.Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.selteria.osmanmir.R;

/**
 * The group members: picture, name and instrument, paired by index.
 */
public class MirGroupAdpter extends RecyclerView.Adapter<MirGroupAdpter.ViewHolder> {
    Context context;
    /**
     * Drawable resource ids, shown with setImageResource.
     */
    int[] img;
    String[] name;
    String[] inst;

    public MirGroupAdpter(Context context, int[] img, String[] name, String[] inst) {
        this.context = context;
        this.img = img;
        this.name = name;
        this.inst = inst;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.row_group, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.imgMember.setImageResource(img[position]);
        holder.lblMemberName.setText(name[position]);
        holder.lblMemberInst.setText(inst[position]);
    }

    @Override
    public int getItemCount() {
        // The count comes from name alone, so img and inst must be at least as long; five names
        // with four images would throw at position 4.
        return name.length;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView imgMember;
        TextView lblMemberName, lblMemberInst;

        ViewHolder(View itemView) {
            super(itemView);
            imgMember = (ImageView) itemView.findViewById(R.id.imgMember);
            lblMemberName = (TextView) itemView.findViewById(R.id.lblMemberName);
            lblMemberInst = (TextView) itemView.findViewById(R.id.lblMemberInst);
        }
    }
}
