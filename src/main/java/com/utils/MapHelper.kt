package com.utils

import android.content.Context
import android.content.Intent
import android.net.Uri

/**
 * Maps are a service of other apps: these hand a destination to the GaoDe (AMap), Baidu or Tencent
 * map app by its URI scheme, for a route from the current location. Coordinates are GCJ-02 (GaoDe,
 * Tencent) or BD-09 (Baidu, see gaoDeToBaidu). Without the app, a toast says so.
 */
object MapHelper {

    fun openGaoDeMap(context: Context, appName: String, fromName: String, lat: Double, lng: Double, name: String) {
        open(context, "com.autonavi.minimap", "高德地图", "amapuri://route/plan/?sourceApplication=" + Uri.encode(appName)
                + "&sname=" + Uri.encode(fromName) + "&dlat=$lat&dlon=$lng&dname=" + Uri.encode(name) + "&dev=0&t=0")
    }

    /** GCJ-02 to BD-09; the result is {longitude, latitude}. */
    fun gaoDeToBaidu(lat: Double, lng: Double): DoubleArray {
        val pi = Math.PI * 3000.0 / 180.0
        val z = Math.sqrt(lng * lng + lat * lat) + 0.00002 * Math.sin(lat * pi)
        val theta = Math.atan2(lat, lng) + 0.000003 * Math.cos(lng * pi)
        return doubleArrayOf(z * Math.cos(theta) + 0.0065, z * Math.sin(theta) + 0.006)
    }

    /** lat and lng in BD-09. */
    fun openBaiDuMap(context: Context, fromName: String, lat: Double, lng: Double, name: String) {
        open(context, "com.baidu.BaiduMap", "百度地图", "baidumap://map/direction?origin=" + Uri.encode(fromName)
                + "&destination=" + Uri.encode("latlng:$lat,$lng|name:$name") + "&coord_type=bd09ll&mode=driving")
    }

    fun openTenCentMap(context: Context, fromName: String, lat: Double, lng: Double, name: String) {
        open(context, "com.tencent.map", "腾讯地图", "qqmap://map/routeplan?type=drive&from=" + Uri.encode(fromName)
                + "&fromcoord=CurrentLocation&to=" + Uri.encode(name) + "&tocoord=$lat,$lng")
    }

    private fun open(context: Context, packageName: String, appLabel: String, uri: String) {
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(uri)).setPackage(packageName)
        if (intent.resolveActivity(context.packageManager) == null) {
            ToastHelper.shortToast(context, "请先安装$appLabel")
            return
        }
        context.startActivity(intent)
    }
}
