/*
 * Shows filmography entries for one of two categories, chosen from a drop-down above the list.
 * onCreate loads category "1". Tapping the title bar runs rotateImage, which animates the
 * drop-down open or closed and, while it is open, sends the picked row's index plus one to
 * filmographydetail. That loader shows the dialog and POSTs the id as "filmcategoryid". It turns
 * each "data" item's photo and name into a map and sets a FilmographyAdapter that also receives
 * the id. Timeouts and HTTP 408 replies resend the same id while the screen is open and the device
 * is online.
 */
package com.selteria.osmanmir.Activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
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
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.selteria.osmanmir.Adapter.AnimatedListAdapter;
import com.selteria.osmanmir.Adapter.FilmographyAdapter;
import com.selteria.osmanmir.R;
import com.selteria.osmanmir.Utils.CustomRequest;
import com.selteria.osmanmir.Utils.DividerItemDecoration;
import com.selteria.osmanmir.Utils.UtilsFile;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FilmographyActivity extends AppCompatActivity implements View.OnClickListener {
    TextView lblListTitle,lblHeader;
    ImageView imgViewArrow;
    RelativeLayout layoutTitleList, layoutCategory,btnBack;
    ListView listView;
    Context context;
    RecyclerView recyclerView;
    /**
     * Loaded once from assets in onCreate and applied to the header and the list title.
     */
    Typeface font;
    ArrayList<HashMap<String, String>> filmography;
    ProgressDialog dialog;
    /**
     * Row i pairs with server category id i + 1, so "Bollywood" sends "1" and "Dhollywood" sends
     * "2".
     */
    String[] titles = {"Bollywood", "Dhollywood"};
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_filmography);
        context=this;
        font= Typeface.createFromAsset(getAssets(),"fonts/opensanssemibold.ttf");
        lblListTitle = (TextView) findViewById(R.id.lblListTitle);
        lblHeader= (TextView) findViewById(R.id.lblHeader);
        imgViewArrow = (ImageView) findViewById(R.id.imgViewArrow);
        btnBack= (RelativeLayout) findViewById(R.id.btnBack);
        layoutTitleList = (RelativeLayout) findViewById(R.id.layoutTitleList);
        layoutCategory= (RelativeLayout) findViewById(R.id.layoutCategory);
        listView=(ListView)findViewById(R.id.listView);

        recyclerView= (RecyclerView) findViewById(R.id.filmographylist);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        recyclerView.addItemDecoration(new DividerItemDecoration(context, LinearLayoutManager.VERTICAL));

        // Starts at "Bollywood" to match the id "1" loaded at the end of onCreate.
        lblListTitle.setText("Bollywood");
        listView.setAdapter(new AnimatedListAdapter(this, titles));
        lblHeader.setTypeface(font);
        lblListTitle.setTypeface(font);
        // One non-cancelable dialog serves every load; only filmographydetail's listeners and
        // onDestroy close it.
        dialog = new ProgressDialog(context);
        dialog.setMessage("Loading Data");
        dialog.setCancelable(false);
        btnBack.setOnClickListener(this);
        layoutTitleList.setOnClickListener(this);
        layoutCategory.setOnClickListener(this);
        // Id "1" is row 0 plus one, the same id a pick of the first row would send.
        filmographydetail("1");

    }

    @Override
    protected void onDestroy() {
        // A reply that comes after the screen is gone finds the dialog already closed.
        dialog.dismiss();
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        // layoutCategory is registered as a listener but matches no case, so its clicks do nothing
        // here.
        switch (v.getId()){
            case R.id.btnBack:
                onBackPressed();
                break;
            case R.id.layoutTitleList:
                rotateImage();
                break;
        }
    }

    /**
     * Toggles the category drop-down. The arrow's tag holds the open or closed state between
     * calls, as in EventsActivity.
     */
    private void rotateImage() {
        RotateAnimation rotateAnimation;
        ScaleAnimation scaleAnimation;
        // The tag is "Top" only after the open branch has set it, so this branch closes the
        // drop-down.
        if (imgViewArrow.getTag() == "Top") {
            rotateAnimation = new RotateAnimation(180, 0, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            // from scaleX, toScaleX, fromScaleY, toScaleY
            scaleAnimation = new ScaleAnimation(1, 1, 1, 0, 1, 1);
            // Hiding the layout and dropping the item listener keeps the collapsed list from
            // starting a load.
            layoutCategory.setVisibility(View.GONE);
            listView.setOnItemClickListener(null);
            imgViewArrow.setTag("Bottom");
        } else {
            rotateAnimation = new RotateAnimation(0, 180, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            // The pivot (1,1) is in absolute pixels, so the list grows down from its top-left
            // corner and later shrinks back toward it.
            scaleAnimation = new ScaleAnimation(1, 1, 0, 1, 1, 1);
            // from scaleX, toScaleX, fromScaleY, toScaleY
            layoutCategory.setVisibility(View.VISIBLE);
            // Installed again on each opening, so rows respond only while the drop-down is open.
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    lblListTitle.setText(listView.getItemAtPosition(position).toString());
                    // The tag is now "Top", so this closes the drop-down before the load starts.
                    rotateImage();

                    // category ids on the server start at 1
                    filmographydetail(String.valueOf(position+1));
                }
            });

            imgViewArrow.setTag("Top");
        }

        // Both animations use 500 ms with easing. setFillAfter holds the end frame, so a closed
        // list stays at zero height and the arrow keeps its turn.
        rotateAnimation.setInterpolator(new DecelerateInterpolator());
        rotateAnimation.setRepeatCount(0);
        rotateAnimation.setDuration(500);
        rotateAnimation.setFillAfter(true);
        imgViewArrow.startAnimation(rotateAnimation);

        scaleAnimation.setInterpolator(new DecelerateInterpolator());
        scaleAnimation.setRepeatCount(0);
        scaleAnimation.setDuration(500);
        scaleAnimation.setFillAfter(true);
        listView.startAnimation(scaleAnimation);

    }

    /**
     * Sends the category id and rebuilds the list from the reply. The id is final so the retry and
     * the adapter can both use it.
     */
    private void filmographydetail(final String type) {

        // Every path below closes the dialog: the last parsed row, an empty array, a parse failure
        // and a network error.
        dialog.show();
        Map<String, String> map = new HashMap<>();
        map.put("filmcategoryid", type);
        CustomRequest request = new CustomRequest(Request.Method.POST, "http://artist-app.example/php/main/api/operations/film", map, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {

                try {
                    // A missing or non-array "data" throws here and reaches the catch, which only
                    // closes the dialog.
                    JSONArray jsonArray = response.getJSONArray("data");
                    // A fresh list for each reply, so earlier categories never mix into this one.
                    filmography = new ArrayList<>();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        HashMap<String, String> hashMap = new HashMap<>();
                        // A missing "photo" or "name" makes getString throw. The catch stops
                        // parsing and closes the dialog, and the adapter is not replaced.
                        hashMap.put("FilmoImage", jsonObject.getString("photo"));
                        hashMap.put("FilmName", jsonObject.getString("name"));

                        filmography.add(hashMap);

                        // The adapter is built once, after the last row; with 2 rows that happens
                        // at i = 1.
                        if (i==jsonArray.length()-1)
                        {
                            // The category id goes to the adapter along with the rows.
                            recyclerView.setAdapter(new FilmographyAdapter(context,filmography,type));
                            dialog.dismiss();
                        }
                    }
                    // An empty result closes the dialog and empties the list.
                    if (jsonArray.length() == 0) {
                        recyclerView.setAdapter(new FilmographyAdapter(context,filmography,type));
                        dialog.dismiss();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    dialog.dismiss();
                }
            }
        },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.i("ERROR SPLASH", "count==>" + error.toString());
                        dialog.dismiss();
                        Log.i("ERROR SPLASH", "count==>" + error.toString());
                        if (!isFinishing() && UtilsFile.hasConnection(context)) {
                            // networkResponse is null when no HTTP reply arrived, so it is checked
                            // before its status code is read. Any other failure, such as a 500
                            // reply, only closes the dialog.
                            if (error instanceof TimeoutError || (error.networkResponse != null && error.networkResponse.statusCode == 408)) {
                                // Resends the same id; filmographydetail shows the dialog again at
                                // its start.
                                filmographydetail(type);
                            }
                        }
                    }
                }
        ) {

        };
        // Volley will not store or reuse this reply, so each category pick goes to the network.
        request.setShouldCache(false);
        RequestQueue requestQueue = UtilsFile.getRequestQueue(context);
        requestQueue.add(request);
    }
}
