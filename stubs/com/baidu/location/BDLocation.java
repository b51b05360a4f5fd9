// Stand-in for the Baidu location SDK's fix (com.baidu.location), written from the app's calls; the setters
// let a test build the fix it hands to LocationClient.setTestLocation.
package com.baidu.location;

/**
 * One location fix: position, address parts and motion.
 */
public class BDLocation {

    private double latitude;
    private double longitude;
    private double altitude;
    private float radius;
    private float speed;
    private float derect;
    private String coorType;
    private String province;
    private String city;
    private String cityCode;
    private String district;
    private String street;
    private String poi;

    public BDLocation() {
    }

    /** copy, so each delivery hands out its own object */
    BDLocation(BDLocation other) {
        latitude = other.latitude;
        longitude = other.longitude;
        altitude = other.altitude;
        radius = other.radius;
        speed = other.speed;
        derect = other.derect;
        coorType = other.coorType;
        province = other.province;
        city = other.city;
        cityCode = other.cityCode;
        district = other.district;
        street = other.street;
        poi = other.poi;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    /**
     * Altitude, radius, speed, heading, city code, district, street and poi have no setter here
     * and stay 0 or null, unlike real SDK fixes.
     */
    public double getAltitude() {
        return altitude;
    }

    public float getRadius() {
        return radius;
    }

    public float getSpeed() {
        return speed;
    }

    /** heading in degrees */
    public float getDerect() {
        return derect;
    }

    public String getCoorType() {
        return coorType;
    }

    public void setCoorType(String coorType) {
        this.coorType = coorType;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getCityCode() {
        return cityCode;
    }

    public String getDistrict() {
        return district;
    }

    public String getStreet() {
        return street;
    }

    public String getPoi() {
        return poi;
    }
}
