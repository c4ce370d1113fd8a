/* Stand-in for the Baidu Location SDK's BDLocation: a fix read from the system properties
   bu54.location.{lat,lon,radius,province,city,citycode,district,address}. */
package com.baidu.location;

public class BDLocation {
    private final double latitude;
    private final double longitude;
    private final float radius;
    private final String province = p("province");
    private final String city = p("city");
    private final String cityCode = p("citycode");
    private final String district = p("district");
    private final String addrStr = p("address");

    private BDLocation(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
        String r = p("radius");
        // A missing radius setting gives 0 here, not the accuracy a real fix would carry; a radius
        // setting that is not a number throws NumberFormatException when the fix is built.
        radius = r == null ? 0 : Float.parseFloat(r);
    }

    /** The configured fix, or null when no place is configured. */
    static BDLocation fromSettings() {
        String lat = p("lat");
        String lon = p("lon");
        if (lat == null || lon == null) {
            return null;
        }
        return new BDLocation(Double.parseDouble(lat), Double.parseDouble(lon));
    }

    private static String p(String key) {
        return System.getProperty("bu54.location." + key);
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public float getRadius() {
        return radius;
    }

    public boolean hasAddr() {
        return city != null;
    }

    public String getAddrStr() {
        return addrStr;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getCityCode() {
        return cityCode;
    }

    public String getDistrict() {
        return district;
    }
}
