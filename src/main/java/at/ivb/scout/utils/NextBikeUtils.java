package at.ivb.scout.utils;

import android.content.Context;

import at.ivb.scout.IvbApplication;
import at.ivb.scout.model.bike.Place;
import at.ivb.scout.model.bike.Rental;
import at.ivb.scout.model.data.Stop;

import java.util.List;

public final class NextBikeUtils {

    private NextBikeUtils() {
    }

    public static void synchWithCache(Context context, Place updatedPlace) {
        // This is a very ineffective implementation, but at least it works.
        // Adjust in case of performance issues
        List<Stop> bikeStops = getIvbApplication(context).getBikeStops();
        // The stop cache may not be loaded yet; then the update is dropped.
        if (bikeStops == null) {
            return;
        }
        for (Stop stop : bikeStops) {
            // Stops are matched by place name, and only the first matching stop is replaced. Stops
            // without a place are skipped.
            if (stop.getPlace() != null &&
                    stop.getPlace().getName().equals(updatedPlace.getName())) {
                stop.setPlace(updatedPlace);
                // The bike info text is kept in step with the new place, e.g. a place with 3 bikes
                // gives "3".
                stop.setBikeInfo(Integer.toString(updatedPlace.getBikes()));
                return;
            }
        }
    }

    public static void removeBikeFromCache(Context context, Rental rental) {
        // This is a very ineffective implementation, but at least it works.
        // Adjust in case of performance issues
        List<Stop> bikeStops = getIvbApplication(context).getBikeStops();
        if (bikeStops == null) {
            return;
        }
        for (Stop stop : bikeStops) {
            // Only the first stop whose place lists the rented bike number loses that bike. Its
            // bike info is then recomputed from the reduced count.
            if (stop.getPlace() != null && stop.getPlace().getBikeNumbers().contains(rental.getNumber())) {
                stop.getPlace().removeBike(rental);
                stop.setBikeInfo(Integer.toString(stop.getPlace().getBikes()));
                return;
            }
        }
    }

    private static IvbApplication getIvbApplication(Context context) {
        // The context's application must be an IvbApplication; any other application class makes
        // this cast throw ClassCastException.
        return (IvbApplication) context.getApplicationContext();
    }

}
