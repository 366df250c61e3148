/*
 * Holds one float latitude and longitude pair, readable through getters only.
 */
package at.ivb.scout.model.bike;

public class Bounds {

    private float lat;
    private float lng;

    public float getLat() {
        return lat;
    }

    public float getLng() {
        return lng;
    }

}
