/*
 * Handles token refresh by fetching the current token, writing it under "regId" in the preferences
 * Config.getToken reads, and then handing it to RegisterAppWithFCM. Saving comes first, so the
 * token is stored whatever the server call does.
 */
package com.selteria.osmanmir.NotificationUtils;

import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.util.Log;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;

public class FirebaseInstanceIDService extends FirebaseInstanceIdService {

    private static final String TAG = FirebaseInstanceIDService.class.getSimpleName();

    @Override
    public void onTokenRefresh() {
        super.onTokenRefresh();
        String refreshedToken = FirebaseInstanceId.getInstance().getToken();

        // Saving reg id to shared preferences
        storeRegIdInPref(refreshedToken);
        // Sending reg id to your server:
        sendRegistrationToServer(refreshedToken);
    }

    private void sendRegistrationToServer(final String deviceToken) {
         Log.e(TAG, "sendRegistrationToServer: "+deviceToken );

        RegisterAppWithFCM registerAppWithFCM = new RegisterAppWithFCM(getBaseContext(),deviceToken,false);
        // THREAD_POOL_EXECUTOR runs this task in parallel with other AsyncTasks instead of
        // queueing it serially. The false flag means the request is enqueued only when
        // UserSettings reports the device as unregistered.
        registerAppWithFCM.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

    }

    private void storeRegIdInPref(String token) {
        SharedPreferences pref = getApplicationContext().getSharedPreferences(Config.SHARED_PREF, 0);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString("regId", token);
        // commit writes synchronously, before the server registration starts.
        editor.commit();
    }
}
