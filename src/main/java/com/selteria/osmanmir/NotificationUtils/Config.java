/*
 * Holds shared keys and ids for the notification code, and reads the saved push token from the
 * "ah_firebase" preferences.
 */
package com.selteria.osmanmir.NotificationUtils;

import android.content.Context;
import android.content.SharedPreferences;

public class Config {
    public static final String TOPIC_GLOBAL = "global";

    public static final String REGISTRATION_COMPLETE = "registrationComplete";
    public static final String PUSH_NOTIFICATION = "pushNotification";

    public static final int NOTIFICATION_ID = 100;
    public static final int NOTIFICATION_ID_BIG_IMAGE = 101;

    public static final String SHARED_PREF = "ah_firebase";

    /**
     * Returns the value FirebaseInstanceIDService stores under "regId", or an empty string when no
     * token has been saved yet.
     */
    public static String getToken(Context context){
        SharedPreferences pref = context.getSharedPreferences(Config.SHARED_PREF, 0);
        String regId = pref.getString("regId", "");

        return regId;
    }
}
