// Stand-in for the AMap geocode result (not the real library).
package com.amap.api.services.geocoder;

public class GeocodeResult {
}
