/*
 * Shows a fixed list of group members, each with a photo, a name and an instrument, in a vertical
 * RecyclerView, with a back button that calls onBackPressed.
 */
package com.selteria.osmanmir.Activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.selteria.osmanmir.Adapter.MirGroupAdpter;
import com.selteria.osmanmir.R;

public class GroupActivity extends AppCompatActivity implements View.OnClickListener {
    Context context;
    RelativeLayout btnBack;
    RecyclerView recyclerView;
    /**
     * img, name and inst are parallel arrays: index i of each describes row i, so all three must
     * keep the same length, five here.
     */
    int[] img = {R.drawable.nazirmir,R.drawable.ayubmir,R.drawable.abdulmir,R.drawable.ramizmir,R.drawable.yusufmir};
    String[] name = {"Arjun Rao","Vikram Das","Nikhil Sen","Rohan Iyer","Kabir Nair"};
    String[] inst = {"Benjo Player","Tabla Player","Tabla Player","Keyboard Player","Rhythm Player"};
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_group);
        context=GroupActivity.this;
        btnBack=(RelativeLayout) findViewById(R.id.btnBack);
        recyclerView= (RecyclerView) findViewById(R.id.grouplist);
        btnBack.setOnClickListener(this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);
        // The adapter receives all three arrays once, in onCreate; this screen makes no network
        // load.
        recyclerView.setAdapter(new MirGroupAdpter(context,img,name,inst));
    }

    @Override
    public void onClick(View view) {
       switch(view.getId()){
           case R.id.btnBack:
               onBackPressed();
               break;
       }
    }
}
