/*
 * Models one bike station with its position, rack counts, maintenance flag, the bikes present with
 * their numbers, and usage figures. toStop turns it into a Stop. addBike and removeBike keep
 * bike_numbers and the bikes count moving together, keyed on a rental's bike number. Several
 * fields have two getters returning the same value, such as isSpot and getSpot, getBikeTypes and
 * getBike_types, and getTerminalType and getTerminal_type.
 */
package at.ivb.scout.model.bike;

import at.ivb.scout.model.data.Stop;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public class Place implements Serializable {

    // IVB
    private long uid;
    private String name;
    private int number;
    private float lat;
    private float lng;
    private boolean spot;
    private int bike_racks;
    private boolean maintenance;
    private String terminal_type;

    // Bicycle
    private Map<String, Integer> bike_types;
    private boolean bike;
    /**
     * Kept beside bike_numbers; only addBike and removeBike change both together, while setBikes
     * and setBikeNumbers change just one.
     */
    private int bikes;
    private List<String> bike_numbers;
    private int free_racks;

    // Statistics
    private int total;
    private int active;
    private int check;
    private int visit;
    private int lent;
    private int set;

    public long getUid() {
        return uid;
    }

    public float getLat() {
        return lat;
    }

    public float getLng() {
        return lng;
    }

    public String getName() {
        return name;
    }

    public boolean isSpot() {
        return spot;
    }

    public boolean getSpot() {
        return spot;
    }

    public int getNumber() { return number; }

    public int getBikes() {
        return bikes;
    }

    public int getBike_racks() {
        return bike_racks;
    }

    public int getFree_racks() {
        return free_racks;
    }

    public boolean isMaintenance() {
        return maintenance;
    }

    public String getTerminalType() {
        return terminal_type;
    }

    public boolean isBike() {
        return bike;
    }

    public List<String> getBikeNumbers() {
        return bike_numbers;
    }

    public Map<String, Integer> getBikeTypes() {
        return bike_types;
    }

    public int getTotal() {
        return total;
    }

    public int getActive() {
        return active;
    }

    public int getCheck() {
        return check;
    }

    public int getVisit() {
        return visit;
    }

    public int getLent() {
        return lent;
    }

    public int getSet() {
        return set;
    }

    public void setBikes(int bikes) {
        this.bikes = bikes;
    }

    public void setBikeNumbers(List<String> bike_numbers) {
        this.bike_numbers = bike_numbers;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNumber( int number ) {
        this.number = number;
    }

    public void setLat(float lat) {
        this.lat = lat;
    }

    public void setLng(float lng) {
        this.lng = lng;
    }

    public void setSpot(boolean spot) {
        this.spot = spot;
    }

    public Map<String, Integer> getBike_types() {
        return bike_types;
    }

    public void setBike_types(Map<String, Integer> bike_types) {
        this.bike_types = bike_types;
    }

    public void setBike_racks(int bike_racks) {
        this.bike_racks = bike_racks;
    }

    public void setFree_racks(int free_racks) {
        this.free_racks = free_racks;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public void setActive(int active) {
        this.active = active;
    }

    public void setCheck(int check) {
        this.check = check;
    }

    public void setVisit(int visit) {
        this.visit = visit;
    }

    public void setLent(int lent) {
        this.lent = lent;
    }

    public void setSet(int set) {
        this.set = set;
    }

    public void setMaintenance(boolean maintenance) {
        this.maintenance = maintenance;
    }

    public String getTerminal_type() {
        return terminal_type;
    }

    public void setTerminal_type(String terminal_type) {
        this.terminal_type = terminal_type;
    }

    public void setBike(boolean bike) {
        this.bike = bike;
    }

    /**
     * Passes name for both name arguments and the bike count as text, so 3 bikes become the string
     * 3; the Stop also gets this place.
     */
    public Stop toStop() {
        return new Stop(uid, name, name, lat, lng, this, Integer.toString(bikes));
    }

    /**
     * Needs bike_numbers to be set. A number already listed is ignored, so adding rental B12 twice
     * raises bikes by one only.
     */
    public void addBike(Rental rental) {
        if( !getBikeNumbers().contains( rental.getNumber() ) ) {
            bike_numbers.add( rental.getNumber() );
            setBikes( getBikes() + 1 );
        }
    }

    /**
     * Removes the first entry equal to the number, since the argument is a String, and lowers
     * bikes by one; an absent number changes nothing.
     */
    public void removeBike( Rental rental ) {
        if( getBikeNumbers().contains( rental.getNumber() ) ) {
            bike_numbers.remove(rental.getNumber());
            setBikes( getBikes() - 1 );
        }
    }
}
