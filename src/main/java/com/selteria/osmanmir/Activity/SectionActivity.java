/*
 * Base for the placeholder section screens. Each subclass passes its header text to the
 * constructor, and onCreate shows it in lblHeader of activity_section, full-screen and with no
 * title bar. The back control leaves through onBackPressed.
 */
package com.selteria.osmanmir.Activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.selteria.osmanmir.R;

/**
 * A section screen that shows only its header and a back control.
 */
public abstract class SectionActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * The subclass constructor sets this before onCreate runs, so it is ready when the layout is
     * filled.
     */
    private final String header;

    protected SectionActivity(String header) {
        this.header = header;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_section);
        ((TextView) findViewById(R.id.lblHeader)).setText(header);
        findViewById(R.id.btnBack).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        onBackPressed();
    }
}
