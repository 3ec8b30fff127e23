/*
 * A plain holder for one location fix: its time, coordinates, accuracy, address and city, set
 * through the full constructor or the setters. The no-argument constructor leaves the numbers at 0
 * and the time, address and city null.
 */
package com.ys.event;

import java.util.Date;

/**
 * A located position, posted through EventBus and kept as the last known location.
 */
public class LocationEvent {
    private Date time;
    private double geoLat;
    private double geoLng;
    private float accuracy;
    private String address;
    private String city;

    public LocationEvent() {
    }

    /**
     * The coordinates come in as boxed Doubles so a source without a fix can pass null.
     */
    public LocationEvent(Date time, Double geoLat, Double geoLng, float accuracy, String address, String city) {
        this.time = time;
        // A null coordinate is stored as 0 rather than unboxed, which would throw; for example
        // (time, null, null, 0f, null, null) gives lat 0 and lng 0.
        this.geoLat = geoLat == null ? 0 : geoLat;
        this.geoLng = geoLng == null ? 0 : geoLng;
        this.accuracy = accuracy;
        this.address = address;
        this.city = city;
    }

    public Date getTime() {
        return time;
    }

    public void setTime(Date time) {
        this.time = time;
    }

    public double getGeoLat() {
        return geoLat;
    }

    public void setGeoLat(double geoLat) {
        this.geoLat = geoLat;
    }

    public double getGeoLng() {
        return geoLng;
    }

    public void setGeoLng(double geoLng) {
        this.geoLng = geoLng;
    }

    public float getAccuracy() {
        return accuracy;
    }

    public void setAccuracy(float accuracy) {
        this.accuracy = accuracy;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }
}
