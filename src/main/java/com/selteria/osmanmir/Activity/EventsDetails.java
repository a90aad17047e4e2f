/*
 * Shows one event at full size: its name in the header and body, plus its date, description and
 * image, all read from EventsAdapter.eventsDetails at the index passed as the "POS" extra. The
 * previous and next buttons step through that list, wrapping at both ends, and each step redraws
 * through setValue. Images load through Universal Image Loader, configured in onCreate, with a
 * spinner visible while each picture loads.
 */
package com.selteria.osmanmir.Activity;

import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selteria.osmanmir.Adapter.EventsAdapter;
import com.selteria.osmanmir.R;
import com.selteria.osmanmir.Utils.UILUtils;
import com.nostra13.universalimageloader.cache.disc.naming.HashCodeFileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

public class EventsDetails extends AppCompatActivity implements View.OnClickListener {
    RelativeLayout back;
    ImageView imgEventsPhoto,imgPrev,imgNext;
    TextView lblHeader,lblName,lblDate,lblDesc;
    int pos;
    ImageLoader imageLoader;
    ProgressBar progressBar;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_events_details);
        // Defaults to 0 when the extra is absent. setValue needs it to be a valid index into
        // EventsAdapter.eventsDetails.
        pos=getIntent().getIntExtra("POS", 0);
        back=(RelativeLayout)findViewById(R.id.relativBackEvent);
        lblHeader=(TextView)findViewById(R.id.lblheaderEvent);
        lblName=(TextView)findViewById(R.id.lblName);
        lblDate=(TextView)findViewById(R.id.lblDate);
        lblDesc=(TextView)findViewById(R.id.lblDesc);
        imgEventsPhoto=(ImageView)findViewById(R.id.imageViewEvent);
        imgPrev=(ImageView)findViewById(R.id.imgPrev);
        imgNext=(ImageView)findViewById(R.id.imgNext);
        progressBar = (ProgressBar)findViewById(R.id.progressBar);
        // SRC_IN keeps the spinner's shape and replaces its colour with progressbar_color.
        progressBar.getIndeterminateDrawable().setColorFilter(ContextCompat.getColor(this, R.color.progressbar_color), PorterDuff.Mode.SRC_IN);

        imageLoader = ImageLoader.getInstance();
        // Sets up a 2 * 1024 * 1024 = 2,097,152-byte LRU memory cache and a disk cache of up to 50
        // * 1024 * 1024 bytes and 100 files named by hash code. It also sets three loader threads
        // below normal priority, served in FIFO order.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(EventsDetails.this)
                .memoryCacheExtraOptions(480, 800)
                .diskCacheExtraOptions(480, 800, null)
                .threadPoolSize(3)
                .threadPriority(Thread.NORM_PRIORITY - 2)
                .tasksProcessingOrder(QueueProcessingType.FIFO)
                .denyCacheImageMultipleSizesInMemory()
                .memoryCache(new LruMemoryCache(2 * 1024 * 1024))
                .memoryCacheSize(2 * 1024 * 1024)
                .memoryCacheSizePercentage(13)
                .diskCacheSize(50 * 1024 * 1024)
                .diskCacheFileCount(100)
                .diskCacheFileNameGenerator(new HashCodeFileNameGenerator())
                .imageDownloader(new BaseImageDownloader(EventsDetails.this))
                .defaultDisplayImageOptions(DisplayImageOptions.createSimple())
                .writeDebugLogs()
                .build();
        // Must run before setValue, whose displayImage call uses this loader.
        imageLoader.init(config);
        setValue(pos);

        back.setOnClickListener(this);
        imgPrev.setOnClickListener(this);
        imgNext.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.relativBackEvent:
                onBackPressed();
                break;
            case R.id.imgPrev:
                // Wraps backward: with 5 events, pressing previous at index 0 moves to index 4.
                if (pos > 0) {
                    pos = pos - 1;
                    setValue(pos);
                } else {
                    pos = EventsAdapter.eventsDetails.size() - 1;
                    setValue(pos);
                }
                break;
            case R.id.imgNext:
                // Wraps forward: with 5 events, pressing next at index 4 moves to index 0.
                if (pos < EventsAdapter.eventsDetails.size() - 1) {
                    pos = pos + 1;
                    setValue(pos);
                } else {
                    pos = 0;
                    setValue(pos);
                }
                break;
        }
    }

    /**
     * Fills every view from the map at position. The keys match those the EventsActivity loaders
     * write, and EventsName serves both the header and the name label.
     */
    private void setValue(int position) {
        lblHeader.setText(EventsAdapter.eventsDetails.get(position).get("EventsName"));
        lblName.setText(EventsAdapter.eventsDetails.get(position).get("EventsName"));
        lblDate.setText(EventsAdapter.eventsDetails.get(position).get("EventsDate"));
        lblDesc.setText(EventsAdapter.eventsDetails.get(position).get("EventsDesc"));
       // The spinner shows when loading starts and hides when it fails or completes.
       imageLoader.displayImage(EventsAdapter.eventsDetails.get(position).get("EventsImage"),imgEventsPhoto, UILUtils.getDisplayOption(),new SimpleImageLoadingListener() {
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
    }
}
