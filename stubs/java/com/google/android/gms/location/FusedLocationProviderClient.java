// Stand-in for com.google.android.gms.location.FusedLocationProviderClient of play-services-location (no fused provider under Robolectric).
package com.google.android.gms.location;

import android.location.Location;

import com.google.android.gms.tasks.Task;

public interface FusedLocationProviderClient {
    Task<Location> getLastLocation();
}
