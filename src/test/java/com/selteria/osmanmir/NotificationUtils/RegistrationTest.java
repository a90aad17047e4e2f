/*
 * Checks that a device registers for push messages. A refreshed token is stored and sent once,
 * place names from the geocoder go into the sent parameters, and the splash screen registers a
 * token already saved in preferences. The results are read from target/registered-devices.txt,
 * which holds one tab-separated line per token, and from the ALL_PARAM and Response log tags.
 * Before each test, location permission is granted and a last known GPS fix is set, so the stored
 * coordinates are known values.
 */
package com.selteria.osmanmir.NotificationUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.location.Address;
import android.location.Location;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Looper;

import com.google.firebase.iid.FirebaseInstanceId;
import com.selteria.osmanmir.Activity.SplashActivity;
import com.selteria.osmanmir.Host;
import com.selteria.osmanmir.Utils.UserSettings;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collections;
import java.util.Locale;
import java.util.UUID;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class RegistrationTest {
    Application app = RuntimeEnvironment.getApplication();

    @Before
    public void device() {
        // Registration posts to the stub server, so the tests wait until it accepts connections.
        Host.serverUp();
        // Android's part: the user allowed location, and the device knows where it is.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager locationManager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(23.25);
        location.setLongitude(72.5);
        location.setTime(System.currentTimeMillis());
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // Latitude 23.25 and longitude 72.5 appear as the third and fourth tab fields of the
        // stored line.
        shadowOf(locationManager).setLastKnownLocation(LocationManager.GPS_PROVIDER, location);
    }

    /**
     * Returns the line whose first field is the token, or null; matching the tab after the token
     * keeps it from matching a longer token that starts the same way.
     */
    private static String storedDevice(String token) throws Exception {
        for (String line : Files.readAllLines(Path.of("target/registered-devices.txt"))) {
            if (line.startsWith(token + "\t")) {
                return line;
            }
        }
        return null;
    }

    /**
     * Each ALL_PARAM log entry counts one registration request that was sent.
     */
    private static long sent() {
        return ShadowLog.getLogsForTag("ALL_PARAM").size();
    }

    @Test
    public void refreshedTokenIsStoredAndRegistersTheDeviceOnce() throws Exception {
        // onTokenRefresh stores the current token, which Config.getToken must return, and starts
        // registration.
        Robolectric.buildService(FirebaseInstanceIDService.class).create().get().onTokenRefresh();
        String token = FirebaseInstanceId.getInstance().getToken();
        assertEquals(token, Config.getToken(app));
        Host.until(() -> UserSettings.isDeviceRegistered(app));
        String device = storedDevice(token);
        // The stored line holds the token, the device name and version, latitude, longitude, three
        // empty fields and then android.
        assertTrue(device, device.matches(token + "\tName:.* Android,Version:.*\t23.25\t72.5\t\t\t\tandroid"));

        assertEquals(1, sent());
        // The device is now registered, so a second task, awaited with get and followed by a pause
        // and an idle, must leave the sent count at 1.
        new RegisterAppWithFCM(app, token, false).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR).get();
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, sent());
    }

    @Test
    public void placeNamesComeFromTheGeocoderAndAFalseReplyLeavesTheDeviceUnregistered() throws Exception {
        RegisterAppWithFCM task = new RegisterAppWithFCM(app, "");
        Address address = new Address(Locale.getDefault());
        address.setLocality("Gandhinagar");
        address.setAdminArea("Gujarat");
        address.setCountryName("India");
        // The task's own geocoder is given one address, so its locality, admin area and country
        // name show up as city, state and country in the parameters.
        shadowOf(task.gpsTracker.geocoder).setFromLocation(Collections.singletonList(address));
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        Host.until(() -> !ShadowLog.getLogsForTag("Response").isEmpty());
        // The task is given an empty token, and the server answers success false, so the device
        // must stay unregistered.
        assertEquals("{\"success\":false}", ShadowLog.getLogsForTag("Response").get(0).msg);
        String params = ShadowLog.getLogsForTag("ALL_PARAM").get(0).msg;
        assertTrue(params, params.contains("city=Gandhinagar") && params.contains("state=Gujarat") && params.contains("country=India"));
        assertFalse(UserSettings.isDeviceRegistered(app));
    }

    @Test
    public void splashRegistersTheStoredToken() throws Exception {
        String token = "stored-" + UUID.randomUUID();
        // The token is saved under regId before the splash screen starts, and the splash screen
        // registers it from there.
        app.getSharedPreferences(Config.SHARED_PREF, 0).edit().putString("regId", token).commit();
        Robolectric.buildActivity(SplashActivity.class).setup();
        Host.until(() -> UserSettings.isDeviceRegistered(app));
        assertTrue(storedDevice(token) != null);
    }
}
