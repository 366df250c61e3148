package at.ivb.scout.activity;

import android.annotation.SuppressLint;
import android.location.Location;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import at.ivb.scout.extension.ActivityExtensionKt;
import at.ivb.scout.extension.ContextExtensionKt;

import com.google.android.gms.location.LocationServices;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * Keeps the last known device location, asked from the fused location provider on every start
 * while a location permission is granted. It is shared by all instances, so a location found on
 * the splash is known to the next screen at once.
 */
public class LocationAwareActivity extends BaseActivity implements EasyPermissions.RationaleCallbacks {

    private static final int REQUEST_FINE_LOCATION = 4242;

    private static Location lastKnownLocation;

    /**
     * Waits for the permission answer of requestFineLocation.
     */
    private OnLocationResultListener pendingListener;

    public interface OnLocationResultListener {
        void onResult(Location location);

        void onError();
    }

    @Override
    protected void onStart() {
        super.onStart();
        updateLocation(null);
    }

    @Nullable
    public Location getLastKnownLocation() {
        return lastKnownLocation;
    }

    /**
     * Asks for the fine location permission if needed, then delivers the current location to
     * listener.onResult, or calls listener.onError when there is none or the permission is denied.
     */
    public void requestFineLocation(OnLocationResultListener listener) {
        if (ContextExtensionKt.hasFineLocationPermission(this)) {
            updateLocation(listener);
        } else {
            pendingListener = listener;
            ActivityExtensionKt.requestLocationPermissions(this, REQUEST_FINE_LOCATION);
        }
    }

    @SuppressLint("MissingPermission")
    private void updateLocation(@Nullable OnLocationResultListener listener) {
        if (!ContextExtensionKt.hasAnyLocationPermission(this)) {
            if (listener != null) {
                listener.onError();
            }
            return;
        }
        LocationServices.getFusedLocationProviderClient(this).getLastLocation()
                .addOnSuccessListener(this, location -> {
                    if (location != null) {
                        lastKnownLocation = location;
                    }
                    if (listener != null) {
                        if (location != null) {
                            listener.onResult(location);
                        } else {
                            listener.onError();
                        }
                    }
                })
                .addOnFailureListener(this, e -> {
                    if (listener != null) {
                        listener.onError();
                    }
                });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        onRequestPermissionsResultPassThrough(requestCode, permissions, grantResults);
    }

    /**
     * The handling of this class, for subclasses that override onRequestPermissionsResult.
     */
    protected void onRequestPermissionsResultPassThrough(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_FINE_LOCATION && pendingListener != null) {
            OnLocationResultListener listener = pendingListener;
            pendingListener = null;
            if (ContextExtensionKt.hasFineLocationPermission(this)) {
                updateLocation(listener);
            } else {
                listener.onError();
            }
        }
    }

    @Override
    public void onRationaleAccepted(int requestCode) {
    }

    @Override
    public void onRationaleDenied(int requestCode) {
        if (requestCode == REQUEST_FINE_LOCATION && pendingListener != null) {
            pendingListener.onError();
            pendingListener = null;
        }
    }
}
