// Stand-in for the AMap location SDK's fix (not the real library).
package com.amap.api.location;

import android.location.Location;

public class AMapLocation extends Location {
    private String address;

    public AMapLocation(String provider) {
        super(provider);
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    /** 0, the code of a fix: the client stand-in hands out no failed ones. */
    public int getErrorCode() {
        return 0;
    }
}
