/*
 * Shows one film's details and songs, picked by a position index into a film list fetched from the
 * server. Previous and next arrows page through that list and wrap around at either end. onCreate
 * reads the position and a category from the launching intent, binds the views, sets up the image
 * loader and asks getSongList for the film at that position. Each getSongList call posts the
 * category, takes the entry at the requested index from the reply's data array, and fills the
 * labels, the photo and the song list. The shared position field decides which reply is shown. The
 * song and description labels act as two tabs that swap between the song list and the description
 * block.
 */
package com.selteria.osmanmir.Activity;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.selteria.osmanmir.Adapter.FilmographyAdapter;
import com.selteria.osmanmir.Adapter.filmographyPlayerAdapter;
import com.selteria.osmanmir.R;
import com.selteria.osmanmir.Utils.CustomRequest;
import com.selteria.osmanmir.Utils.DividerItemDecoration;
import com.selteria.osmanmir.Utils.UILUtils;
import com.selteria.osmanmir.Utils.UtilsFile;
import com.nostra13.universalimageloader.cache.disc.naming.HashCodeFileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registered as the click listener for the back area, both tab labels and both arrows, so every
 * tap on those views lands in onClick.
 */
public class FilmographyDetails extends Activity implements View.OnClickListener{
    private RecyclerView recyclerView;
    ProgressBar progressBar;
    TextView lblHeader,lblName,lblDesc,lblSong,lblDirectorDetails,lblMusicDirectorDetails,lblStarCastDetails,
            lblProducerDetails,lblLyricistDetails;
    RelativeLayout rlBackView;
    LinearLayout layoutDesc;
    Typeface font;
    ImageLoader imageLoader;
    ImageView imgFilm,imgPrev,imgNext;
    /**
     * Index of the film now shown. It indexes the reply's data array, and when paging it is
     * bounded by FilmographyAdapter.fimloDetail.size(), so it indexes both lists.
     */
    int position;
    /**
     * Sent as the filmcategoryid parameter on every request; it stays null if the intent carries
     * no TYPE extra.
     */
    String type;
    /**
     * Rebuilt from scratch on each accepted reply and handed to a new adapter, so songs from an
     * earlier film are not mixed in.
     */
    ArrayList<HashMap<String, String>> SongList;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.filmographydetails);
        // A missing POS extra falls back to the first film, index 0.
        position = getIntent().getIntExtra("POS",0);
        type = getIntent().getStringExtra("TYPE");
        font = Typeface.createFromAsset(getAssets(), "fonts/opensanssemibold.ttf");
        rlBackView = (RelativeLayout) findViewById(R.id.rlbackviewFilmo);
        layoutDesc = (LinearLayout) findViewById(R.id.layoutDesc);
        imgFilm= (ImageView) findViewById(R.id.imgFilmography);
        imgPrev= (ImageView) findViewById(R.id.imgPrev);
        imgNext= (ImageView) findViewById(R.id.imgNext);
        lblHeader= (TextView) findViewById(R.id.lblHeaderFilmography);
        lblName= (TextView) findViewById(R.id.lblName);
        lblDesc= (TextView) findViewById(R.id.lblDesc);
        lblSong= (TextView) findViewById(R.id.lblSong);
        lblStarCastDetails= (TextView) findViewById(R.id.lblFilmographyStar);
        lblMusicDirectorDetails= (TextView) findViewById(R.id.lblFilmographyMusicDir);
        lblDirectorDetails= (TextView) findViewById(R.id.lblFilmographyDirec);
        lblProducerDetails= (TextView) findViewById(R.id.lblFilmographyPro);
        lblLyricistDetails= (TextView) findViewById(R.id.lblFilmographyLyri);
        recyclerView= (RecyclerView) findViewById(R.id.listviewplayer);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // One song per row in a vertical list, with a divider drawn between rows.
        recyclerView.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL));

        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // Tints the spinner with the app's progress colour; SRC_IN keeps the drawable's shape and
        // replaces its colour.
        progressBar.getIndeterminateDrawable().setColorFilter(ContextCompat.getColor(FilmographyDetails.this, R.color.progressbar_color), PorterDuff.Mode.SRC_IN );
        imageLoader = ImageLoader.getInstance();
        // Image cache set up for this screen: decoded images capped near 480x800, a 2 MB in-memory
        // LRU cache, a disk cache of up to 50 MB or 100 files, and three loader threads working
        // first-in, first-out.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(FilmographyDetails.this)
                .memoryCacheExtraOptions(480, 800) // default = device screen dimensions
                .diskCacheExtraOptions(480, 800, null)
                .threadPoolSize(3) // default
                .threadPriority(Thread.NORM_PRIORITY - 2) // default
                .tasksProcessingOrder(QueueProcessingType.FIFO) // default
                .denyCacheImageMultipleSizesInMemory()
                .memoryCache(new LruMemoryCache(2 * 1024 * 1024))
                .memoryCacheSize(2 * 1024 * 1024)
                .memoryCacheSizePercentage(13) // default
                .diskCacheSize(50 * 1024 * 1024)
                .diskCacheFileCount(100)
                .diskCacheFileNameGenerator(new HashCodeFileNameGenerator()) // default
                .imageDownloader(new BaseImageDownloader(FilmographyDetails.this)) // default
                .defaultDisplayImageOptions(DisplayImageOptions.createSimple()) // default
                .writeDebugLogs()
                .build();
        // displayImage in the response handler needs the shared loader to be initialised, so this
        // runs before the first request below.
        imageLoader.init(config);
        lblHeader.setTypeface(font);
        lblName.setTypeface(font);
        lblDesc.setTypeface(font);
        lblSong.setTypeface(font);
        lblStarCastDetails.setTypeface(font);
        lblMusicDirectorDetails.setTypeface(font);
        lblDirectorDetails.setTypeface(font);
        lblProducerDetails.setTypeface(font);
        lblLyricistDetails.setTypeface(font);
        rlBackView.setOnClickListener(this);
        lblSong.setOnClickListener(this);
        lblDesc.setOnClickListener(this);
        imgPrev.setOnClickListener(this);
        imgNext.setOnClickListener(this);
        // First fetch. Later fetches come only from the arrows or from timeout retries.
        getSongList(position);
    }
    /**
     * Fetches the whole category list and shows entry pos from it. pos is captured as final so the
     * listeners can compare it against the current position when the reply arrives, and so a retry
     * asks for the same index.
     */
    private void getSongList(final int pos){
        // When offline, nothing is queued and only a toast appears. The labels keep the film last
        // shown, even though an arrow may already have moved position elsewhere.
        if(UtilsFile.hasConnection(FilmographyDetails.this)) {
            Map<String, String> params = new HashMap<String, String>();
            params.put("filmcategoryid" ,type);
            CustomRequest jsonReq = new CustomRequest(Request.Method.POST,"http://api.example/php/main/api/operations/film", params,
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            // A reply for a film the user has since paged away from is dropped.
                            if (pos != position) {
                                return;
                            }
                            try {
                                // The whole category comes back each time; only the entry at pos
                                // is used.
                                JSONArray dataArray = response.getJSONArray("data");
                                // pos must fall inside the data array. For example, pos 5 with a
                                // four-entry array throws JSONException; the catch below absorbs
                                // it and the previous film stays on screen.
                                JSONObject filmObject = dataArray.getJSONObject(pos);
                                lblHeader.setText(filmObject.getString("name"));
                                lblName.setText(filmObject.getString("name"));
                                lblStarCastDetails.setText(filmObject.getString("starcast"));
                                lblMusicDirectorDetails.setText(filmObject.getString("musicdirector"));
                                lblDirectorDetails.setText(filmObject.getString("director"));
                                lblProducerDetails.setText(filmObject.getString("producer"));
                                lblLyricistDetails.setText(filmObject.getString("lyricist"));
                                // Loads the photo through the configured loader. The spinner
                                // appears when loading starts and is hidden again on completion or
                                // failure.
                                imageLoader.displayImage(filmObject.getString("photo"), imgFilm, UILUtils.getDisplayOption(), new SimpleImageLoadingListener() {

                                    @Override
                                    public void onLoadingStarted(String imageUri, View view) {
                                        progressBar.setVisibility(View.VISIBLE);
                                    }

                                    @Override
                                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                                        progressBar.setVisibility(View.GONE);
                                    }

                                    @Override
                                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                                        progressBar.setVisibility(View.GONE);
                                    }
                                });
                                // A missing songlist key throws before the adapter is replaced, so
                                // the old song list stays visible beside the new film's labels.
                                JSONArray songarray = filmObject.getJSONArray("songlist");
                                SongList = new ArrayList<>();
                                for(int i=0;i<songarray.length();i++){
                                    JSONObject jsonSong = songarray.getJSONObject(i);
                                    HashMap<String,String> map = new HashMap<>();
                                    map.put("FilmSong",jsonSong.getString("song"));
                                    map.put("FilmSinger",jsonSong.getString("singer"));
                                    SongList.add(map);
                                    // The adapter is attached once, after the last song is added.
                                    // An empty songlist gets its empty adapter below.
                                    if(i==(songarray.length()-1)){
                                        recyclerView.setAdapter(new filmographyPlayerAdapter(FilmographyDetails.this,SongList));
                                    }
                                }
                                if(songarray.length()==0){
                                    recyclerView.setAdapter(new filmographyPlayerAdapter(FilmographyDetails.this,SongList));
                                }
                            } catch (JSONException e) {
                                // Any missing key stops filling at that point. Labels set before
                                // it keep their new values; the rest keep the old ones.
                                e.printStackTrace();
                            }

                        }
                    }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {
                    Log.i("ERROR SPLASH","count==>"+error.toString());
                    // Retry only on timeouts while the screen is still open and online
                    if (!isFinishing()) {
                        if (UtilsFile.hasConnection(FilmographyDetails.this)) {
                            if (error instanceof TimeoutError) {
                                // Each timeout queues one new request for the same index. The pos
                                // check in onResponse still drops its reply if the user has paged
                                // on in the meantime.
                                getSongList(pos);
                            }
                        }
                    }
                }
            }){

            };
            // Volley's response cache is bypassed, so every page and every retry goes to the
            // server.
            jsonReq.setShouldCache(false);
            UtilsFile.getRequestQueue(FilmographyDetails.this).add(jsonReq);
        }else{
            Toast.makeText(FilmographyDetails.this, "NO Internet COnn", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onClick(View view) {
        // Handles the five views registered in onCreate.
        switch(view.getId()){
            case R.id.rlbackviewFilmo:
                finish();
                break;
            case R.id.lblSong:
                // Song tab selected: it takes the primary colour as background and the header
                // colour as text, the description tab takes the reverse, and only the song list
                // stays visible.
                lblSong.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                lblDesc.setBackgroundColor(getResources().getColor(R.color.headercolor));
                lblSong.setTextColor(getResources().getColor(R.color.headercolor));
                lblDesc.setTextColor(getResources().getColor(R.color.colorPrimary));
                recyclerView.setVisibility(View.VISIBLE);
                layoutDesc.setVisibility(View.GONE);
                break;
            case R.id.lblDesc:
                // Mirror of the song case: the description tab is highlighted, the song list is
                // hidden and the description block is shown.
                lblDesc.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                lblSong.setBackgroundColor(getResources().getColor(R.color.headercolor));
                lblSong.setTextColor(getResources().getColor(R.color.colorPrimary));
                lblDesc.setTextColor(getResources().getColor(R.color.headercolor));
                recyclerView.setVisibility(View.GONE);
                layoutDesc.setVisibility(View.VISIBLE);
                break;
            case R.id.imgPrev:
                // Steps back one film and wraps from first to last. With five films in
                // FilmographyAdapter.fimloDetail, position 0 becomes 4. With an empty list it
                // becomes -1, and the reply's lookup at -1 throws and is caught.
                if(position>0){
                    position=position-1;
                    getSongList(position);
                }
                else{
                    position=(FilmographyAdapter.fimloDetail.size()-1);
                    getSongList(position);
                }
                break;
            case R.id.imgNext:
                // Steps forward one film and wraps from last to first. With five films, position 4
                // becomes 0 and position 2 becomes 3.
                if(position<(FilmographyAdapter.fimloDetail.size()-1)){
                    position=position+1;
                    getSongList(position);
                }
                else{
                    position=0;
                    getSongList(position);
                }
                break;

        }
    }

    @Override
    public void onBackPressed()
    {
        super.onBackPressed();
        finish();
    }
}
