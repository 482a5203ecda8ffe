/*
 * Immutable latitude and longitude pair, set once in the constructor and read through getters.
 */
package com.app.ffcs.model;

public class GPS {
    private double lat;
    private double lon;

    public GPS(double lat, double lon) {
        this.lat = lat;
        this.lon = lon;
    }

    public double getLat() {
        return lat;
    }

    public double getLon() {
        return lon;
    }
}
