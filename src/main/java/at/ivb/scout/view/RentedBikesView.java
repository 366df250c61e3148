/*
 * List of the user's current bike rentals with a header and divider, loaded from the bike web
 * service. Attaching to a window while logged in starts a rentals call. The callback fills the
 * adapter, reports the result to the bikes-changed listener, shows a reload snackbar on error and
 * passes on login failures. Detaching cancels and drops the call and dismisses the snackbar, and
 * the next attach builds a new call. onClick reads the clicked rental from the view's tag and
 * hands it to the unrent listener.
 */
package at.ivb.scout.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import at.ivb.scout.R;
import at.ivb.scout.adapter.MyBikeAdapter;
import at.ivb.scout.databinding.ViewRentedBikesBinding;
import at.ivb.scout.fragment.nextbike.DialogFactory;
import at.ivb.scout.model.bike.NextBikeAccount;
import at.ivb.scout.model.bike.Rental;
import at.ivb.scout.remoting.NextBikeCallback;
import at.ivb.scout.remoting.NextBikeMyRentalsCallback;
import at.ivb.scout.remoting.NextBikeWebService;

import com.google.android.material.snackbar.Snackbar;

import java.util.List;

public class RentedBikesView extends LinearLayout implements View.OnClickListener {

    public interface OnUnrentListener {
        void unrent(Rental rental);
    }

    public interface OnBikesChangedListener {
        void bikesChanged(List<Rental> currentBikes);
    }

    public interface LoginFailedListener {
        void onLoginFailed();
    }

    private ViewRentedBikesBinding binding;
    private OnUnrentListener listener;
    private OnBikesChangedListener bikesChangedListenter;
    private LoginFailedListener loginFailedListener;
    private NextBikeWebService webservice;
    /**
     * Null between a detach and the next attach; loadBikes dereferences it, so loadBikes must only
     * run while this view is attached.
     */
    private NextBikeCallback<NextBikeAccount> rentedBikesCall;
    /**
     * The most recent error snackbar, kept so that loadBikes and detaching can dismiss it.
     */
    private Snackbar snackbar;
    private MyBikeAdapter adapter;

    public RentedBikesView(Context context) {
        super(context);
        init(context, null);
    }

    public RentedBikesView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public RentedBikesView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    public void setOnUnrentListener(OnUnrentListener listener) {
        this.listener = listener;
    }

    public void setOnLoginFailedListener(LoginFailedListener loginFailedListener) {
        this.loginFailedListener = loginFailedListener;
    }

    public void setOnBikesChangedListener(OnBikesChangedListener bikesChangedListenter) {
        this.bikesChangedListenter = bikesChangedListenter;
    }

    private void init(Context context, AttributeSet attrs) {
        setOrientation(VERTICAL);

        final LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        binding = ViewRentedBikesBinding.inflate(inflater, this);

        int titleRes = R.string.view_rented_bikes_header_default;
        if (attrs != null) {
            TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.RentedBikesView);
            // First attribute of the RentedBikesView styleable, read as a string resource; 0,
            // meaning absent, falls back to the default header.
            titleRes = a.getResourceId(0, 0);
            if (titleRes == 0) {
                titleRes = R.string.view_rented_bikes_header_default;
            }
            a.recycle();
        }

        binding.viewRentedBikesTitle.setText(titleRes);

        // The adapter receives this view, which implements OnClickListener and whose onClick
        // handles unrent requests.
        adapter = new MyBikeAdapter(this);
        binding.viewRentedBikesRecyclerview.setLayoutManager(new LinearLayoutManager(getContext()));
        binding.viewRentedBikesRecyclerview.setAdapter(adapter);
        webservice = NextBikeWebService.getInstance(getContext());

        // A call is built here as well; onAttachedToWindow builds one only if an earlier detach
        // dropped it.
        rentedBikesCall = initRentalsCall();

