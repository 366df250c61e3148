package at.ivb.scout.view;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import at.ivb.scout.R;
import at.ivb.scout.model.data.Departure;

import com.google.common.base.Splitter;

import java.util.List;

public class DepartureTimeView extends View {
	private Paint paintFirstStart;
	private Paint paintRestStart;
	private Paint paintPostfix;

	private String[] nextStart;
	private Integer[] nextStartPostfix;

	private Rect postfixBounds;
	private Rect startBounds;

	private Bitmap clockIcon;
	private Bitmap errorIcon;

	private int errorPaddingHorizontal;
	private int errorPaddingVertical;

	private int horizontalSpace;
	private int verticalSpace;

	private boolean showErrorView;


	public static final int MAX_DEPARTURES = 3;


	public DepartureTimeView(Context context) {
		super(context);
		init();
	}

	public DepartureTimeView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();

		// Index 0 is the first attribute of the DepartureTimeView styleable. White is used when it
		// is absent.
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.DepartureTimeView);
		final int defaultTextColor = ContextCompat.getColor(getContext(), R.color.white);
		int textColor = a.getColor(0, defaultTextColor);
		a.recycle();
		setTextColor(textColor);
	}

	/**
	 * Initializes the view by initializing paint objects and creating the bitmaps and needed variables
	 */
	private void init() {
		Resources resources = getContext().getResources();

		float firstStartSize = resources.getDimensionPixelSize(R.dimen.departure_time_first_start);
		float restStartSize = resources.getDimensionPixelSize(R.dimen.departure_time_rest_start);
		float postfixSize = resources.getDimensionPixelSize(R.dimen.departure_time_postfix);

		// Sized for the null case of setDepartures. setDepartures replaces the arrays with ones
		// sized to the list.
		nextStart = new String[MAX_DEPARTURES];
		nextStartPostfix = new Integer[MAX_DEPARTURES];

		paintFirstStart = new Paint();
		paintFirstStart.setAntiAlias(true);
		paintFirstStart.setTextSize(firstStartSize);
		paintFirstStart.setTextScaleX(0.85f);
		paintFirstStart.setTextAlign(Paint.Align.RIGHT);
		paintFirstStart.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));

		paintRestStart = new Paint();
		paintRestStart.setAntiAlias(true);
		paintRestStart.setTextSize(restStartSize);
		paintRestStart.setTextAlign(Paint.Align.RIGHT);
		paintRestStart.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));

		paintPostfix = new Paint();
		paintPostfix.setAntiAlias(true);
		paintPostfix.setTextSize(postfixSize);
		paintPostfix.setTextAlign(Paint.Align.RIGHT);

		clockIcon = BitmapFactory.decodeResource(getResources(), R.drawable.icon_clock);
		errorIcon = BitmapFactory.decodeResource(getResources(), R.drawable.icon_error_time);

		postfixBounds = new Rect();
		startBounds = new Rect();

		horizontalSpace = resources.getDimensionPixelSize(R.dimen.departure_time_space_horizontal);
		verticalSpace = resources.getDimensionPixelSize(R.dimen.departure_time_space_vertical);
		errorPaddingHorizontal = resources.getDimensionPixelSize(R.dimen.departure_time_error_horizontal);
		errorPaddingVertical = resources.getDimensionPixelSize(R.dimen.departure_time_error_vertical);

		showErrorView = false;
	}

	/**
	 * If set to true, an error view is drawn instead of the departures.
	 *
	 * @param error If true, error view is drawn
	 */
	public void setError(boolean error) {
		showErrorView = error;
	}

	/**
	 * Set the departures list to get the next start times from.
	 * This method also parses them and saves them in different variables to display them later.
	 * If the input list is null every entry gets an empty String as start time.
	 *
	 * @param departures Nullable list of departures to display
	 * @return true, if it could set some times, false otherwise
	 */
	public boolean setDepartures(List<Departure> departures) {
		// The number of time rows may change, and a recycled list row is measured again only on request.
		requestLayout();
		// A null list blanks the existing slots instead of shrinking them. The -1 postfix is never
		// read, because empty start strings are skipped when drawing and measuring.
		if (departures == null) {
			for (int i = 0; i < nextStart.length; i++) {
				nextStart[i] = "";
				nextStartPostfix[i] = -1;
			}

			return false;
		}


		// Slots after the last kept departure stay null. onDraw and onMeasure skip them through
		// TextUtils.isEmpty, so DEPARTED entries leave no gaps.
		nextStart = new String[departures.size()];
		nextStartPostfix = new Integer[departures.size()];

		int i = 0;

		for (Departure departure : departures) {

			// Departed entries are skipped without using up a slot.
			if (departure.getStatus().equals("DEPARTED"))
				continue;

			// Example: "5 min" gives ["5", "min"] and is marked relative. "12:34" gives one token
			// and is marked absolute. The display time needs at least one non-space token, because
			// element 0 is always read.
			List<String> displayTime = Splitter.on(" ")
					.limit(2)
					.omitEmptyStrings()
					.splitToList(departure.getDisplayTime());

			nextStart[i] = displayTime.get(0);

			// get "min" string if relative value is shown (-> there is another String)
			nextStartPostfix[i] = (displayTime.size() == 2) ? R.string.departure_time_relative : R.string.departure_time_absolute;

			i++;
			if (i >= MAX_DEPARTURES)
				break;
		}

		// Returns true for any non-null list, even when every entry was skipped.
		return true;
	}

	/**
	 * Set's the color of <b>all</b> text that should be drawn.
	 * May only be used for <b>one</b> color over all next start times
	 *
	 * @param color text color to apply
	 */
	public void setTextColor(int color) {
		paintFirstStart.setColor(color);
		paintRestStart.setColor(color);
		paintPostfix.setColor(color);
	}


	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		// set background to transparent (probably not needed, to check)
		canvas.drawColor(0);

		Context context = getContext();

		// only error view else draw all next start times
		if (showErrorView) {
			// The error icon is moved by its padding from the top row position and past the right
			// edge.
			int errorIconY = verticalSpace - errorPaddingVertical;
			float errorIconX = getWidth() - errorIcon.getWidth() + errorPaddingHorizontal;

			canvas.drawBitmap(errorIcon, errorIconX, errorIconY, paintPostfix);
			invalidate();

			return;
		}

		int y = 0;
		boolean hasStartValues = false;
		int maxWidth = 0;

		for (int i = 0; i < nextStart.length; i++) {
			// invalid input time
			if (TextUtils.isEmpty(nextStart[i]))
				continue;

			String postfixStr = context.getString(nextStartPostfix[i]);
			String startStr = nextStart[i];

			// get bounds of two texts (size and position)
			paintPostfix.getTextBounds(postfixStr, 0, postfixStr.length(), postfixBounds);
			if (i == 0) {
				paintFirstStart.getTextBounds(startStr, 0, startStr.length(), startBounds);
			} else {
				paintRestStart.getTextBounds(startStr, 0, startStr.length(), startBounds);
			}

			// y is the baseline of the row. It grows by the row height plus spacing, the same sum
			// onMeasure uses for the height.
			y += startBounds.height() + verticalSpace; // + space between rows

			int rowWidth = postfixBounds.width() + startBounds.width() + horizontalSpace;
			if (rowWidth > maxWidth)
				maxWidth = rowWidth;

			// draw text on canvas
			canvas.drawText(postfixStr, getWidth(), y, paintPostfix);
			canvas.drawText(startStr, getWidth() - postfixBounds.width() - horizontalSpace, y, (i == 0) ? paintFirstStart : paintRestStart);

			hasStartValues = true;
		}

		// draw clock icon
		if (hasStartValues) {
			// postfixBounds still holds the last drawn row here, so the icon lines up with that
			// row's postfix width.
			float clockIconX = getWidth() - postfixBounds.width();
			canvas.drawBitmap(clockIcon, clockIconX, verticalSpace, paintPostfix);
		}

		invalidate();
	}

	/**
	 * Calculate the needed height and width of this view.
	 * Height and width can only be changed by changing font size or space between views
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		int widthSize = MeasureSpec.getSize(widthMeasureSpec);
		int heightMode = MeasureSpec.getMode(heightMeasureSpec);
		int heightSize = MeasureSpec.getSize(heightMeasureSpec);

		int width;
		int height;

		// set width
		switch (widthMode) {
			case MeasureSpec.EXACTLY:
				width = widthSize;
				break;

			case MeasureSpec.AT_MOST:
				width = Math.min(calcMaxWidth(), widthSize);
				break;

			case MeasureSpec.UNSPECIFIED:
			default:
				width = calcMaxWidth();
				break;
		}

		// height = sum of all rows, if mode is not exactly
		if (heightMode != MeasureSpec.EXACTLY) {
			// height of all next times together
			height = 0;
			// Example: rows 30, 20 and 20 px high with verticalSpace 4 give a height of 86.
			for (int i = 0; i < nextStart.length; i++) {
				// invalid input time
				if (TextUtils.isEmpty(nextStart[i]))
					continue;

				String startStr = nextStart[i];

				if (i == 0) {
					paintFirstStart.getTextBounds(startStr, 0, startStr.length(), startBounds);
				} else {
					paintRestStart.getTextBounds(startStr, 0, startStr.length(), startBounds);
				}

				height += startBounds.height() + verticalSpace; // + space between times
			}
		} else {
			// else height is size
			height = heightSize;
		}

		setMeasuredDimension(width, height);
	}

	/**
	 * Calculates the maximum width of the view to see if the view can be resized
	 *
	 * @return max width of the view
	 */
	private int calcMaxWidth() {
		// "00:00 min" is maximum size
		paintFirstStart.getTextBounds("00:00", 0, 5, startBounds);
		paintPostfix.getTextBounds("min", 0, 3, postfixBounds);

		// width depends on both text bounds width and the space between
		return (startBounds.width() + postfixBounds.width() + horizontalSpace);
	}
}
