/*
 * Shows one route at one stop: a route-colored background, the route label, direction, stop name,
 * next departure times, platform, via text, a bike rack icon, an alert marker and a favorite
 * toggle. setTimetable stores the timetable and stop index and then calls update, and the click,
 * favorite and accessibility code all read those fields afterwards. Favorite state is kept in
 * Preferences per route name. Toggling it changes that entry, shows a Snackbar and posts a
 * FavoritesToggledEvent. In detail mode the favorite button is hidden, taps are not forwarded and
 * the alert marker is never used.
 */
package at.ivb.scout.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;

import at.ivb.scout.R;
import at.ivb.scout.databinding.ViewDepartureBinding;
import at.ivb.scout.events.FavoritesToggledEvent;
import at.ivb.scout.model.data.Departure;
import at.ivb.scout.model.data.Stop;
import at.ivb.scout.model.data.Timetable;
import at.ivb.scout.utils.AccessibilityUtils;
import at.ivb.scout.utils.ColorProvider;
import at.ivb.scout.utils.Preferences;

import com.google.android.material.snackbar.Snackbar;

import java.util.List;
import java.util.Optional;

import org.greenrobot.eventbus.EventBus;

public class DepartureView extends RelativeLayout implements View.OnClickListener {
	private Timetable timetable;
	private ViewDepartureBinding binding;
	private boolean showAsTimetable;
	private ColorProvider colorProvider;
	private int index;
	private OnDepartureClickListener listener;


