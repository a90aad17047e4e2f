/*
 * Stand-in for Firebase's FirebaseInstanceIdService, which is not served here: the service the
 * host starts when the instance token changes. Only the members the app calls.
 */
package com.google.firebase.iid;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseInstanceIdService extends Service {

    public void onTokenRefresh() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
