// Stand-in for com.google.android.gms.maps.Projection of play-services-maps: plain Web Mercator for the view size and camera zoom.
package com.google.android.gms.maps;

import android.graphics.Point;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.VisibleRegion;

public final class Projection {
    private final double scale;
    private final double centerX;
    private final double centerY;
    private final double originX;
    private final double originY;
    private final int width;
    private final int height;

    /**
     * Ignores camera.tilt and camera.bearing: points map as if the camera looked straight down
     * with north up, unlike the real Projection, which takes tilt and bearing into account.
     */
    Projection(CameraPosition camera, int width, int height, float density, int[] padding) {
        this.width = width;
        this.height = height;
        scale = worldSize(camera.zoom, density);
        centerX = x(camera.target.longitude) * scale;
        centerY = y(camera.target.latitude) * scale;
        originX = (width + padding[0] - padding[2]) / 2.0;
        originY = (height + padding[1] - padding[3]) / 2.0;
    }

    /** Width of the whole world in pixels: 256 dp tiles at 2^zoom. */
    static double worldSize(float zoom, float density) {
        return 256.0 * density * Math.pow(2, zoom);
    }

    static double x(double longitude) {
        return longitude / 360.0 + 0.5;
    }

    static double y(double latitude) {
        double sin = Math.sin(Math.toRadians(Math.max(-85.0511, Math.min(85.0511, latitude))));
        return 0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI);
    }

    static LatLng latLng(double x, double y) {
        return new LatLng(Math.toDegrees(2 * Math.atan(Math.exp((0.5 - y) * 2 * Math.PI)) - Math.PI / 2), (x - 0.5) * 360.0);
    }

    public Point toScreenLocation(LatLng location) {
        return new Point((int) Math.round(originX + x(location.longitude) * scale - centerX),
                (int) Math.round(originY + y(location.latitude) * scale - centerY));
    }

    public LatLng fromScreenLocation(Point point) {
        return latLng((centerX + point.x - originX) / scale, (centerY + point.y - originY) / scale);
    }

    public VisibleRegion getVisibleRegion() {
        LatLng nearLeft = fromScreenLocation(new Point(0, height));
        LatLng nearRight = fromScreenLocation(new Point(width, height));
        LatLng farLeft = fromScreenLocation(new Point(0, 0));
        LatLng farRight = fromScreenLocation(new Point(width, 0));
        return new VisibleRegion(nearLeft, nearRight, farLeft, farRight, new LatLngBounds(nearLeft, farRight));
    }
}
