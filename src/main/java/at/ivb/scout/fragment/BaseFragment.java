/*
 * Gives the app's fragments a coroutine scope on the main thread and shortcuts to the application
 * object and the device's last known position. Coroutines launched in the scope are children of
 * one Job, created in onCreate. They are cancelled whenever the view is destroyed.
 */
package at.ivb.scout.fragment;

import android.location.Location;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import at.ivb.scout.IvbApplication;
import at.ivb.scout.activity.LocationAwareActivity;

import com.google.android.gms.maps.model.LatLng;

import kotlin.coroutines.CoroutineContext;

import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.Job;
import kotlinx.coroutines.JobKt;

public class BaseFragment extends Fragment implements CoroutineScope {

    private Job job;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created here, not at construction, so getCoroutineContext must not be used before
        // onCreate has run.
        job = JobKt.Job(null);
    }

    @NonNull
    @Override
    public CoroutineContext getCoroutineContext() {
        return Dispatchers.getMain().plus(job);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancels only the children, not the job itself, so the scope stays usable if the fragment
        // builds a new view later.
        JobKt.cancelChildren(getCoroutineContext(), null);
    }

    public IvbApplication getIvbApplication() {
        return (IvbApplication) getContext().getApplicationContext();
    }

    /**
     * Returns null when the host activity is not location-aware or has no last known location yet.
     */
    public LatLng getCurrentLatLng() {
        if (!(getActivity() instanceof LocationAwareActivity)) {
            return null;
        }

        final Location loc = ((LocationAwareActivity) getActivity()).getLastKnownLocation();
        if (loc != null) {
            return new LatLng(loc.getLatitude(), loc.getLongitude());
        }
        return null;
    }
}
