/*
 * Registers the device token with the backend by posting the device name, token, location fields
 * and platform as form parameters through the app's Volley queue. The AsyncTask only builds and
 * enqueues the request in doInBackground. Volley sends the request on its own threads and delivers
 * onResponse, where a response with "success" true saves isRegistrationDone through UserSettings.
 * Both constructors initialize UserSettings and create a GPSTracker up front, because getParams
 * later reads the location from that tracker.
 */
package com.selteria.osmanmir.NotificationUtils;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.selteria.osmanmir.Utils.UserSettings;
import com.selteria.osmanmir.Utils.UtilsFile;

import java.net.URI;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisterAppWithFCM extends AsyncTask<Void, Void, String> {

    private static final String TAG = "FCMRelated";
    Context ctx;
    GPSTracker gpsTracker;
    URI url = null;
    String regId = null;
    /**
     * When true, the request is enqueued even if UserSettings already reports the device as
     * registered; the two-argument constructor always sets it false.
     */
    private final boolean isFromPermissionAcceptDialog;

    public RegisterAppWithFCM(Context context, String deviceToken) {
        ctx = context;
        UserSettings.initialize(ctx);
        gpsTracker = new GPSTracker(ctx);
        regId = deviceToken;
        isFromPermissionAcceptDialog = false;

    }

    public RegisterAppWithFCM(Context context, String deviceToken, boolean dialogFlag) {
        ctx = context;
        UserSettings.initialize(ctx);
        gpsTracker = new GPSTracker(ctx);
        regId = deviceToken;
        isFromPermissionAcceptDialog =dialogFlag;


    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected String doInBackground(Void... arg0) {

        // The message describes only the token. It is logged in onPostExecute whether or not a
        // request was enqueued or answered.
        String msg = "Device registered, registration ID=" + regId;

        sendRegistrationIdToBackend();

        return msg;
    }


    private void sendRegistrationIdToBackend() {

        // For MODEL "X1" and RELEASE "9" this gives "Name:X1 Android,Version:9".
        String myDeviceModel = "Name:" + android.os.Build.MODEL + " Android" + ",Version:" + Build.VERSION.RELEASE;
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://api.example/php/main/api/registerdevice.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.e("Response", response);
                        try {
                            JSONObject jsonObject = new JSONObject(response);

                            // getBoolean throws JSONException when "success" is missing or can't
                            // be read as a boolean, and the catch below prints it.
                            if (jsonObject.getBoolean("success")) {
                                UserSettings.initialize(ctx);
                                UserSettings.saveBooleanVal("isRegistrationDone", true);
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        Log.e("ResponseError", "" + volleyError);
                        volleyError.printStackTrace();

                    }
                }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {

                Map<String, String> params = new HashMap<>();

                params.put("dname", myDeviceModel);
                params.put("dtoken", regId);
                params.put("lat", gpsTracker.getLatitude() + "");
                params.put("lon", gpsTracker.getLongitude() + "");
                params.put("city", gpsTracker.getCityName(ctx));
                params.put("state", gpsTracker.getState(ctx));
                params.put("country", gpsTracker.getCountryName(ctx));
                params.put("platform", "android");

                Log.e("ALL_PARAM", "" + params);
                return params;
            }
        };
        //Caching is disabled
        stringRequest.setShouldCache(false);

        //Adding request to the queue
        if (!UserSettings.isDeviceRegistered(ctx)|| isFromPermissionAcceptDialog) {
            UtilsFile.getRequestQueue(ctx).add(stringRequest);
        }
    }

    @Override
    protected void onPostExecute(String msg) {
        super.onPostExecute(msg);

        Log.v(TAG, msg);
    }

}
