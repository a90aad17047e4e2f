/*
 * Shows either awards or nominations in a RecyclerView, picked from a two-item dropdown.
 * rotateImage opens and closes the dropdown, animating the arrow and the list, and a pick sets the
 * title and passes the item's own text, "Award" or "Nomination", to awardsDetails as the type.
 * awardsDetails posts that type, fills awardsDetail with one six-field map per entry and replaces
 * the adapter. A non-cancelable progress dialog covers each request and is dismissed on every
 * outcome and in onDestroy.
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
import com.android.volley.Response;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.selteria.osmanmir.Adapter.AnimatedListAdapter;
import com.selteria.osmanmir.Adapter.AwardAdapter;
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

public class AwardActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Replaced per reply; the keys "AwardName", "AwardDate", "AwardVanue", "AwardDesc",
     * "AwardPhoto" and "AwardThumbnail" come from the JSON fields name, date, venue, description,
     * photo and thumbnail.
     */
    ArrayList<HashMap<String, String>> awardsDetail;
    RelativeLayout btnBack;
    Context context;
    ProgressDialog dialog;
    Typeface font;
    ImageView imgViewArrow;
    RelativeLayout layoutCategory;
    RelativeLayout layoutTitleList;
    TextView lblHeader;
    TextView lblListTitle;
    ListView listView;
    RecyclerView awardList;
    /**
     * Each entry's text is posted unchanged as the request type, so renaming an entry changes what
     * is requested.
     */
    String[] titles = {"Award", "Nomination"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_award);
        this.context = this;
        this.font = Typeface.createFromAsset(getAssets(), "fonts/opensanssemibold.ttf");
        this.lblListTitle = (TextView) findViewById(R.id.lblListTitle);
        this.lblHeader = (TextView) findViewById(R.id.lblHeader);
        this.imgViewArrow = (ImageView) findViewById(R.id.imgViewArrow);
        this.btnBack = (RelativeLayout) findViewById(R.id.btnBack);
        this.layoutTitleList = (RelativeLayout) findViewById(R.id.layoutTitleList);
        this.layoutCategory = (RelativeLayout) findViewById(R.id.layoutCategory);
        this.listView = (ListView) findViewById(R.id.listView);
        this.awardList = (RecyclerView) findViewById(R.id.awardlist);
        this.awardList.setLayoutManager(new LinearLayoutManager(this.context));
        this.awardList.setItemAnimator(new DefaultItemAnimator());
        this.awardList.addItemDecoration(new DividerItemDecoration(this.context, LinearLayoutManager.VERTICAL));
        this.lblHeader.setTypeface(this.font);
        this.lblListTitle.setTypeface(this.font);
        this.lblListTitle.setText("Award");
        this.listView.setAdapter(new AnimatedListAdapter(this, this.titles));
        this.dialog = new ProgressDialog(this.context);
        this.dialog.setMessage("Loading Data");
        // Not cancelable, so the back key cannot close it while a request runs; only a reply, an
        // error or onDestroy closes it.
        this.dialog.setCancelable(false);
        this.btnBack.setOnClickListener(this);
        this.layoutTitleList.setOnClickListener(this);
        this.layoutCategory.setOnClickListener(this);
        // The first load matches the initial title "Award".
        awardsDetails("Award");
    }

    @Override
    protected void onDestroy() {
        // A reply that comes after the screen is gone finds the dialog already closed.
        dialog.dismiss();
        super.onDestroy();
    }

    /**
     * layoutCategory is registered as well, but its clicks fall to default and do nothing.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnBack:
                onBackPressed();
                return;
            case R.id.layoutTitleList:
                rotateImage();
                return;
            default:
                return;
        }
    }

    /**
     * POSTs the type and replaces awardsDetail with the result. Caching is off.
     */
    private void awardsDetails(final String type) {
        this.dialog.show();
        Map<String, String> jsonParams = new HashMap<>();
        jsonParams.put("type", type);
        CustomRequest customRequest = new CustomRequest(Request.Method.POST, "http://artist.example/php/main/api/operations/awardnomination", jsonParams, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                Log.i("RESPONSEAward", "count==>" + response.toString());
                try {
                    // A reply without a "data" array throws here, and the catch only closes the
                    // dialog, leaving the previous list on screen.
                    JSONArray jsonArray = response.getJSONArray("data");
                    AwardActivity.this.awardsDetail = new ArrayList<>();
                    // The dialog must be closed here for an empty result, since the loop below
                    // never runs. The empty list replaces the previous type's.
                    if (jsonArray.length() == 0) {
                        AwardActivity.this.awardList.setAdapter(new AwardAdapter(AwardActivity.this.context, AwardActivity.this.awardsDetail));
                        AwardActivity.this.dialog.dismiss();
                    }
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject childJSONObject = jsonArray.getJSONObject(i);
                        HashMap<String, String> map = new HashMap<>();
                        map.put("AwardName", childJSONObject.getString("name"));
                        map.put("AwardDate", childJSONObject.getString("date"));
                        map.put("AwardVanue", childJSONObject.getString("venue"));
                        map.put("AwardDesc", childJSONObject.getString("description"));
                        map.put("AwardPhoto", childJSONObject.getString("photo"));
                        map.put("AwardThumbnail", childJSONObject.getString("thumbnail"));
                        AwardActivity.this.awardsDetail.add(map);
                        // With 4 entries the adapter is set and the dialog closed when i is 3; a
                        // missing field in any entry throws first, so the earlier list stays and
                        // the catch closes the dialog.
                        if (i == jsonArray.length() - 1) {
                            AwardActivity.this.awardList.setAdapter(new AwardAdapter(AwardActivity.this.context, AwardActivity.this.awardsDetail));
                            AwardActivity.this.dialog.dismiss();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    AwardActivity.this.dialog.dismiss();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                AwardActivity.this.dialog.dismiss();
                Log.i("ERROR SPLASH", "count==>" + error.toString());
                // Retry on timeouts while the device is still online
                if (!AwardActivity.this.isFinishing() && UtilsFile.hasConnection(AwardActivity.this.context) && (error instanceof TimeoutError)) {
                    AwardActivity.this.awardsDetails(type);
                }
            }
        });
        customRequest.setShouldCache(false);
        UtilsFile.getRequestQueue(this.context).add(customRequest);
    }

    /**
     * Same toggle as in the audio screen: the tag "Top" means open. Opening rotates the arrow from
     * 0 to 180 degrees, grows the list from zero height and attaches the item listener; closing
     * reverses the animations, hides layoutCategory and removes the listener. Both animations last
     * 500 ms and keep their end state.
     */
    private void rotateImage() {
        ScaleAnimation scaleAnimation;
        RotateAnimation rotateAnimation;
        if (this.imgViewArrow.getTag() == "Top") {
            rotateAnimation = new RotateAnimation(180.0f, 0.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            // Y scales from 1 to 0 about a pivot one pixel from the top-left corner, so the list
            // folds toward its top.
            scaleAnimation = new ScaleAnimation(1.0f, 1.0f, 1.0f, 0.0f, 1.0f, 1.0f);
            this.layoutCategory.setVisibility(View.GONE);
            this.listView.setOnItemClickListener(null);
            this.imgViewArrow.setTag("Bottom");
        } else {
            rotateAnimation = new RotateAnimation(0.0f, 180.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            scaleAnimation = new ScaleAnimation(1.0f, 1.0f, 0.0f, 1.0f, 1.0f, 1.0f);
            this.layoutCategory.setVisibility(View.VISIBLE);
            this.listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    AwardActivity.this.lblListTitle.setText(AwardActivity.this.listView.getItemAtPosition(position).toString());
                    AwardActivity.this.rotateImage();
                    // The item text doubles as the type, so "Nomination" is posted exactly as
                    // displayed.
                    AwardActivity.this.awardsDetails(AwardActivity.this.listView.getItemAtPosition(position).toString());
                }
            });
            this.imgViewArrow.setTag("Top");
        }
        rotateAnimation.setInterpolator(new DecelerateInterpolator());
        rotateAnimation.setRepeatCount(0);
        rotateAnimation.setDuration(500L);
        // Without fillAfter the arrow would snap back to its layout angle when the 500 ms run
        // ends.
        rotateAnimation.setFillAfter(true);
        this.imgViewArrow.startAnimation(rotateAnimation);
        scaleAnimation.setInterpolator(new DecelerateInterpolator());
        scaleAnimation.setRepeatCount(0);
        scaleAnimation.setDuration(500L);
        scaleAnimation.setFillAfter(true);
        this.listView.startAnimation(scaleAnimation);
    }
}
