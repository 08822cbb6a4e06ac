/*
 * Receives location-provider callbacks, stores the resulting fix in LocationPlugin's shared static
 * fields, and pushes those fields to native code through JNIBridge.SetUserLocation at the end of
 * every callback. locationStatus holds 0 while a provider is usable, 1 once the provider is
 * disabled, and 2 when it is out of service or temporarily unavailable. When there is no fix,
 * resetLocationValues clears the values before the push, so native code gets the status together
 * with whatever values are current at that moment.
 */
package com.solsatra.android.PackageUtils;

import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.location.LocationProvider;
import android.os.Bundle;

final class LocationUpdateListener implements LocationListener {
    public final void onLocationChanged(Location location) {
    	LocationPlugin.locationStatus = 0; 
    	
        if (null != location) {
            // The reported location passes through getLocationToTrack, and the stored coordinates
            // come from the location it returns.
            Location bestLocation = LocationPlugin.getLocationToTrack(location);
            
            LocationPlugin.latitude = bestLocation.getLatitude();
            LocationPlugin.longitude = bestLocation.getLongitude();
            LocationPlugin.accuracy = bestLocation.getAccuracy();
            
            // Age is the milliseconds since the fix, stored as text: a fix stamped 7,500 ms when
            // the clock reads 10,000 ms gives "2500".
            LocationPlugin.locationAge = String.valueOf(System.currentTimeMillis() - bestLocation.getTime());
        } else {
            LocationPlugin.resetLocationValues();
        }
        
        JNIBridge.SetUserLocation(LocationPlugin.locationStatus,
        		LocationPlugin.latitude, 
        		LocationPlugin.longitude, 
        		LocationPlugin.accuracy,
        		LocationPlugin.locationAge );
    }

    @Override
    public final void onStatusChanged(String provider, int status, Bundle extras) {
        switch (status) {
            case LocationProvider.OUT_OF_SERVICE:
            case LocationProvider.TEMPORARILY_UNAVAILABLE:
            	LocationPlugin.locationStatus = 2;
                LocationPlugin.resetLocationValues();
                break;
            // AVAILABLE and any other status keep the last stored coordinates and only mark the
            // status as usable.
            default:
            	LocationPlugin.locationStatus = 0;
                break;
        }
        
        JNIBridge.SetUserLocation(LocationPlugin.locationStatus,
        		LocationPlugin.latitude, 
        		LocationPlugin.longitude, 
        		LocationPlugin.accuracy,
        		LocationPlugin.locationAge );
    }

    @Override
    public final void onProviderEnabled(String provider) {
    	LocationPlugin.locationStatus = 0;
        
        // The provider argument is ignored: the network provider's last known fix seeds the
        // values, whichever provider was enabled.
        Location lastKnownNetworkLocation = LocationPlugin.locationManager
                .getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
        if (null != lastKnownNetworkLocation)
        {
            Location bestLocation = LocationPlugin.getLocationToTrack(lastKnownNetworkLocation);
            
            LocationPlugin.latitude = bestLocation.getLatitude();
            LocationPlugin.longitude = bestLocation.getLongitude();
            LocationPlugin.accuracy = bestLocation.getAccuracy();            
            
            LocationPlugin.locationAge = String.valueOf(System.currentTimeMillis() - bestLocation.getTime());
        }
        else
        {
            LocationPlugin.resetLocationValues();
        }
        
        JNIBridge.SetUserLocation(LocationPlugin.locationStatus,
        		LocationPlugin.latitude, 
        		LocationPlugin.longitude, 
        		LocationPlugin.accuracy,
        		LocationPlugin.locationAge );
    }

    @Override
    public final void onProviderDisabled(String provider) {
    	LocationPlugin.locationStatus = 1;
        LocationPlugin.resetLocationValues();

        JNIBridge.SetUserLocation(LocationPlugin.locationStatus,
        		LocationPlugin.latitude, 
        		LocationPlugin.longitude, 
        		LocationPlugin.accuracy,
        		LocationPlugin.locationAge );
    }
}
