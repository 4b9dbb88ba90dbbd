/*
 * Stand-in for the GaoDe (AMap) location of the app, a device service: the location is the last
 * one Android's LocationManager knows (GPS, network or passive), read when asked. Without a
 * location, or without the permission, both coordinates are 0.0.
 */
package com.nearbybusinesses.util

import android.content.Context
import android.location.Location
import android.location.LocationManager

import com.bralevo.lib.BaseApplication

class GaoDeMapUtil private constructor() {

    /** The longitude of the current location. */
    val getLongitude: Double
        get() = lastLocation()?.longitude ?: 0.0

    /** The latitude of the current location. */
    val getLatitude: Double
        get() = lastLocation()?.latitude ?: 0.0

    /** The current location as "longitude,latitude". */
    fun getLocation(): String {
        val location = lastLocation()
        return (location?.longitude ?: 0.0).toString() + "," + (location?.latitude ?: 0.0)
    }

    private fun lastLocation(): Location? {
        val manager = BaseApplication.appContext.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        for (provider in arrayOf(LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER, LocationManager.PASSIVE_PROVIDER)) {
            try {
                val location = manager.getLastKnownLocation(provider)
                if (location != null) {
                    return location
                }
            } catch (e: SecurityException) {
                return null
            } catch (e: IllegalArgumentException) { // no such provider on this device
            }
        }
        return null
    }

    companion object {
        private val instance = GaoDeMapUtil()

        @JvmStatic
        fun getInstance(): GaoDeMapUtil = instance
    }
}
