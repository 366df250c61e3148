/*
 * Draws one stop on a route's detail line. The stop icon and name use the route color and switch
 * to the route's accent color when pressed or focused. The background is a line segment, with an
 * end piece at the last stop. The icon is recolored by rasterizing it and painting it with an
 * SRC_IN filter once per color, and the copies are combined into a state list. getTimetableStop
 * needs an earlier setTimetable call with a valid index.
 */
package at.ivb.scout.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.util.StateSet;
import android.view.LayoutInflater;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.FrameLayout;

import androidx.core.content.ContextCompat;

import at.ivb.scout.R;
import at.ivb.scout.databinding.ViewDetailStopBinding;
import at.ivb.scout.model.data.Stop;
import at.ivb.scout.model.data.Timetable;
import at.ivb.scout.utils.AccessibilityUtils;
import at.ivb.scout.utils.ColorProvider;
import at.ivb.scout.utils.DrawableUtils;

import java.util.Collections;
import java.util.List;

public class DetailStopView extends FrameLayout {
	private int index;
	private Timetable timetable;
	private ViewDetailStopBinding binding;
	private ColorProvider colorProvider;


	public DetailStopView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public DetailStopView(Context context) {
		super(context);
		init(context);
	}

	private void init(Context context) {
		colorProvider = ColorProvider.getInstance(context);
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		binding = ViewDetailStopBinding.inflate(inflater, this);
	}

	public void setTimetable(Timetable timetable, int index) {
		List<Stop> stops = timetable.getStops();
		// An out-of-range index leaves the view and its stored timetable and index unchanged.
		if (index >= stops.size())
			return;

		this.timetable = timetable;
		this.index = index;

		final int routeColor = colorProvider.getRouteColor(timetable);
		final ColorStateList states = getRouteColor(timetable, routeColor);
		binding.detailStopIcon.setImageDrawable(getColorizedDrawable(timetable, routeColor));
		// Every stop except the last gets the continuing line. For example, with five stops,
		// indices 0 to 3 get line and index 4 gets line_end.
		setBackgroundDrawable(DrawableUtils.getColorizedDrawable(getContext(),
				(index < stops.size() - 1) ? R.drawable.line : R.drawable.line_end, routeColor));

		Stop stop = stops.get(index);
		binding.detailStopName.setText(stop.getName());
		binding.detailStopName.setTextColor(states);
	}

	public Stop getTimetableStop() {
		// timetable and index are assigned only by a successful setTimetable call, so that call
		// must happen first.
		return timetable.getStop(index);
	}

	@Override
	public void onInitializeAccessibilityNodeInfo(final AccessibilityNodeInfo info) {
		super.onInitializeAccessibilityNodeInfo(info);
		String description = AccessibilityUtils.createAccessibilityDescription(this.getContext(),
				binding.detailStopName.getText(), "", "", "", "", Collections.emptyList());
		info.setContentDescription(description);
	}

	private ColorStateList getRouteColor(Timetable timetable, int routeColor) {
		// The order matters because ColorStateList uses the first matching spec. The empty spec
		// matches any state, so it must come last; pressed and focused then get the accent color
		// and all other states get the route color.
		int[][] states = new int[][]{
				new int[]{android.R.attr.state_pressed},
				new int[]{android.R.attr.state_focused},
				new int[]{}
		};
		int accentColor = ColorProvider.getInstance(getContext()).getAccentColor(timetable);
		int[] colors = new int[]{
				accentColor,
				accentColor,
				routeColor
		};

		return new ColorStateList(states, colors);
	}

	private StateListDrawable getColorizedDrawable(Timetable timetable, int drawableColor) {
		int accentColor = ColorProvider.getInstance(getContext()).getAccentColor(timetable);
		Drawable d = ContextCompat.getDrawable(getContext(), R.drawable.icon_stop);

		Drawable normalDrawable = colorizeDrawable(d, drawableColor);
		Drawable pressedDrawable = colorizeDrawable(d, accentColor);

		StateListDrawable states = new StateListDrawable();
		states.addState(new int[]{android.R.attr.state_pressed}, pressedDrawable);
		states.addState(new int[]{android.R.attr.state_focused}, pressedDrawable);
		// StateListDrawable also picks the first matching entry, so the wildcard normal drawable
		// is added last as the fallback.
		states.addState(StateSet.WILD_CARD, normalDrawable);
		return states;
	}

	private Bitmap changeImageColor(Bitmap sourceBitmap, int color) {
		Bitmap resultBitmap = Bitmap.createBitmap(sourceBitmap, 0, 0, sourceBitmap.getWidth() - 1, sourceBitmap.getHeight() - 1);
		Paint paint = new Paint();
		// SRC_IN keeps each pixel's alpha and replaces its color, so the icon keeps its shape but
		// is filled with the given color.
		ColorFilter filter = new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN);
		paint.setColorFilter(filter);
		Canvas canvas = new Canvas(resultBitmap);
		canvas.drawBitmap(resultBitmap, 0, 0, paint);
		return resultBitmap;
	}

	private Bitmap convertDrawableToBitmap(Drawable drawable) {
		if (drawable instanceof BitmapDrawable) {
			// A BitmapDrawable hands back its own bitmap. Any other drawable is drawn at its
			// intrinsic size onto a new ARGB_8888 bitmap.
			return ((BitmapDrawable) drawable).getBitmap();
		}
		int intrinsicWidth = drawable.getIntrinsicWidth();
		int intrinsicHeight = drawable.getIntrinsicHeight();
		Bitmap bitmap = Bitmap.createBitmap(intrinsicWidth, intrinsicHeight, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
		drawable.draw(canvas);
		return bitmap;
	}

	private Drawable colorizeDrawable(Drawable sourceDrawable, int color) {
		Bitmap sourceBitmap = convertDrawableToBitmap(sourceDrawable);
		// getColorizedDrawable calls this twice on the same source drawable, and each call
		// produces its own recolored bitmap.
		Bitmap resultBitmap = changeImageColor(sourceBitmap, color);
		return new BitmapDrawable(getContext().getResources(), resultBitmap);
	}

}
