/*
 * At construction it picks the newest last-known location among the enabled providers and answers
 * coordinates and place names from it. No fresh fix is requested, so the location can be old.
 * Place names go through getAddress, which queries the Geocoder the first time a name is needed
 * and caches the result, failures included.
 */
package com.selteria.osmanmir.NotificationUtils;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

/**
 * The device's last known location and the place names the Geocoder gives for it. Without a
 * location, or without the location permission, the coordinates are 0 and the names empty.
 */
public class GPSTracker {
    private Location location;
    private Address address;
    /**
     * Set before the lookup, so a failed or empty result is not retried.
     */
    private boolean addressLookedUp;
    Geocoder geocoder;

    public GPSTracker(Context context) {
        geocoder = new Geocoder(context, Locale.getDefault());
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        try {
            for (String provider : locationManager.getProviders(true)) {
                Location last = locationManager.getLastKnownLocation(provider);
                // Keeps the most recent fix by timestamp; a fix with time 5000 replaces one with
                // time 3000.
                if (last != null && (location == null || last.getTime() > location.getTime())) {
                    location = last;
                }
            }
        } catch (SecurityException e) {
            // Drops any fix found before the permission check failed, so the getters fall back to
            // 0.
            location = null;
        }
    }

    public double getLatitude() {
        return location == null ? 0 : location.getLatitude();
    }

    public double getLongitude() {
        return location == null ? 0 : location.getLongitude();
    }

    public String getCityName(Context context) {
        Address address = getAddress();
        return address == null || address.getLocality() == null ? "" : address.getLocality();
    }

    public String getState(Context context) {
        Address address = getAddress();
        return address == null || address.getAdminArea() == null ? "" : address.getAdminArea();
    }

    public String getCountryName(Context context) {
        Address address = getAddress();
        return address == null || address.getCountryName() == null ? "" : address.getCountryName();
    }

    /**
     * The Geocoder is asked once; the three place names share its answer.
     */
    private Address getAddress() {
        // The lookup is also skipped when there is no location or the platform has no Geocoder;
        // then address stays null and the names are empty.
        if (addressLookedUp || location == null || !Geocoder.isPresent()) {
            return address;
        }
        addressLookedUp = true;
        try {
            // getFromLocation is synchronous and may use the network; asking for 1 caps the answer
            // at a single address.
            List<Address> addresses = geocoder.getFromLocation(getLatitude(), getLongitude(), 1);
            address = addresses == null || addresses.isEmpty() ? null : addresses.get(0);
        } catch (IOException e) {
            address = null;
        }
        return address;
    }
}
