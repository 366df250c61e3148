// Stand-in for com.google.android.gms.maps.MapView of play-services-maps: a plain view that draws markers and polylines, no tiles.
package com.google.android.gms.maps;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

public class MapView extends FrameLayout {
    private final GoogleMap map;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final ImageView myLocationButton;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    View infoWindow;
    private float downX = Float.NaN;
    private float downY = Float.NaN;

    public MapView(Context context) {
        this(context, null);
    }

    public MapView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MapView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setWillNotDraw(false);
        map = new GoogleMap(this);
        myLocationButton = new ImageView(context);
        myLocationButton.setImageResource(android.R.drawable.ic_menu_mylocation);
        myLocationButton.setContentDescription("My Location");
        myLocationButton.setVisibility(GONE);
        myLocationButton.setOnClickListener(v -> map.onMyLocationButtonClick());
        addView(myLocationButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
    }

    /** Hands this view's one map to the callback on the main looper. */
    public void getMapAsync(OnMapReadyCallback callback) {
        handler.post(() -> callback.onMapReady(map));
    }

    /**
     * Lifecycle calls do nothing here and the map works without them; the library's MapView needs
     * each lifecycle call forwarded from its activity or fragment.
     */
    public void onCreate(Bundle savedInstanceState) {
    }

    public void onStart() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onDestroy() {
    }

    public void onLowMemory() {
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    void updateMyLocationButton() {
        myLocationButton.setVisibility(map.isMyLocationEnabled() && map.getUiSettings().isMyLocationButtonEnabled() ? VISIBLE : GONE);
    }

    void onMapChanged(boolean relayout) {
        if (relayout) {
            requestLayout();
        }
        invalidate();
    }

    void setInfoWindow(View window) {
        if (infoWindow != null) {
            removeView(infoWindow);
        }
        infoWindow = window;
        if (window != null) {
            addView(window, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (w > 0 && h > 0) {
            map.onLoaded();
        }
    }

    /** The info window sits centred above its marker's icon. */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        Marker marker = map.infoWindowMarker;
        if (infoWindow != null && marker != null) {
            MarkerOptions options = map.markers.get(marker);
            Point point = map.getProjection().toScreenLocation(marker.getPosition());
            int iconTop = point.y - (int) (options.getAnchorV() * iconHeight(options));
            int width = infoWindow.getMeasuredWidth();
            int height = infoWindow.getMeasuredHeight();
            infoWindow.layout(point.x - width / 2, iconTop - height, point.x - width / 2 + width, iconTop);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(Color.rgb(232, 232, 228));
        Projection projection = map.getProjection();
        paint.setStyle(Paint.Style.STROKE);
        for (Polyline polyline : map.polylines) {
            if (!polyline.isVisible() || polyline.getPoints().isEmpty()) {
                continue;
            }
            Path path = new Path();
            for (LatLng latLng : polyline.getPoints()) {
                Point point = projection.toScreenLocation(latLng);
                if (path.isEmpty()) {
                    path.moveTo(point.x, point.y);
                } else {
                    path.lineTo(point.x, point.y);
                }
            }
            paint.setColor(polyline.getColor());
            paint.setStrokeWidth(polyline.getWidth());
            canvas.drawPath(path, paint);
        }
        paint.setStyle(Paint.Style.FILL);
        for (Marker marker : drawOrder()) {
            MarkerOptions options = map.markers.get(marker);
            Point point = projection.toScreenLocation(marker.getPosition());
            Bitmap icon = options.getIcon() == null ? null : options.getIcon().toBitmap(getContext());
            int left = point.x - (int) (options.getAnchorU() * iconWidth(options));
            int top = point.y - (int) (options.getAnchorV() * iconHeight(options));
            paint.setAlpha((int) (options.getAlpha() * 255));
            if (icon != null) {
                canvas.drawBitmap(icon, null, new Rect(left, top, left + icon.getWidth(), top + icon.getHeight()), paint);
            } else {
                // A marker without an icon is drawn as a red circle 16 dp wide, where the library
                // draws its default red pin.
                paint.setColor(Color.RED);
                float radius = iconWidth(options) / 2f;
                canvas.drawCircle(left + radius, top + radius, radius, paint);
            }
        }
    }

    /** Visible markers by z-index, the first added first among equals. */
    private List<Marker> drawOrder() {
        List<Marker> order = new ArrayList<>();
        for (Map.Entry<Marker, MarkerOptions> entry : map.markers.entrySet()) {
            if (entry.getKey().isVisible()) {
                order.add(entry.getKey());
            }
        }
        order.sort(Comparator.comparingDouble(Marker::getZIndex));
        return order;
    }

    private int iconWidth(MarkerOptions options) {
        return options.getIcon() == null ? (int) (16 * getResources().getDisplayMetrics().density) : options.getIcon().toBitmap(getContext()).getWidth();
    }

    private int iconHeight(MarkerOptions options) {
        return options.getIcon() == null ? iconWidth(options) : options.getIcon().toBitmap(getContext()).getHeight();
    }

    /** The topmost visible marker whose icon covers the point, or null. */
    Marker markerAt(float x, float y) {
        Projection projection = map.getProjection();
        List<Marker> order = drawOrder();
        for (int i = order.size() - 1; i >= 0; i--) {
            Marker marker = order.get(i);
            MarkerOptions options = map.markers.get(marker);
            Point point = projection.toScreenLocation(marker.getPosition());
            int left = point.x - (int) (options.getAnchorU() * iconWidth(options));
            int top = point.y - (int) (options.getAnchorV() * iconHeight(options));
            if (x >= left && x < left + iconWidth(options) && y >= top && y < top + iconHeight(options)) {
                return marker;
            }
        }
        return null;
    }

    /** The map takes every touch itself; its info window is a picture, not a live view. */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return true;
    }

    /** A tap (down and up within the touch slop) goes to the my-location button or the map. */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only taps are handled; drags and pinches neither pan nor zoom the camera here, while the
        // library's map moves with them by default.
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = event.getX();
            downY = event.getY();
        } else if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            float x = event.getX();
            float y = event.getY();
            boolean tap = Float.isNaN(downX) || Math.hypot(x - downX, y - downY) <= ViewConfiguration.get(getContext()).getScaledTouchSlop();
            downX = Float.NaN;
            if (tap) {
                if (myLocationButton.getVisibility() == VISIBLE && x >= myLocationButton.getLeft() && x < myLocationButton.getRight()
                        && y >= myLocationButton.getTop() && y < myLocationButton.getBottom()) {
                    myLocationButton.performClick();
                } else {
                    map.onTap(x, y);
                }
            }
        }
        return true;
    }
}
