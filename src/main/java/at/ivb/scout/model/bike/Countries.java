/*
 * Flattens countries, their cities and each city's places into one Stop list through Place.toStop,
 * keeping source order.
 */
package at.ivb.scout.model.bike;

import at.ivb.scout.model.data.Stop;

import java.util.ArrayList;
import java.util.List;

public class Countries {
    private List<Country> countries;

    public List<Country> getCountries() {
        return countries;
    }

    public void setCountries(List<Country> countries) {
        this.countries = countries;
    }

    /**
     * Returns an empty list, never null, when countries is null; a null cities or places list is
     * skipped rather than iterated.
     */
    public List<Stop> getStops(){
        List<Stop> stops = new ArrayList<>();
        if(countries != null){
            for(Country curCountry : countries){
                List<City> cities = curCountry.getCities();
                if(cities == null){
                    continue;
                }
                for(City curCity : cities){
                    List<Place> places = curCity.getPlaces();
                    if(places == null){
                        continue;
                    }
                    for(Place curPlace : places){
                        stops.add(curPlace.toStop());
                    }
                }
            }
        }
        return stops;
    }
}
