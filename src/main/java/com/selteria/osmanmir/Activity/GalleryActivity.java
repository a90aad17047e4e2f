/*
 * Shows a two-column grid of gallery images for one of two categories, Photography or Celebrity,
 * chosen from a drop-down list under the title. onCreate sets up the grid and the list, then loads
 * Photography. Picking a list item calls gallerycelebritydetails with the matching type. Each load
 * shows a blocking progress dialog, posts the type, turns every data entry into a map of photo and
 * thumbnail URLs, and gives the full list to a new grid adapter. rotateImage opens and closes the
 * list, and an item click calls it too, so picking a category also closes the list.
 */
package com.selteria.osmanmir.Activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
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
import com.android.volley.Response;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.selteria.osmanmir.Adapter.AnimatedListAdapter;
import com.selteria.osmanmir.Adapter.GalleryImageAdapter;
import com.selteria.osmanmir.R;
import com.selteria.osmanmir.Utils.CustomRequest;
import com.selteria.osmanmir.Utils.GridSpacingItemDecoration;
import com.selteria.osmanmir.Utils.UtilsFile;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("deprecation")
public class GalleryActivity extends AppCompatActivity implements View.OnClickListener {

    TextView lblListTitle;
    ImageView imgViewArrow;
    RelativeLayout btnBack,layoutTitleList,layoutCategory;
    Context context;
    ListView listView;
    /**
     * Array index equals list position. Position 0 loads Photography and any other position loads
     * Celebrity; index 0 is also the title shown at start.
     */
    String titles[] = { "Photography", "Celebrity" };
    RecyclerView recyclerView;
    /**
     * Replaced on each successful reply.
     */
    ArrayList<HashMap<String, String>> galleryImages;
    /**
     * Shared by every load: shown when a load starts and dismissed on each path out of its reply.
     */
    ProgressDialog dialog;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_gallery);
        context=GalleryActivity.this;
        lblListTitle=(TextView) findViewById(R.id.lblListTitle);
        imgViewArrow=(ImageView) findViewById(R.id.imgViewArrow);
        btnBack=(RelativeLayout) findViewById(R.id.btnBack);
        layoutTitleList=(RelativeLayout) findViewById(R.id.layoutTitleList);
        layoutCategory=(RelativeLayout) findViewById(R.id.layoutCategory);
        listView=(ListView) findViewById(R.id.listView);

        recyclerView= (RecyclerView) findViewById(R.id.photolist);
        recyclerView.setHasFixedSize(true);
        int spanCount = 2;
        int spacing = 0;
        boolean includeEdge = false;
        GridLayoutManager mLayoutManager = new GridLayoutManager(context, spanCount);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // Two columns with zero spacing between cells and no padding at the outer edges.
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(spanCount, spacing, includeEdge));

        lblListTitle.setText(titles[0]);
        listView.setAdapter(new AnimatedListAdapter(this, titles));
        dialog = new ProgressDialog(context);
        dialog.setMessage("Loading Data");
        // Not cancelable, so the screen stays blocked until a reply or an error dismisses it.
        dialog.setCancelable(false);
        btnBack.setOnClickListener(this);
        layoutTitleList.setOnClickListener(this);
        layoutCategory.setOnClickListener(this);
        // The initial category matches titles[0], which is set as the title above.
        gallerycelebritydetails("Photography");
    }

    @Override
    protected void onDestroy() {
        // A reply that comes after the screen is gone finds the dialog already closed.
        dialog.dismiss();
        super.onDestroy();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnBack:
                onBackPressed();
                break;
            case R.id.layoutTitleList:
                rotateImage();
                break;
            default:
                break;
        }
    }
    // Toggles the category list open/closed, animating the arrow and the list
    private void rotateImage() {
        RotateAnimation rotate;
        ScaleAnimation scale;
        // The tag starts unset, so the first toggle opens the list. After that it alternates
        // between Top (open) and Bottom (closed).
        if (imgViewArrow.getTag()=="Top") {
            rotate = new RotateAnimation(180, 0, Animation.RELATIVE_TO_SELF, 0.5f,Animation.RELATIVE_TO_SELF, 0.5f);
            // Closing: the list shrinks vertically from full height to zero, pivoting at pixel
            // (1,1) near its top-left, while the arrow turns back from 180 to 0 degrees.
            scale = new ScaleAnimation(1, 1, 1, 0, 1, 1);
            layoutCategory.setVisibility(View.GONE);
            // Item clicks are removed while the list is closed, so taps on the shrunk list do
            // nothing.
            listView.setOnItemClickListener(null);
            imgViewArrow.setTag("Bottom");
        }else {
            rotate = new RotateAnimation(0, 180, Animation.RELATIVE_TO_SELF, 0.5f,Animation.RELATIVE_TO_SELF, 0.5f);
            // Opening: the list grows from zero to full height from the same pivot, and the arrow
            // turns from 0 to 180 degrees.
            scale = new ScaleAnimation(1, 1, 0, 1, 1, 1);
            layoutCategory.setVisibility(View.VISIBLE);
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view,
                                        int position, long id) {
                    lblListTitle.setText(listView.getItemAtPosition(position).toString());
                    // Closes the list again, because the tag is Top at this point.
                    rotateImage();
                    if(position==0)
                        gallerycelebritydetails("Photography");
                    else
                        gallerycelebritydetails("Celebrity");
                }
            });
            imgViewArrow.setTag("Top");
        }
        rotate.setInterpolator(new DecelerateInterpolator());
        rotate.setRepeatCount(0);
        rotate.setDuration(500);
        // setFillAfter keeps the arrow at its final angle and the list at its final scale; without
        // it both would snap back after the 500 ms run.
        rotate.setFillAfter(true);
        imgViewArrow.startAnimation(rotate);

        scale.setInterpolator(new DecelerateInterpolator());
        scale.setRepeatCount(0);
        scale.setDuration(500);
        scale.setFillAfter(true);
        listView.startAnimation(scale);
    }
    private void gallerycelebritydetails(final String type) {
        // Shown before the request; every outcome below dismisses it.
        dialog.show();
        Map<String, String> params = new HashMap<String, String>();
        params.put("type",type);
        CustomRequest jsonReq = new CustomRequest(Request.Method.POST,"http://api.example/php/main/api/operations/gallery", params,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Log.i("RESPONSE","count==>"+response.toString());
                        try {
                            JSONArray dataArray = response.getJSONArray("data");
                            galleryImages = new ArrayList<>();
                            for(int i=0;i<dataArray.length();i++){
                                JSONObject jsonObject = dataArray.getJSONObject(i);
                                HashMap<String,String> map = new HashMap<String, String>();
                                map.put("CelebrityImage",jsonObject.getString("photo"));
                                map.put("thumbnail",jsonObject.getString("thumbnail"));
                                galleryImages.add(map);
                                // The dialog is dismissed and the adapter attached once, at the
                                // last entry. An empty data array is handled after the loop.
                                if(i==(dataArray.length()-1)){
                                    dialog.dismiss();
                                    recyclerView.setAdapter(new GalleryImageAdapter(context,galleryImages));
                                }

                            }
                            if(dataArray.length()==0){
                                recyclerView.setAdapter(new GalleryImageAdapter(context,galleryImages));
                                dialog.dismiss();
                            }
                        }
                        catch (JSONException e) {
                            e.printStackTrace();
                            // A malformed reply still dismisses the dialog, but no new adapter is
                            // set.
                            dialog.dismiss();
                        }

                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                Log.i("ERROR SPLASH","count==>"+error.toString());
                dialog.dismiss();

                Log.i("ERROR SPLASH","count==>"+error.toString());

                // Only timeouts are retried, and only while the screen is open and a connection
                // exists. The retry shows the dialog again.
                if(!isFinishing()&& UtilsFile.hasConnection(context)){
                    if(error instanceof TimeoutError){
                        gallerycelebritydetails(type);
                    }}
            }
        }){};
        // Volley's cache is bypassed, so every load asks the server.
        jsonReq.setShouldCache(false);
        UtilsFile.getRequestQueue(context).add(jsonReq);
    }
}
