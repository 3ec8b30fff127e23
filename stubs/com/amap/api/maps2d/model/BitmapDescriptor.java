// Stand-in for the AMap 2D marker icon (not the real library).
package com.amap.api.maps2d.model;

public class BitmapDescriptor {
}
