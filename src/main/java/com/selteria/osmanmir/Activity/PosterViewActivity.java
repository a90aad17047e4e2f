/*
 * A full-screen viewer for one image. onCreate hides the title, goes fullscreen and passes the URL
 * from the "intentFlagPosterLink" extra to the shared image loader, which fills imgPoster using
 * the common cache options. The back control simply calls onBackPressed.
 */
package com.selteria.osmanmir.Activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.selteria.osmanmir.R;
import com.selteria.osmanmir.Utils.UILUtils;

/**
 * Shows the image of the "intentFlagPosterLink" extra.
 */
public class PosterViewActivity extends AppCompatActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_poster_view);
        findViewById(R.id.btnBack).setOnClickListener(this);
        // The loader fetches the image asynchronously, and the URL is whatever the caller put in
        // the extra, as AwardAdapter and GalleryImageAdapter do.
        UILUtils.getImageLoader(this).displayImage(getIntent().getStringExtra("intentFlagPosterLink"), (ImageView) findViewById(R.id.imgPoster), UILUtils.getDisplayOption());
    }

    @Override
    public void onClick(View view) {
        onBackPressed();
    }
}
