package com.valbetec.common

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.PackageManager
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.os.Bundle
import android.os.Looper
import androidx.core.content.ContextCompat

object LocationUtils {

    /**
     * 获取一次定位：优先 GPS，其次网络定位。
     *
     * A last known fix of the provider is delivered at once, before this returns; otherwise one
     * update is requested and delivered on the main thread when it arrives. Without a location
     * permission or an enabled provider the listener is never called.
     */
    @SuppressLint("MissingPermission")
    fun getGPSLocation(context: Context, listener: OnLocationListener) {
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
            && ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED
        ) {
            return
        }
        val locationManager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        val provider = when {
            locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER) -> LocationManager.GPS_PROVIDER
            locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER) -> LocationManager.NETWORK_PROVIDER
            else -> return
        }
        val lastLocation = locationManager.getLastKnownLocation(provider)
        if (lastLocation != null) {
            listener.onLocation(lastLocation, lastLocation.latitude, lastLocation.longitude)
            return
        }
        locationManager.requestSingleUpdate(provider, object : LocationListener {
            override fun onLocationChanged(location: Location) {
                listener.onLocation(location, location.latitude, location.longitude)
            }

            // The three callbacks below are abstract before API 29, so they are implemented
            // (empty) here.
            @Deprecated("Deprecated in Java")
            override fun onStatusChanged(provider: String?, status: Int, extras: Bundle?) {
            }

            override fun onProviderEnabled(provider: String) {
            }

            override fun onProviderDisabled(provider: String) {
            }
        }, Looper.getMainLooper())
    }

    interface OnLocationListener {
        fun onLocation(location: Location?, latitude: Double, longitude: Double)
    }
}