        // move the bottom padding of this view to the list so its content can scroll into it
        binding.viewRentedBikesRecyclerview.setPadding(
                binding.viewRentedBikesRecyclerview.getPaddingLeft(),
                binding.viewRentedBikesRecyclerview.getPaddingTop(),
                binding.viewRentedBikesRecyclerview.getPaddingRight(),
                binding.viewRentedBikesRecyclerview.getPaddingBottom() + getPaddingBottom());
        // This view's own bottom padding is zeroed after being added to the list's padding, so the
        // space is not applied twice.
        setPadding(getPaddingLeft(), getPaddingTop(), getPaddingRight(), 0);
    }

    private NextBikeMyRentalsCallback initRentalsCall() {
        return new NextBikeMyRentalsCallback(binding.viewRentedBikesLoading, this,
                new NextBikeMyRentalsCallback.OnRentalsListener() {
                    @Override
                    public void onRentalsLoaded(List<Rental> rentals) {
                        // A null or empty result hides the header and divider only if the adapter
                        // is empty too. It leaves the old adapter contents in place, and the
                        // listener still receives the result, even when it is null.
                        if (rentals == null || rentals.isEmpty()) {
                            setVisibility(false);
                        } else {
                            setVisibility(true);
                            adapter.replaceAll(rentals);
                        }

                        if (bikesChangedListenter != null) {
                            bikesChangedListenter.bikesChanged(rentals);
                        }
                    }

                    @Override
                    public void onLoadingError() {
                        // The reload action calls loadBikes, which dismisses this snackbar before
                        // requesting again.
                        snackbar = DialogFactory.showSnackbar(binding.viewRentedBikesRecyclerview,
                                R.string.bike_error_mybikes,
                                R.string.bike_error_mybikes_reload,
                                v -> loadBikes(), true, Snackbar.LENGTH_INDEFINITE);
                    }

                    @Override
                    public void onLoginFailed() {
                        if (loginFailedListener != null) {
                            loginFailedListener.onLoginFailed();
                        }
                    }
                });
    }

    public List<Rental> getBikes() {
        return adapter.getBikes();
    }

    public void addBike(Rental bike) {
        adapter.add(bike);
        setVisibility(true);
    }

    // header and divider stay visible as long as there are bikes in the list
    private void setVisibility(boolean visible) {
        // false hides header and divider only when the adapter holds no bikes; true always shows
        // them.
        if (!visible && adapter.getBikes().isEmpty()) {
            binding.viewRentedBikesTitle.setVisibility(GONE);
            binding.viewRentedBikesDivider.dividerBlack25.setVisibility(GONE);
        } else {
            binding.viewRentedBikesTitle.setVisibility(VISIBLE);
            binding.viewRentedBikesDivider.dividerBlack25.setVisibility(VISIBLE);
        }
    }

    public void removeBike(Rental bike) {
        adapter.remove(bike);
        if (adapter.getBikes().isEmpty()) {
            // This is the private boolean overload, so only the header and divider are hidden, not
            // the whole view.
            RentedBikesView.this.setVisibility(false);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        // A call dropped by an earlier detach is made anew. Not logged in hides only the header
        // and divider; the view itself keeps its visibility.
        if (rentedBikesCall == null) {
            rentedBikesCall = initRentalsCall();
        }
        if (webservice.isLoggedIn()) {
            // This is View.setVisibility(int) for the whole view, unlike the boolean overload used
            // for the header and divider.
            setVisibility(VISIBLE);
            loadBikes();
        } else {
            setVisibility(false);
        }
        super.onAttachedToWindow();
    }

    public void loadBikes() {
        // Header and divider hide while loading unless bikes are already listed, and any old error
        // snackbar goes away before the new request.
        setVisibility(false);
        dismissSnackbar();
        rentedBikesCall.start(R.string.bike_progress_mybikes, webservice.list());
    }

    @Override
    protected void onDetachedFromWindow() {
        // The call is cancelled and dropped when the view leaves the window; attaching again makes
        // a new one.
        if (rentedBikesCall != null) {
            rentedBikesCall.cancel();
            rentedBikesCall = null;
        }

        dismissSnackbar();

        super.onDetachedFromWindow();
    }

    public void dismissSnackbar() {
        if (snackbar != null) {
            if (snackbar.isShownOrQueued()) {
                snackbar.dismiss();
            }
            snackbar = null;
        }
    }

    @Override
    public void onClick(View v) {
        if (listener != null) {
            // Each clicked item must carry its Rental as tag, otherwise the cast throws.
            listener.unrent((Rental) v.getTag());
        }
    }
}
