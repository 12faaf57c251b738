// Stand-in for the Baidu search SDK: the answer to a reverse geocoding, which the app's listener takes but never asks
// for; it reads it as it reads a geocoding's answer.
package com.baidu.mapapi.search.geocode;

public class ReverseGeoCodeResult extends GeoCodeResult {
}
