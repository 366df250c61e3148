/*
 * Gives each transit route a pair of display colors: a main color and an accent color. Both come
 * from a fixed table of hex values. The single instance converts that table once, at construction,
 * into an immutable map of pairs, darkening very bright colors and deriving a contrasting accent
 * from each one's perceived brightness. Lookups turn nightliner and shuttle route names into one
 * shared key each, and they use a fallback pair taken from a color resource for unknown routes and
 * for any route flagged as a VVT route.
 */
package at.ivb.scout.utils;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.Pair;

import androidx.core.content.ContextCompat;

import at.ivb.scout.R;
import at.ivb.scout.model.data.Timetable;

import com.google.common.collect.ImmutableMap;

import java.util.Arrays;
import java.util.Map;

public class ColorProvider {
    //current transition date
    private static final long ROUTE_6_COLOR_REBRANDING_TS = 1717192860000L;
    private static final String PRE_MIGRATION_COLOR_ROUTE_6 = "#600721";
    private static final String POST_MIGRATION_COLOR_ROUTE_6 = "#006633";

    private static final int BRIGHTNESS_THRESHOLD = 165;
    private static final float VALUE_REDUCTION = 0.075f; // Adjust this value to change brightness

    /**
     * This map is built once when the class loads, so the route 6 entries take whichever color
     * applies at that moment and keep it for the life of the process.
     */
    private static final ImmutableMap<String, String> ORIGINAL_ROUTE_COLORS =
            new ImmutableMap.Builder<String, String>()
                    .put("A","#3778A7")
                    .put("B","#919116")
                    .put("C","#94C4E1")
                    .put("D","#D4971C")
                    .put("E","#919116")
                    .put("DE","#484A10")
                    .put("F","#5D008F")
                    .put("H","#99B4AD")
                    .put("J","#873B97")
                    .put("LK","#C19DD8")
                    .put("K","#C19DD8")
                    .put("M","#AC8049")
                    .put("O","#3E2907")
                    .put("OA","#3E2907")
                    .put("OE","#3E2907")
                    .put("R","#BF5517")
                    .put("RR","#BF5517")
                    .put("S","#DC291A")
                    .put("ST","#D3E352")
                    .put("T","#81B817")
                    .put("W","#378D42")
                    .put("1","#A97E82")
                    .put("1SE","#A97E82")
                    .put("1BUS","#A97E82")
                    .put("2","#B44E69")
                    .put("2SE","#B44E69")
                    .put("2A","#B44E69")
                    .put("2BUS","#B44E69")
                    .put("3","#9E545F")
                    .put("3/1","#9E545F")
                    .put("3SE","#9E545F")
                    .put("3BUS","#9E545F")
                    .put("4","#1A4A23")
                    .put("5","#845165")
                    .put("5SE","#845165")
                    .put("5BUS","#845165")
                    .put("5E","#845165")
                    .put("6",getRoute6HexColorstring())
                    .put("6SE",getRoute6HexColorstring())
                    .put("6BUS",getRoute6HexColorstring())
                    .put("STB","#390412")
                    .put("STE","#390412")
                    .put("HBB","#C26BA2")
                    .put("TS","#A61C1E")
                    .put("N","#163259")
                    .put("NIGHTLINER","#163259")
                    .put("SHUTTLE","#4D4D4C")
                    .build();

    // Method to get the hex string representation of the color based on the current date
    private static String getRoute6HexColorstring() {
        if (System.currentTimeMillis() < ROUTE_6_COLOR_REBRANDING_TS) {
            return PRE_MIGRATION_COLOR_ROUTE_6;
        } else {
            return POST_MIGRATION_COLOR_ROUTE_6;
        }
    }

    private final Context context;
    private ImmutableMap<String, Pair<Integer, Integer>> colorMap;
    private Pair<Integer, Integer> fallbackColor;
    private static ColorProvider instance;

    /**
     * Lazy singleton; the lock ensures two threads cannot both create an instance.
     */
    public static synchronized ColorProvider getInstance(Context context) {
        if (ColorProvider.instance == null) {
            ColorProvider.instance = new ColorProvider(context);
        }
        return ColorProvider.instance;
    }

    private ColorProvider(Context context) {
        // Keeps only the application context, so an activity passed in is not retained by the
        // static instance.
        this.context = context.getApplicationContext();
        this.colorMap = calculateNewColorMap();
        this.fallbackColor = calculateFallbackColor();
    }

