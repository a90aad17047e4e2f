/*
 * The launcher screen goes fullscreen, shows activity_splash and starts RegisterAppWithFCM on the
 * thread pool with the token from Config. It also schedules a switch to MainActivity two seconds
 * later. The timer does not wait for the registration, so the home screen may open before
 * registration completes.
 */
package com.selteria.osmanmir.Activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.Window;
import android.view.WindowManager;

import com.selteria.osmanmir.NotificationUtils.Config;
import com.selteria.osmanmir.NotificationUtils.RegisterAppWithFCM;
import com.selteria.osmanmir.R;

/**
 * The launcher screen. It registers the device with the stored token, then opens the home screen
 * after two seconds.
 */
public class SplashActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_splash);
        new RegisterAppWithFCM(getApplicationContext(), Config.getToken(this)).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                startActivity(new Intent(SplashActivity.this, MainActivity.class));
                // finish removes the splash from the back stack, so pressing back on the home
                // screen does not return here.
                finish();
            }
        }, 2000L);
    }
}
