/*
 * Carries one city from the bike data: its map centre and zoom, icon, alias, name, place count and
 * refresh rate as text, named bounds and its bike places. Countries.getStops reads getPlaces from
 * each city and skips a null list.
 */
package at.ivb.scout.model.bike;

import java.util.List;
import java.util.Map;

/**
 * Model/Map of a City
 */
public class City {

    private long uid;
    private float lat;
    private float lng;
    private int zoom;
    /**
     * getMapsIcon and getMaps_icon both return this field; getNumPlaces and getNum_places, and
     * getRefreshRate and getRefresh_rate, pair up the same way.
     */
    private String maps_icon;
    private String alias;
    private String name;
    /**
     * Kept as text; nothing here parses it into a number.
     */
    private String num_places;
    private String refresh_rate;
    /**
     * String keys, each mapped to a float latitude and longitude pair.
     */
    private Map<String, Bounds> bounds;
    private List<Place> places;

    public long getUid() {
        return uid;
    }

    public float getLat() {
        return lat;
    }

    public float getLng() {
        return lng;
    }

    public int getZoom() {
        return zoom;
    }

    public String getMapsIcon() {
        return maps_icon;
    }

    public String getAlias() {
        return alias;
    }

    public String getName() {
        return name;
    }

    public String getNumPlaces() {
        return num_places;
    }

    public String getRefreshRate() {
        return refresh_rate;
    }

    public Map<String, Bounds> getBounds() {
        return bounds;
    }

    public List<Place> getPlaces() {
        return places;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setLat(float lat) {
        this.lat = lat;
    }

    public void setLng(float lng) {
        this.lng = lng;
    }

    public void setZoom(int zoom) {
        this.zoom = zoom;
    }

    public void setPlaces(List<Place> places) {
        this.places = places;
    }

    public void setMaps_icon(String maps_icon) {
        this.maps_icon = maps_icon;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public void setNum_places(String num_places) {
        this.num_places = num_places;
    }

    public void setRefresh_rate(String refresh_rate) {
        this.refresh_rate = refresh_rate;
    }

    public void setBounds(Map<String, Bounds> bounds) {
        this.bounds = bounds;
    }

    public String getMaps_icon() {
        return maps_icon;
    }

    public String getNum_places() {
        return num_places;
    }

    public String getRefresh_rate() {
        return refresh_rate;
    }
}
