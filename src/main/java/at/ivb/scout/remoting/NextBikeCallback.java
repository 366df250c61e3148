/*
 * Base Retrofit callback that ties a request to its owning screen, an optional loading view and
 * caller metadata. A subclass is built with a Fragment, View or Activity and started with start,
 * which shows the loading message, enqueues the call and stores the metadata. Retrofit's results
 * stop the loading view and reach the onResponse2 or onFailure2 hooks only while canDeliverResult
 * allows it. When the server rejects the login key, the key is cleared instead and the user is
 * sent to MainActivity.
 */
package at.ivb.scout.remoting;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import at.ivb.scout.R;
import at.ivb.scout.activity.MainActivity;
import at.ivb.scout.view.NextBikeLoadingView;

import java.io.IOException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public abstract class NextBikeCallback<T> implements Callback<T> {

    /**
     * Parsed by getErrorCode; this code, like HTTP 401, marks the stored login key as rejected.
     */
    private static final int ERROR_CODE_USER_NOT_FOUND = 1;

    private Context context;
    private Activity activity;
    private Fragment fragment;
    private View view;
    private NextBikeLoadingView loading;
    /**
     * Values given to start, passed unchanged to onResponse2 and onFailure2.
     */
    private Object[] metadata;
    private Call<T> call;

    public NextBikeCallback(NextBikeLoadingView loadingView, Fragment fragment) {
        loading = loadingView;
        this.fragment = fragment;
        context = fragment.getContext();
    }

    public NextBikeCallback(NextBikeLoadingView loadingView, View view) {
        loading = loadingView;
        this.view = view;
        context = view.getContext();
    }

    public NextBikeCallback(NextBikeLoadingView loadingView, Activity activity) {
        loading = loadingView;
        this.activity = activity;
        context = activity;
    }

    public void start(int loadingMessageId, Call<T> call, Object... metadata) {
        // Without a loading view the resource is not resolved, and an empty message is passed on.
        start(loading != null ? loading.getResources().getString(loadingMessageId) : "", call, metadata);
    }

    public void start(String loadingMessage, Call<T> call, Object... metadata) {
        if (loading != null) {
            loading.startLoading(loadingMessage);
        }
        this.call = call;
        call.enqueue(this);
        this.metadata = metadata;
    }

    @Override
    public void onFailure(Call<T> call, Throwable t) {
        if (canDeliverResult()) {
            if (loading != null) {
                loading.stopLoading();
            }
            onFailure2(call, t, metadata);
        }
    }

    /**
     * Default hook that shows a short toast; t is null when an error status took the plain failure
     * path.
     */
    public void onFailure2(Call<T> call, Throwable t, Object... metadata) {
        Toast.makeText(context, R.string.next_bike_callback_loading_error, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        if (response.isSuccessful()) {
            if (canDeliverResult()) {
                if (loading != null) {
                    loading.stopLoading();
                }
                onResponse2(call, response, metadata);
            }
        } else if (NextBikeWebService.getInstance(context).isLoggedIn() && (getErrorCode(response) == ERROR_CODE_USER_NOT_FOUND || response.code() == 401)) {
            // Reached for an error response while logged in, when the body's code is 1 or the
            // status is 401; getErrorCode only runs when logged in. The key is dropped even if the
            // owner is gone, but the forward intent starts only while the owner can still take
            // results.
            NextBikeWebService.getInstance(context).setLoginKey(null);
            if (canDeliverResult()) {
                if (loading != null) {
                    loading.stopLoading();
                }
                context.startActivity(MainActivity.createForwardIntent(context));
            }
        } else {
            // Any other error status is handled as a failure with a null throwable.
            onFailure(call, null);
        }
    }

    /**
     * Takes up to three characters after the first code=" in the error body and keeps only their
     * digits. For code="1" /> the slice is 1" plus a space, which gives 1. Returns -1 for a
     * missing, empty or unreadable body, a missing tag or no digits.
     */
    private int getErrorCode(Response<T> response) {
        try {
            final String errorBody = response.errorBody() != null ? response.errorBody().string() : null;
            if (!TextUtils.isEmpty(errorBody)) {
                final String codeTag = "code=\"";
                final int tagIndex = errorBody.indexOf(codeTag);
                if (tagIndex >= 0) {
                    final int codeStart = tagIndex + codeTag.length();
                    final String code = errorBody.substring(codeStart, Math.min(codeStart + 3, errorBody.length()));
                    final String digits = code.replaceAll("[^0-9]", "");
                    if (!digits.isEmpty()) {
                        return Integer.parseInt(digits);
                    }
                }
            }
        } catch (IOException e) {
            // nothing to do
        }
        return -1;
    }

    public void onResponse2(Call<T> call, Response<T> response, Object... metadata) {

    }

    /**
     * A View owner always accepts results, and an Activity must not be finishing. A Fragment needs
     * a non-finishing Activity and must not be in the middle of being removed. With no owner set,
     * results are dropped.
     */
    private boolean canDeliverResult() {
        if (view != null) {
            return true;
        }
        if (activity != null) {
            return !activity.isFinishing();
        }
        if (fragment != null) {
            Activity activity = fragment.getActivity();
            return activity != null && !activity.isFinishing() && !fragment.isRemoving();
        }
        return false;
    }

    /**
     * Does nothing until start has set the call.
     */
    public void cancel() {
        if (call != null) {
            call.cancel();
        }
    }

}
