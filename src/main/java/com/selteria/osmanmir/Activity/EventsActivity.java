/*
 * Shows a server-provided list of events, with a drop-down that switches between upcoming items,
 * events and tours. onCreate wires the views and starts the upcoming load. Tapping the title bar
 * runs rotateImage, which animates the arrow and the category list open or closed. While the list
 * is open, a picked row goes to upcomingeventsDetails or eventsDetails. Both loaders POST through
 * a Volley queue, rebuild the eventsDetail field from the reply's "data" array, set a new
 * EventsAdapter on the RecyclerView, and switch visibility between lblEventRecord and the list,
 * sharing one progress dialog.
 */
package com.selteria.osmanmir.Activity;

import android.app.ProgressDialog;
import android.content.Context;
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
import com.selteria.osmanmir.Adapter.EventsAdapter;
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

public class EventsActivity extends AppCompatActivity implements View.OnClickListener {
    TextView lblListTitle,lblEventRecord;
    ImageView imgViewArrow;
    RelativeLayout layoutTitleList, layoutCategory,btnBack;
    ListView listView;
    Context context;
    /**
     * Row order matters: the item handler in rotateImage maps position 0 to the upcoming loader, 1
     * to "Event" and 2 to "Tour", and the picked row's text becomes lblListTitle.
     */
    String[] titles = {"Upcoming", "Event","Tour"};
    RecyclerView recyclerView;
    ProgressDialog dialog;
    /**
     * Reassigned to a fresh list at the start of each successful parse, so rows from an earlier
     * load never pile up in the next one.
     */
    ArrayList<HashMap<String, String>> eventsDetail;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_events);
        // Kept so the anonymous listeners below can pass the Activity as the Context for the
        // adapter, the request queue and the connection check.
        context=this;
        lblListTitle = (TextView) findViewById(R.id.lblListTitle);
        lblEventRecord = (TextView) findViewById(R.id.lblEventRecord);
        imgViewArrow = (ImageView) findViewById(R.id.imgViewArrow);
        btnBack= (RelativeLayout) findViewById(R.id.btnBack);
        layoutTitleList = (RelativeLayout) findViewById(R.id.layoutTitleList);
        layoutCategory= (RelativeLayout) findViewById(R.id.layoutCategory);
        listView=(ListView)findViewById(R.id.listView);

        recyclerView= (RecyclerView) findViewById(R.id.eventslist);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        recyclerView.addItemDecoration(new DividerItemDecoration(context, LinearLayoutManager.VERTICAL));

        // Starts at "Upcoming" to match the load that onCreate triggers at its end.
        lblListTitle.setText("Upcoming");
        listView.setAdapter(new AnimatedListAdapter(this, titles));

        // One dialog serves every load on this screen. It is not cancelable, so only the response,
        // error and onDestroy paths close it.
        dialog = new ProgressDialog(context);
        dialog.setMessage("Loading Data");
        dialog.setCancelable(false);
        btnBack.setOnClickListener(this);
        layoutTitleList.setOnClickListener(this);
        layoutCategory.setOnClickListener(this);
        // Runs only after the views and dialog exist, since its callbacks touch lblEventRecord,
        // recyclerView and dialog.
        upcomingeventsDetails();

    }


    @Override
    protected void onDestroy() {
        // A reply that comes after the screen is gone finds the dialog already closed.
        dialog.dismiss();
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        // layoutCategory is registered as a listener too, but it matches no case here, so its
        // clicks do nothing in this method.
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
     * Toggles the category drop-down. The arrow's tag records the current state between calls, and
     * each call flips it and runs the matching animations.
     */
    private void rotateImage() {
        RotateAnimation rotateAnimation;
        ScaleAnimation scaleAnimation;
        // The tag is "Top" only after the open branch below has set it, so this branch closes the
        // drop-down; any other tag opens it.
        if (imgViewArrow.getTag() == "Top") {
            // Turns the arrow from 180 back to 0 degrees around its own centre, the reverse of the
            // opening turn.
            rotateAnimation = new RotateAnimation(180, 0, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            // from scaleX, toScaleX, fromScaleY, toScaleY
            scaleAnimation = new ScaleAnimation(1, 1, 1, 0, 1, 1);
            // Closing hides the category layout and drops the item listener, so the collapsed list
            // cannot start a load.
            layoutCategory.setVisibility(View.GONE);
            listView.setOnItemClickListener(null);
            imgViewArrow.setTag("Bottom");
        } else {
            rotateAnimation = new RotateAnimation(0, 180, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            // The last two ScaleAnimation arguments are an absolute pivot in pixels, so (1,1)
            // anchors the scaling at the list's top-left corner. Opening grows the list downward
            // from its top edge, and closing shrinks it back to that edge.
            scaleAnimation = new ScaleAnimation(1, 1, 0, 1, 1, 1);
            // from scaleX, toScaleX, fromScaleY, toScaleY
            layoutCategory.setVisibility(View.VISIBLE);
            // The handler is installed again on every opening, so rows respond only while the
            // drop-down is open.
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    lblListTitle.setText(listView.getItemAtPosition(position).toString());
                    // The tag is now "Top", so this call closes the drop-down before the chosen
                    // load starts.
                    rotateImage();
                    // A position outside 0 to 2 changes the title and closes the list but loads
                    // nothing.
                    if (position==0) {
                        upcomingeventsDetails();
                    }else if (position==1){
                        eventsDetails("Event");
                    }else if (position==2){
                        eventsDetails("Tour");
                    }
                }
            });

            imgViewArrow.setTag("Top");
        }

        // Both animations run 500 ms with the same easing so the arrow and list move together.
        // setFillAfter keeps the final frame, so a closed list stays at zero height and the arrow
        // keeps its new angle.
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
     * Loads the upcoming list with an empty POST body. The reply's "data" array becomes one map
     * per item, under the same seven keys that eventsDetails writes.
     */
    private void upcomingeventsDetails() {

        HashMap<String, String> hashMap = new HashMap<>();
        CustomRequest request = new CustomRequest(Request.Method.POST, "http://artist-app.example/php/main/api/operations/upeventour", hashMap, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                Log.e("RESPONSE", "count==>" + response.toString());
                try {
                    // getJSONArray throws if "data" is missing or not an array; the catch below
                    // then hides the list.
                    JSONArray jsonArray = response.getJSONArray("data");
                    eventsDetail = new ArrayList<>();
                    // An empty array shows the no-record label and hides the list; otherwise the
                    // label hides and the list shows. Both branches close the dialog before
                    // parsing.
                    if (jsonArray.length() == 0) {
                        lblEventRecord.setVisibility(View.VISIBLE);
                        recyclerView.setVisibility(View.GONE);
                        dialog.dismiss();
                    }else {
                        lblEventRecord.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.VISIBLE);
                        dialog.dismiss();

                    }
                    // getString throws JSONException when a field is missing. The catch then ends
                    // parsing and hides the list, and no adapter is set for this response.
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        HashMap<String, String> hashMap1 = new HashMap<>();
                        hashMap1.put("EventsImage", jsonObject.getString("icon"));
                        hashMap1.put("EventsName", jsonObject.getString("name"));
                        hashMap1.put("EventsSinger", jsonObject.getString("singer"));
                        hashMap1.put("EventsDate", jsonObject.getString("date"));
                        hashMap1.put("EventsVanue", jsonObject.getString("venue"));
                        hashMap1.put("EventsCountry", jsonObject.getString("country"));
                        hashMap1.put("EventsDesc", jsonObject.getString("description"));
                        eventsDetail.add(hashMap1);

                        // The adapter is built once, after the last row is added; with 3 rows that
                        // happens at i = 2. With 0 rows the loop never runs, so the previous
                        // adapter stays, but the branch above has already hidden the list.
                        if (i == jsonArray.length() - 1) {
                            recyclerView.setAdapter(new EventsAdapter(context,  eventsDetail));
                        }
                    }

                    if (jsonArray.length() == 0) {
                        dialog.dismiss();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // Only the list is hidden, and lblEventRecord keeps whatever visibility the
                    // branch above gave it.
                    recyclerView.setVisibility(View.GONE);
                }
            }
        },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {

                        dialog.dismiss();

                        Log.i("ERROR SPLASH", "count==>" + error.toString());
                        // Retry on timeout while the device is still online
                        if (!isFinishing() && UtilsFile.hasConnection(context)) {
                            if (error instanceof TimeoutError) {
                                upcomingeventsDetails();
                            }
                        }
                    }
                }
        ) {

        };
        // Volley will not store or reuse this reply, so each load goes to the network.
        request.setShouldCache(false);
        RequestQueue requestQueue = UtilsFile.getRequestQueue(context);
        requestQueue.add(request);
    }

    /**
     * Loads one category by sending the given type as the "type" POST field. Parsing matches
     * upcomingeventsDetails, and the type is final so the error listener can resend it.
     */
    private void eventsDetails(final String type) {

        // Shown before the request is queued; the listeners below close it.
        dialog.show();
        Map<String, String> map = new HashMap<>();
        map.put("type", type);
        CustomRequest request = new CustomRequest(Request.Method.POST, "http://artist-app.example/php/main/api/operations/eventour", map, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                Log.i("RESPONSE", "count==>" + response.toString());
                try {
                    JSONArray jsonArray = response.getJSONArray("data");
                    eventsDetail = new ArrayList<>();
                    if (jsonArray.length() == 0) {
                        lblEventRecord.setVisibility(View.VISIBLE);
                        recyclerView.setVisibility(View.GONE);
                        dialog.dismiss();
                    }else {
                        lblEventRecord.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.VISIBLE);
                        dialog.dismiss();

                    }
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        HashMap<String, String> hashMap = new HashMap<>();
                        hashMap.put("EventsImage", jsonObject.getString("icon"));
                        hashMap.put("EventsName", jsonObject.getString("name"));
                        hashMap.put("EventsSinger", jsonObject.getString("singer"));
                        hashMap.put("EventsDate", jsonObject.getString("date"));
                        hashMap.put("EventsVanue", jsonObject.getString("venue"));
                        hashMap.put("EventsCountry", jsonObject.getString("country"));
                        hashMap.put("EventsDesc", jsonObject.getString("description"));
                        eventsDetail.add(hashMap);

                        // Set once, after the last row, as in the upcoming loader; the dismiss
                        // here repeats the one made before the loop.
                        if (i == jsonArray.length() - 1) {
                            recyclerView.setAdapter(new EventsAdapter(context, eventsDetail));
                            dialog.dismiss();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    recyclerView.setVisibility(View.GONE);
                }
            }
        },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.i("ERROR SPLASH", "count==>" + error.toString());
                        // Closed before any retry; a retried eventsDetails call shows the dialog
                        // again at its start.
                        dialog.dismiss();
                        Log.i("ERROR SPLASH", "count==>" + error.toString());
                        if (!isFinishing() && UtilsFile.hasConnection(context)) {
                            if (error instanceof TimeoutError) {
                                // The retry resends the same type as a new request.
                                eventsDetails(type);
                            }
                        }
                    }
                }
        ) {

        };
        request.setShouldCache(false);
        RequestQueue requestQueue = UtilsFile.getRequestQueue(context);
        requestQueue.add(request);
    }
}
