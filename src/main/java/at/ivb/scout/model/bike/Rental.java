/*
 * Holds one bike rental: bike number, code and start and end times. Simple XML fills it from a
 * rental element. serialize joins number, code and the raw start time with >:<, and deserialize
 * splits that back, so end time is not kept across that round trip.
 */
package at.ivb.scout.model.bike;

import java.io.Serializable;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

/**
 * Rental Object used for storing and parsing of the Response
 */
@Root(name = "rental", strict = false)
public class Rental implements Serializable {

    @Attribute(name = "bike", required = false)
    private String number;

    @Attribute(name = "code", required = false)
    private String code;

    @Attribute(name = "start_time", required = false)
    private long startTime;

    @Attribute(name = "end_time", required = false)
    private long endTime;

    /**
     * Has no regex metacharacters, so String.split matches it literally.
     */
    private final static String DELIMITER = ">:<";

    public Rental(){
        // Default constructor for parsing
    }

    public Rental(String number, String code, long startTime){
        this.number = number;
        this.code = code;
        this.startTime = startTime;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    /**
     * Scales the stored value by 1000, so a stored 1500 returns 1500000; serialize writes the
     * unscaled value.
     */
    public long getStartTime() {
        return startTime*1000L;
    }

    public String serialize(){
        return number + DELIMITER+ code + DELIMITER+ startTime;
    }

    public static Rental deserialize(String raw){
        // Limit -1 keeps empty fields, so an empty code still lands at index 1; input with fewer
        // than three parts throws.
        String[] datas = raw.split(DELIMITER,-1);
        return new Rental(datas[0], datas[1], Long.parseLong(datas[2]));
    }

    /**
     * Rentals are equal when their bike numbers match, nulls included; code and times are ignored.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Rental rental = (Rental) o;

        return !(number != null ? !number.equals(rental.number) : rental.number != null);

    }

    @Override
    public int hashCode() {
        return number != null ? number.hashCode() : 0;
    }

    public long getEndTime() {
        return endTime*1000L;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }
}
