/*
 * Holds one country's settings: name, hotline, map centre and zoom, legal and web links, four
 * display switches and its list of cities. Fields keep underscore names while getters use
 * camelCase, so getCountryName reads country_name and isShowFreeRacks reads show_free_racks.
 * Countries walks getCities to collect bike places and skips a null list.
 */
package at.ivb.scout.model.bike;

import java.util.List;

public class Country {

    private String domain;
    private String name;
    private String hotline;
    /**
     * lat, lng and zoom are 0 until set.
     */
    private float lat;
    private float lng;
    private int zoom;
    private String country;
    private String country_name;
    /**
     * The four show_ flags stay false until set.
     */
    private boolean show_bike_types;
    private boolean show_bike_groups;
    private boolean show_free_racks;
    private boolean show_racks_amount;
    private String terms;
    private String policy;
    private String website;
    /**
     * May stay null; Countries.getStops checks for that before iterating.
     */
    private List<City> cities;

    public float getLat() {
        return lat;
    }

    public float getLng() {
        return lng;
    }

    public int getZoom() {
        return zoom;
    }

    public String getName() {
        return name;
    }

    public String getHotline() {
        return hotline;
    }

    public String getDomain() { return domain; }

    public String getCountry() {
        return country;
    }

    public String getCountryName() {
        return country_name;
    }

    public String getTerms() {
        return terms;
    }

    public String getPolicy() {
        return policy;
    }

    public String getWebsite() {
        return website;
    }

    public boolean isShowBikeTypes() {
        return show_bike_types;
    }

    public boolean isShowBikeGroups() {
        return show_bike_groups;
    }

    public boolean isShowFreeRacks() {
        return show_free_racks;
    }

    public boolean isShowRacksAmount() {
        return show_racks_amount;
    }

    public List<City> getCities() {
        return cities;
    }

    public void setDomain(String domain) {
        this.domain = domain;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setHotline(String hotline) {
        this.hotline = hotline;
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

    public void setCountry(String country) {
        this.country = country;
    }

    /**
     * Setter names keep the underscore field names, unlike the camelCase getters above.
     */
    public void setCountry_name(String country_name) {
        this.country_name = country_name;
    }

    public void setShow_bike_types(boolean show_bike_types) {
        this.show_bike_types = show_bike_types;
    }

    public void setShow_bike_groups(boolean show_bike_groups) {
        this.show_bike_groups = show_bike_groups;
    }

    public void setShow_free_racks(boolean show_free_racks) {
        this.show_free_racks = show_free_racks;
    }

    public void setShow_racks_amount(boolean show_racks_amount) {
        this.show_racks_amount = show_racks_amount;
    }

    public void setCities(List<City> cities) {
        this.cities = cities;
    }

    public void setTerms(String terms) {
        this.terms = terms;
    }

    public void setPolicy(String policy) {
        this.policy = policy;
    }

    public void setWebsite(String website) {
        this.website = website;
    }

}
