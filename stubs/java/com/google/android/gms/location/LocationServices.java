// Stand-in for com.google.android.gms.location.LocationServices of play-services-location: answers from LocationManager's last known location.
package com.google.android.gms.location;

import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public final class LocationServices {
    private LocationServices() {
    }

    public static FusedLocationProviderClient getFusedLocationProviderClient(Activity activity) {
        return getFusedLocationProviderClient((Context) activity);
    }

    /** The last location comes from the GPS provider, else the network provider; a missing permission fails the task. */
    public static FusedLocationProviderClient getFusedLocationProviderClient(Context context) {
        LocationManager locationManager = context.getSystemService(LocationManager.class);
        return new FusedLocationProviderClient() {
            @Override
            public Task<Location> getLastLocation() {
                try {
                    Location location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
                    return Tasks.forResult(location != null ? location : locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER));
                } catch (SecurityException e) {
                    return Tasks.forException(e);
                }
            }
        };
    }
}
