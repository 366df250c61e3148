package at.ivb.scout.fragment.nextbike;

import androidx.fragment.app.Fragment;

import at.ivb.scout.remoting.NextBikeCallback;

/**
 * Base of the nextbike fragments: cancels their pending nextbike calls.
 */
public abstract class AbstractBikeFragment extends Fragment {

    /**
     * Null-safe, so calls that were never created can be passed.
     */
    protected void cancelCall(NextBikeCallback<?> call) {
        if (call != null) {
            call.cancel();
        }
    }
}