    private ImmutableMap<String, Pair<Integer, Integer>> calculateNewColorMap() {
        // Build a new map for the calculated colors (adjusted color, accent color)
        ImmutableMap.Builder<String, Pair<Integer, Integer>> newColorMapBuilder = new ImmutableMap.Builder<>();

        for (Map.Entry<String, String> entry : ORIGINAL_ROUTE_COLORS.entrySet()) {
            int color = Color.parseColor(entry.getValue());
            float[] hsv = new float[3];
            Color.colorToHSV(color, hsv);
            int perceivedBrightness = calculatePerceivedBrightness(color);
            int adjustedColor = calculateAdjustedColor(color, hsv, perceivedBrightness);
            int accentColor = calculateAccentColor(hsv, perceivedBrightness);
            newColorMapBuilder.put(entry.getKey(), Pair.create(adjustedColor, accentColor));
        }
        return newColorMapBuilder.build();
    }

    /**
     * Weighted root of squared RGB channels, from 0 to 255. For "#94C4E1" (148, 196, 225) the
     * result is sqrt(6549 + 22550 + 5771) ≈ 186.
     */
    private int calculatePerceivedBrightness(int color) {
        return (int) Math.sqrt(
                Color.red(color) * Color.red(color) * 0.299 +
                        Color.green(color) * Color.green(color) * 0.587 +
                        Color.blue(color) * Color.blue(color) * 0.114);
    }

    /**
     * Only colors brighter than 165 are changed: their HSV value drops by 0.075, floored at 0.
     * With the example above, 186 exceeds 165, so that color is darkened while its hue is kept.
     */
    private int calculateAdjustedColor(int color, float[] hsv, int perceivedBrightness) {
        if (perceivedBrightness > BRIGHTNESS_THRESHOLD) {
            float[] newHsv = Arrays.copyOf(hsv, hsv.length);
            newHsv[2] = Math.max(0.0f, newHsv[2] - VALUE_REDUCTION);
            return Color.HSVToColor(newHsv);
        }
        return color;
    }

    /**
     * Colors with brightness 128 or more get a darker, fully saturated accent, with value lowered
     * by 0.25. Darker colors get a lighter accent at half saturation, with value raised by 0.4 and
     * capped at 1. Pure black, for instance, becomes value 0.4.
     */
    private int calculateAccentColor(float[] hsv, int perceivedBrightness) {
        float[] newHsv = Arrays.copyOf(hsv, hsv.length);
        if (perceivedBrightness >= 128) {
            newHsv[1] = 1.0f;
            newHsv[2] = Math.max(0.0f, newHsv[2] - 0.25f);
        } else {
            newHsv[1] = 0.5f;
            newHsv[2] = Math.min(1.0f, newHsv[2] + 0.4f);
        }
        return Color.HSVToColor(newHsv);
    }

    /**
     * The fallback keeps the resource color unchanged and derives only the accent from it.
     */
    private Pair<Integer, Integer> calculateFallbackColor() {
        int color = ContextCompat.getColor(this.context, R.color.route_fallback);
        float[] hsv = new float[3];
        Color.colorToHSV(color, hsv);
        int perceivedBrightness = calculatePerceivedBrightness(color);
        int accentColor = calculateAccentColor(hsv, perceivedBrightness);
        return Pair.create(color, accentColor);
    }

    /**
     * A VVT flag always yields the fallback, even for routes listed in the table. An empty route
     * skips the regex checks and, having no entry, also gets the fallback.
     */
    private Pair<Integer, Integer> getRouteColorPair(String route, boolean isVvtStop) {
        if (!TextUtils.isEmpty(route) && route.matches(String.valueOf(VaoRegexUtils.NIGHTLINER_REGEX))) {
            route = "NIGHTLINER";
        } else if (!TextUtils.isEmpty(route) && route.matches(String.valueOf(VaoRegexUtils.SHUTTLE_REGEX))) {
            route = "SHUTTLE";
        }
        return colorMap.containsKey(route) && !isVvtStop ? colorMap.get(route) : fallbackColor;
    }

    public int getRouteColor(String route, boolean isVvtStop) {
        return getRouteColorPair(route, isVvtStop).first;
    }

    public int getRouteColor(Timetable timetable) {
        return getRouteColorPair(timetable.getRoute(), timetable.isVVTRoute()).first;
    }

    public int getAccentColor(Timetable timetable) {
        return getRouteColorPair(timetable.getRoute(), timetable.isVVTRoute()).second;
    }
}