	public DepartureView(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.DepartureView);
		// Attribute index 0 of the DepartureView styleable selects detail mode; when absent it
		// defaults to false, which is the list-row layout.
		boolean isDetail = a.getBoolean(0, false);
		a.recycle();
		init(context, isDetail);
	}

	public DepartureView(Context context) {
		super(context);
		init(context, false);
	}

	private void init(Context context, boolean isDetail) {
		this.colorProvider = ColorProvider.getInstance(context);
		this.showAsTimetable = isDetail;

		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		binding = ViewDepartureBinding.inflate(inflater, this);

		int distance = getResources().getDimensionPixelSize(R.dimen.departure_lr_padding);
		int topDown = getResources().getDimensionPixelSize(R.dimen.departure_tb_padding);
		binding.getRoot().setPadding(distance, topDown, distance, topDown);

		// Turning off clipping lets child views draw outside their own bounds and into this view's
		// padding.
		this.setClipChildren(false);
		this.setClipToPadding(false);

		if (isDetail) {
			hideFavoriteButton();
		} else {
			// Only list rows forward taps to the listener; detail views register no click handler
			// at all.
			setOnClickListener(this);
		}

		final int white = ContextCompat.getColor(context, R.color.white);
		binding.departureTime.setTextColor(white);

		binding.departureProgress.getIndeterminateDrawable().setColorFilter(white, PorterDuff.Mode.MULTIPLY);

		setupCheckedChangedListener();
	}

	@Override
	public void onClick(View v) {
		if (listener != null) {
			// Passes the timetable and stop index stored by setTimetable, so the listener receives
			// exactly what this row is showing.
			listener.onDepartureClick(v, timetable, index);
		}
	}

	public void hideFavoriteButton() {
		binding.departureFavorite.setVisibility(View.INVISIBLE);
	}

	public void setTimetable(Timetable timetable, int stopIndex) {
		this.timetable = timetable;
		this.index = stopIndex;

		int color = colorProvider.getRouteColor(timetable);
		setBackgroundColor(color);

		binding.departureRouteIndicator.setText(timetable.getRoute());
		binding.departureRouteDirection.setText(timetable.getDirection());
		// Reflects the stored favorite state on the button. The listener set up in init calls
		// toggleFavorites whenever the checked state changes.
		binding.departureFavorite.setCheckedWithoutBroadcast(isRouteFavorite());
		binding.departureFavorite.setContentDescription(getResources().getString(R.string.accessibility_add_to_favorite, timetable.getRoute()));

		update();
	}

	public void update() {
		List<Stop> stops = timetable.getStops();
		// An out-of-range stop index returns before anything is touched, so the previous stop
		// name, times and alert marker stay on screen.
		if (index >= stops.size())
			return;

		Stop stop = stops.get(index);
		binding.departureStopName.setText(stop.getName());

		String direction = timetable.getDirection();
		if (!TextUtils.isEmpty(direction)) {
			binding.departureRouteDirection.setText(direction);
		}

		if(binding != null) {
			binding.departureTime.setError(false);

			// setDepartures returns false only for a null list, after clearing the times. In that
			// case the row shows the spinner and hides the via, platform and bike rack views. An
			// empty but non-null list still takes the true branch.
			if (binding.departureTime.setDepartures(timetable.getDepartures())) {
				binding.departureRouteAdditionalInfo.setText(timetable.getVia());
				binding.departureRouteAdditionalInfo.setVisibility(
						TextUtils.isEmpty(binding.departureRouteAdditionalInfo.getText().toString()) ? View.GONE : View.VISIBLE);

				binding.departureRoutePlatform.setText(getPlatformInfo(timetable));
				binding.departureRoutePlatform.setVisibility(TextUtils.isEmpty(binding.departureRoutePlatform.getText().toString()) ? View.GONE : View.VISIBLE);

				binding.departureProgress.setVisibility(View.GONE);
				setBikeRackVisibility(timetable.getDepartures());
			} else {
				binding.departureRouteAdditionalInfo.setText("");
				binding.departureRouteAdditionalInfo.setVisibility(View.GONE);
				binding.departureRoutePlatform.setText("");
				binding.departureRoutePlatform.setVisibility(View.GONE);
				binding.departureProgress.setVisibility(View.VISIBLE);
				binding.departureBikeRack.setVisibility(View.GONE);
			}
		}

		updateAlertIndicator();
	}

	private void setBikeRackVisibility(List<Departure> departures) {
		// Only the first departure in list order decides the icon, even if that departure is
		// marked DEPARTED; an empty list hides the icon.
		Optional<Departure> first = departures.stream().findFirst();

		if(!first.isPresent()) {
			binding.departureBikeRack.setVisibility(View.GONE);
			return;
		}

		boolean hasBikeRack = first.get().getHasBikeRack();
		binding.departureBikeRack.setVisibility(hasBikeRack ? View.VISIBLE : View.GONE);
	}

	private void updateAlertIndicator() {
		// Detail views always get the plain route background, whatever the timetable's alert flag
		// says.
		if (showAsTimetable || !timetable.getHasAlerts()) {
			binding.departureRouteIndicator.setBackgroundResource(R.drawable.icon_route);
		} else {
			binding.departureRouteIndicator.setBackgroundResource(R.drawable.icon_route_alert);
		}
	}

	/**
	 * Hides the spinner and makes the time view draw its error icon instead of times; the next
	 * update clears the error flag again.
	 */
	public void setDepartureTimeError() {
		binding.departureProgress.setVisibility(View.GONE);
		binding.departureTime.setError(true);
	}

	/**
	 * The new checked value is not used; toggleFavorites reads the stored state and inverts it.
	 */
	public void onFavoriteButtonChecked(boolean isChecked) {
		toggleFavorites();
	}

	private void setupCheckedChangedListener() {
		binding.departureFavorite.setOnCheckedChangeListener((buttonView, isChecked) -> onFavoriteButtonChecked(isChecked));
	}

	public void toggleFavorites() {
		// favorites holds the state before the toggle, and the event carries the new state.
		// Example: if a route is stored as a favorite, it is removed, the remove message is shown
		// and the event is posted with false.
		boolean favorites = isRouteFavorite();

		updateFavoriteRoutesInPreferences(favorites);
		showFavoriteMessage(favorites);
		EventBus.getDefault().post(new FavoritesToggledEvent(timetable.getRoute(), showAsTimetable, !favorites));
	}

	private void showFavoriteMessage(boolean favorites) {
		String message;

		if (favorites) {
			message = getResources().getString(R.string.departure_favorite_remove, timetable.getRoute());
		} else {
			message = getResources().getString(R.string.departure_favorite_add, timetable.getRoute());
		}

		Snackbar.make(DepartureView.this, message, Snackbar.LENGTH_LONG).show();
	}

	private void updateFavoriteRoutesInPreferences(boolean favorites) {
		Preferences preferences = Preferences.getInstance(getContext());

		if (favorites) {
			preferences.removeFavoriteRoute(timetable.getRoute());
		} else {
			preferences.addFavoriteRoute(timetable.getRoute());
		}
	}

	public boolean isRouteFavorite() {
		Preferences preferences = Preferences.getInstance(getContext());
		// The lookup uses the route name only, so every direction and stop of the same route
		// shares one favorite entry.
		return preferences.getFavoriteRoutes().contains(timetable.getRoute());
	}

	public void setOnDepartureClickListener(OnDepartureClickListener onDepartureClickListener) {
		this.listener = onDepartureClickListener;
	}

	@Override
	public void onInitializeAccessibilityNodeInfo(final AccessibilityNodeInfo info) {
		super.onInitializeAccessibilityNodeInfo(info);
		// Builds the description from the texts currently bound on screen plus the timetable's
		// departures, so spoken output matches what is displayed.
		String description = AccessibilityUtils.createAccessibilityDescription(this.getContext(),
				binding.departureStopName.getText(),
				binding.departureRoutePlatform.getText(),
				binding.departureRouteIndicator.getText(),
				binding.departureRouteDirection.getText(),
				binding.departureRouteAdditionalInfo.getText(),
				timetable.getDepartures());
		info.setContentDescription(description);
	}

	private String getPlatformInfo(Timetable timetable) {
		String platform = timetable.getPlatform();
		// A null or empty platform yields an empty string, which update treats as a reason to hide
		// the platform line.
		if (TextUtils.isEmpty(platform)) {
			return "";
		}
		return getResources().getString(R.string.departure_platform, platform);
	}

	public interface OnDepartureClickListener {
		void onDepartureClick(View departureView, Timetable timetable, int stopIndex);
	}
}
