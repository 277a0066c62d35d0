package iwin.vn.json.message.friend;

/**
 * A position in degrees. The constructor takes the longitude first.
 */
public class Location {
    Double longitude;
    Double latitude;

    public Location() {
    }

    public Location(Double longitude, Double latitude) {
        this.longitude = longitude;
        this.latitude = latitude;
    }

    public final Double getLongitude() {
        return longitude;
    }

    public final Double getLatitude() {
        return latitude;
    }
}
