/*
 * Represents one row of search results, built either from a Stop or from an address with zip code
 * and town. Rows sort by a lower-cased name with ö, ä and ü folded to o, a and u. setName derives
 * the display name, sort key and one-letter section header from a single name. The Stop
 * constructors then overwrite name with getVaoName, so name and displayName can differ.
 */
package at.ivb.scout.model;

import android.text.TextUtils;

import at.ivb.scout.R;
import at.ivb.scout.model.data.Stop;

import com.google.android.gms.maps.model.LatLng;

public class SearchItem implements Comparable<SearchItem> {


    public String getZipCode() {
        return zipCode;
    }

    public String getTown() {
        return town;
    }

    /**
     * Each type carries the drawable resource shown as its icon.
     */
    public enum SearchItemType {
        STOP(R.drawable.icon_search_stop),
        ADDRESS(R.drawable.icon_search_address),
        RECENT_SEARCH(R.drawable.icon_search_last);

        private int iconRes;

        SearchItemType(int iconRes) {
            this.iconRes = iconRes;
        }

        public int getIconRes() {
            return iconRes;
        }
    }

    private Long id;
    private String name;
    private String displayName;
    private LatLng location;
    private SearchItemType type;
    private String sectionHeader;
    /**
     * Set to -1 by the constructors that take no distance.
     */
    private int distance;
    private String compName;
    private String zipCode = "";
    private String town = "";

    /**
     * setName must run before name is assigned, or it would overwrite the getVaoName value.
     */
    public SearchItem(Stop stop, SearchItemType type){
        this.id = stop.getId();
        this.location = stop.getLocation();
        this.type = type;
        this.distance = -1;
        setName(stop.getName());
        this.name = stop.getVaoName();
    }

    public SearchItem(Stop stop, SearchItemType type, int distance){
        this.id = stop.getId();
        this.location = stop.getLocation();
        this.type = type;
        this.distance = distance;
        setName(stop.getName());
        this.name = stop.getVaoName();

    }

    /**
     * Address items have a null id; only this constructor sets zipCode and town, so Stop items
     * keep empty strings.
     */
    public SearchItem(String name, String zipCode, String town, LatLng location, SearchItemType type){
        this.id = null;
        this.location = location;
        this.type = type;
        this.distance = -1;
        this.zipCode = zipCode;
        this.town = town;
        setName(name);
    }

    /**
     * A null or empty name sets all four fields to empty strings. Otherwise, for Ötztal the sort
     * key is otztal and the header is O.
     */
    private void setName(String name) {
        if (TextUtils.isEmpty(name)) {
            this.sectionHeader = "";
            this.compName = "";
            this.displayName = "";
            this.name = "";
        } else {
            this.name = name;
            this.displayName = name;
            this.compName = name.toLowerCase().replace('ö', 'o').replace('ä', 'a').replace('ü', 'u');
            this.sectionHeader = compName.substring(0,1).toUpperCase();
        }
    }

    public Long getId(){
        return id;
    }

    public String getName(){
        return name;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public LatLng getLocation() {
        return location;
    }

    public SearchItemType getType(){
        return type;
    }

    public String getSectionHeader(){
        return sectionHeader;
    }

    public void setSectionHeader(String header){
        sectionHeader = header;
    }

    public int getDistance() {
        return distance;
    }

    public void setDistance(int distance) {
        this.distance = distance;
    }

    /**
     * Compares compName only, so Ötztal and otztal sort as equal.
     */
    @Override
    public int compareTo(SearchItem another) {
        return compName.compareTo(another.compName);
    }
}
