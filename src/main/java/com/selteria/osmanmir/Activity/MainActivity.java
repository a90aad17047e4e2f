/*
 * In onCreate the home screen hides the title bar, goes fullscreen, inflates activity_main and
 * registers itself as the click listener of every id in buttons. A click is matched back to its
 * index in buttons and starts the screen class at the same index in screens.
 */
package com.selteria.osmanmir.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.selteria.osmanmir.R;

/**
 * The home screen: one control per section.
 */
public class MainActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * buttons and screens are parallel arrays: the control at index i opens the screen at i.
     */
    int[] buttons = {R.id.btnBiography, R.id.btnAudio, R.id.btnVideo, R.id.btnFilmography, R.id.btnAward, R.id.btnEvents,
            R.id.btnGallery, R.id.btnGroup, R.id.btnSocial, R.id.btnNews, R.id.btnContact, R.id.btnAboutus};
    /**
     * Must keep the same length and order as buttons; both hold twelve entries.
     */
    Class<?>[] screens = {BiographyActivity.class, AudioActivity.class, VideoActivity.class, FilmographyActivity.class,
            AwardActivity.class, EventsActivity.class, GalleryActivity.class, GroupActivity.class, SocialActivity.class,
            NewsActivity.class, ContactActivity.class, AboutusActivity.class};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to come before setContentView, or the framework throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_main);
        for (int button : buttons) {
            findViewById(button).setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View view) {
        // This is a linear search over the ids: a tap on btnGallery matches index 6 and starts
        // GalleryActivity.
        for (int i = 0; i < buttons.length; i++) {
            if (buttons[i] == view.getId()) {
                startActivity(new Intent(this, screens[i]));
            }
        }
    }
}
