/*
 * Periodic task scheduled by WifiInfoPlugin.EnableWifiScanner that refreshes the scanner status
 * and then either reports it at once or starts a scan. It does nothing while the scanner is
 * disabled or the app is paused. A started scan delivers its results later through
 * WifiScanReceiver and WifiScanResultTask; without location permission, only the connected network
 * is reported here.
 */
package com.solsatra.android.PackageUtils;

import android.net.wifi.WifiInfo;

import org.json.JSONObject;

final class WifiScanTask implements Runnable
{
    WifiScanTask() 
    {
    }

    @Override
    public final void run()
    {   
        if (WifiInfoPlugin.scannerEnabled && !WifiInfoPlugin.paused)
        {
            // This sets scannerStatus to 2 when Wi-Fi is off, 3 on an error, 1 without location
            // permission and 0 when ready, and registers the receiver when it is ready.
            WifiInfoPlugin.InitializeWifiScanner();
            
            /* Scanning impossible at the present time - return status right away */
            if (2 == WifiInfoPlugin.scannerStatus ||
                3 == WifiInfoPlugin.scannerStatus)
            {
                // When Wi-Fi is off or an error occurred, the status code is sent with an empty
                // "{}" payload.
                JNIBridge.SetWifiScannerResult(
                        WifiInfoPlugin.scannerStatus,
                        "{}");
            }
            /* If permission enabled, Start Scan */
            else if (PermissionPlugin.isLocationPermissionEnabled())
            {            
                WifiInfoPlugin.wifiManager.startScan();
            }
            /* No Permission: retrieve Wi-Fi info */
            else
            {
                WifiInfo currentConnectionInfo = WifiInfoPlugin.wifiManager.getConnectionInfo();
                JSONObject info = new JSONObject();
                
                /* Populate result info */
                if (null != info)
                {
                    // Without permission no scan results are read; only connected_wifi, when
                    // available, is sent, tagged with the status.
                    WifiInfoPlugin.AppendCurrentWifiInfo(info, currentConnectionInfo);
                    /* Set wi-fi scanner result */
                    JNIBridge.SetWifiScannerResult(
                        WifiInfoPlugin.scannerStatus,
                        info.toString());
                }
                /* Something went wrong when populating return values */
                else
                {
                    WifiInfoPlugin.scannerStatus = 3;
                    JNIBridge.SetWifiScannerResult(
                            WifiInfoPlugin.scannerStatus,
                            "{}");             
                }
            }
        }
    }
}
