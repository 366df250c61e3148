/*
 * Wraps one DepartureView as a list row. A tap on that inner view starts RouteDetailActivity
 * through the host fragment, passing the timetable and this row's position. setTimetable must be
 * called before taps so that positionInList is current, and clicks do nothing until setFragment
 * supplies a fragment.
 */
package at.ivb.scout.view;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;

import at.ivb.scout.activity.RouteDetailActivity;
import at.ivb.scout.databinding.ViewDepartureWrapperBinding;
import at.ivb.scout.model.data.Timetable;

public class DepartureListWrapper extends RelativeLayout implements DepartureView.OnDepartureClickListener {
	private ViewDepartureWrapperBinding binding;
	private int positionInList;
	private Fragment fragment;
	private Context context;


	public DepartureListWrapper(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public DepartureListWrapper(Context context) {
		super(context);
		init(context);
	}

	private void init(Context context) {
		this.context = context;

		binding = ViewDepartureWrapperBinding.inflate(LayoutInflater.from(getContext()), this);
		binding.departureView.setOnDepartureClickListener(this);
	}

	public void setTimetable(Timetable timetable, int pos) {
		positionInList = pos;

		// The inner view shows the timetable's nearest stop, not a stop chosen by the row
		// position.
		int nearestStopIndex = timetable.getIndexOfNearestStop();
		binding.departureView.setTimetable(timetable, nearestStopIndex);
	}

	public void setFragment(Fragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onDepartureClick(View departureView, Timetable timetable, int stopIndex) {
		if(fragment == null)
			return;

		Intent intent = RouteDetailActivity.createIntent(context, timetable, positionInList);
		// Starting through the fragment with request code 0 sends the result back to that fragment
		// rather than to its activity.
		fragment.startActivityForResult(intent, 0);
	}
}
