/* Stand-in for the Baidu map SDK (not served; a map renderer): a marker image (only a field type in the app). */
package com.baidu.mapapi.map;

public class BitmapDescriptor {
}
