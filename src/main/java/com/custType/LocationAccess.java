package com.custType;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import com.tordalin.MapsActivity;

/**
 * One-shot location request. The constructor asks the GPS and network providers for a fix; the
 * first fix that arrives stops both requests and is handed to the caller on the main thread.
 * identification 1 means the caller is MapsActivity, which gets the fix through setLocation.
 */
public class LocationAccess {

    Context context;
    int identification;
    LocationManager locationManager;
    boolean delivered = false;

    public LocationAccess(Context context, int identification) {
        this.context = context;
        this.identification = identification;
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);

        // A provider that is switched off now still answers once it is switched on, so both are
        // asked whenever the device has them.
        String[] providers = {LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER};
        for (String provider : providers) {
            if (locationManager.getAllProviders().contains(provider)) {
                locationManager.requestLocationUpdates(provider, 0, 0, locationListener, Looper.getMainLooper());
            }
        }
    }

    private final LocationListener locationListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            locationManager.removeUpdates(this);
            // The second provider may already have queued a fix before the updates were removed.
            if (delivered) {
                return;
            }
            delivered = true;
            if (identification == 1) {
                ((MapsActivity) context).setLocation(String.valueOf(location.getLatitude()), String.valueOf(location.getLongitude()));
            }
        }

        // Needed below API 30, where these callbacks have no default body.
        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    };
}
