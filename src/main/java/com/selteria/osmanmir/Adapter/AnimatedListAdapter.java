package com.selteria.osmanmir.Adapter;

import android.app.Activity;
import android.widget.ArrayAdapter;

/**
 * The category drop-down of the list screens: one row per title; the item at a position is its
 * title.
 */
public class AnimatedListAdapter extends ArrayAdapter<String> {

    public AnimatedListAdapter(Activity activity, String[] titles) {
        super(activity, android.R.layout.simple_list_item_1, titles);
    }
}
