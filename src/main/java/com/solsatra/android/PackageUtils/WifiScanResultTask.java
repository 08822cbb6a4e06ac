/*
 * Runs on the scan executor after a scan finishes: it reads the current connection and the scan
 * results from WifiInfoPlugin's manager, gathers them into one JSON object and sends it to native
 * code with the current scanner status.
 */
package com.solsatra.android.PackageUtils;

import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;

import java.util.List;

import org.json.JSONObject;

final class WifiScanResultTask implements Runnable 
{
    WifiScanResultTask() 
    {
    }

    @Override
    public final void run()
    {   
        WifiInfo currentConnectionInfo = WifiInfoPlugin.wifiManager.getConnectionInfo();
        List<ScanResult> scanResults = WifiInfoPlugin.wifiManager.getScanResults();
        
        JSONObject info = new JSONObject();
        
        /* Populate result info */
        if (null != info)
        {
            // Each helper catches its own failures and leaves out its key, so the output may hold
            // connected_wifi, available_wifis, both or neither ("{}").
            WifiInfoPlugin.AppendCurrentWifiInfo(info, currentConnectionInfo);
            WifiInfoPlugin.AppendScannedWifiInfo(info, scanResults);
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
