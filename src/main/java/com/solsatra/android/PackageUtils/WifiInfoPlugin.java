package com.solsatra.android.PackageUtils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.view.ViewGroup;

import com.solsatra.android.PackageUtils.PluginSystem.Plugin;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Plugin that reports Wi-Fi data to native code through JNIBridge.SetWifiScannerResult. All state
 * is static, so every instance shares one scanner.
 */
public class WifiInfoPlugin implements Plugin
{   
    /* Activity */
    private static Activity activity = null;
    
    /* WifiManager */
    static WifiManager wifiManager = null;
    
    /* WifiScanReceiver */
    private static WifiScanReceiver scanReceiver = null;
    
    /* Executors */
    static ScheduledExecutorService scanExecutor = Executors.newSingleThreadScheduledExecutor(); 
    /**
     * Non-null exactly while a periodic scan is scheduled. EnableWifiScanner checks it so the task
     * is never scheduled twice.
     */
    private static ScheduledFuture scanFuture = null;
    /**
     * Read only when the task is first scheduled. A later change has no effect until the scanner
     * is disabled and enabled again.
     */
    private static long scanIntervalSeconds = 60;
    
    /* Manager/Receiver status */
    static int scannerStatus = -1;
    static volatile boolean scannerEnabled = false;
    /**
     * Starts true, so no scan runs until the first onPostNativeResume. These flags are volatile
     * because WifiScanTask reads them on the executor thread.
     */
    static volatile boolean paused = true;
    private static volatile boolean receiverRegistered = false;
    
    
    @Override
    public void onPluginStart( Activity activityArg, ViewGroup layout ) 
    {              
        // Must be set before the scanner initializes. With a null activity, InitializeWifiScanner
        // fails and records status 3.
        activity = activityArg;
    }    
    
    @Override
    public void onPreNativePause() 
    {        
        paused = true;
    }
    
    @Override
    public void onPostNativePause() {}

    @Override
    public void onPreNativeResume() {}
    
    @Override
    public void onPostNativeResume() 
    {
        paused = false;
    }

    @Override
    public boolean onActivityResult( int requestCode, int resultCode, Intent data )
    {
        // Returning false leaves every activity result unhandled here.
        return false;
    }
    
    private static final Runnable scanTask = new WifiScanTask(); 
    
    /**
     * Initialize executor for scheduling scan tasks, if necessary
     */
    public static void EnableWifiScanner()
    {
        /* Set enabled */
        scannerEnabled = true;
        
        /* Initialize Scan Executor if necessary */
        if (null == scanFuture)
        {
            // First run is immediate, then every scanIntervalSeconds on the single executor
            // thread. Scans therefore never overlap with result handling submitted to the same
            // executor.
            scanFuture = WifiInfoPlugin.scanExecutor.scheduleAtFixedRate(scanTask, 0, scanIntervalSeconds, TimeUnit.SECONDS);
        }
    }
    
    /**
     * Stop scheduling scan tasks and unregister the scan receiver
     */
    public static void DisableWifiScanner()
    {
        /* Halt scanning */
        if (null != scanFuture)
        {        
            // Interrupts a scan task in progress. Resetting to null lets a later EnableWifiScanner
            // schedule again.
            scanFuture.cancel(true);
            scanFuture = null;
        }
        
        /* Halt & release receiver */
        UnregisterScannerReceiver();        
                
        /* Reset status */
        WifiInfoPlugin.scannerStatus = -1;
        // Native code is told the scanner is unset, with an empty JSON object.
        JNIBridge.SetWifiScannerResult(-1, "{}");
    }
    
    /**
     * Returns status of Wi-Fi Scanner
     * @return -1-Unset, 0-OK, 1-No permission, 2-Wifi off, 3-Unknown error
     */
    public static int GetWifiScannerStatus()
    {
        return WifiInfoPlugin.scannerStatus;
    }
    
    /**
     * Initializes Wi-Fi Scanner
     */
    static void InitializeWifiScanner()
    {
        /* Wifi Scanner not enabled - return status */
        if (false == WifiInfoPlugin.scannerEnabled)
        {            
        	// A disabled scanner reports -1 and touches neither the manager nor the receiver.
        	WifiInfoPlugin.scannerStatus = -1;
        	return;
        }
        
        try
        {
            /* Initialize Manager if not previously initialized */
            if (null == wifiManager)
            {
                wifiManager = (WifiManager) activity.getSystemService(Context.WIFI_SERVICE);
            }            
            
            // Checks run in order, so the status names the first blocker: no manager (3), Wi-Fi
            // off (2), no location permission (1).
            if (null == wifiManager)
            {
                /* Manager initialization unready - Wi-Fi data can not be obtained */
                WifiInfoPlugin.scannerStatus = 3;
            }
            else if (wifiManager.getWifiState() != WifiManager.WIFI_STATE_ENABLED)
            {
                /* Wi-Fi is off - Wi-Fi data can not be obtained */            
                WifiInfoPlugin.scannerStatus = 2;
            }
            else if (!PermissionPlugin.isLocationPermissionEnabled())
            {           
                /* Location permission missing - scan results can not be obtained */
            	WifiInfoPlugin.scannerStatus = 1;
            }
            else
            {
                /* Initialize Scan Receiver */            
                if (!receiverRegistered)
                {
                    // A new receiver is made only while none is registered, so at most one is
                    // registered at a time.
                    WifiInfoPlugin.scanReceiver = new WifiScanReceiver();
                    /* Register Scanner Receiver */
                    RegisterScannerReceiver(); 
                }
                
                WifiInfoPlugin.scannerStatus = 0;
            }
        }
        catch (Exception ex)
        {
            // Any failure, such as a missing activity, maps to the generic error status.
            WifiInfoPlugin.scannerStatus = 3;
        }
    }
    
    /**
     * Helper function - registers scanner receiver, if necessary
     */
    private static void RegisterScannerReceiver()
    {
        // Registering needs an enabled scanner, a manager and a receiver. The flag blocks a second
        // registration of the same receiver.
        if (WifiInfoPlugin.scannerEnabled &&
            null != WifiInfoPlugin.wifiManager &&
            null != WifiInfoPlugin.scanReceiver &&
            !receiverRegistered)
        {
            activity.registerReceiver(scanReceiver, new IntentFilter(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
            receiverRegistered = true;
        }
    }
    
    /**
     * Helper function - unregisters scanner receiver, if necessary
     */
    private static void UnregisterScannerReceiver()
    {
        // Only unregisters while the scanner is still flagged enabled.
        if (WifiInfoPlugin.scannerEnabled &&
            receiverRegistered)
        {
            if (null != WifiInfoPlugin.wifiManager &&
                null != WifiInfoPlugin.scanReceiver &&
                receiverRegistered)
            {
                activity.unregisterReceiver(scanReceiver);
                receiverRegistered = false;
            }
        }
    }
    
    /**
     * Helper function - Appends connected Wi-Fi info to JSON
     */
    public static void AppendCurrentWifiInfo(JSONObject info, WifiInfo currentConnectionInfo)
    {        
        try
        {
            ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo currentConnection = connectivity.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            
            JSONObject connectedWifiObj = new JSONObject();
            // connected_wifi is added only while a Wi-Fi network is connected. An empty SSID or
            // BSSID just omits that key, so a connected network with both empty still adds an
            // empty object.
            boolean hasCurrentWifi = currentConnection.isConnected();
            
            if (!currentConnectionInfo.getSSID().isEmpty() && hasCurrentWifi)
            {
                connectedWifiObj.put("SSID", currentConnectionInfo.getSSID());
                hasCurrentWifi = true;
            }
            if (!currentConnectionInfo.getBSSID().isEmpty() && hasCurrentWifi)
            {
                connectedWifiObj.put("BSSID", currentConnectionInfo.getBSSID());
                hasCurrentWifi = true;
            }
                        
            if (hasCurrentWifi)
            {
            	info.put("connected_wifi", connectedWifiObj);
            }
        }
        catch(Exception e)
        {
        	//Connected Wi-fi data could not be obtained - Do not append it
        }
    }
    
    /**
     * Helper function - Appends scanned Wi-Fi info to JSON
     */
    public static void AppendScannedWifiInfo(JSONObject info, List<ScanResult> scanResults)
    {
        /* Sort list by SSID, then by BSSID */
        try
        {
            // Sorts the caller's list in place. A null SSID or BSSID throws inside the comparator,
            // and the list is then used in whatever order it has.
            Collections.sort(scanResults, new Comparator<ScanResult>() {
                @Override
                public int compare(ScanResult result1, ScanResult result2)
                {
                    int comp = result1.SSID.compareTo(result2.SSID);
                    if (0 == comp)
                    {
                        comp = result1.BSSID.compareTo(result2.BSSID);
                    }
                    
                    return comp;
                }});
        }
        catch (Exception ex)
        {
            /* If we can't sort the list, continue anyway */
        }
        
        /* Append each WiFi network */
        try
        {
            JSONArray detectedWifisArr = new JSONArray();
            boolean hasAvailableWifis = false;
            
            for (ScanResult result : scanResults)
            {
                JSONObject wifiObj = new JSONObject();
                boolean hasWifi = false;
                
                // An entry is kept if any of SSID, BSSID or venue is non-empty; otherwise it is
                // dropped.
                if (!result.SSID.isEmpty())
                {
                    wifiObj.put("SSID", result.SSID);
                    hasWifi = true;
                }
                if (!result.BSSID.isEmpty())
                {
                    wifiObj.put("BSSID", result.BSSID);
                    hasWifi = true;
                }
                // venueName exists only from API level 23, and may be null there.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && null != result.venueName)
                {
                    String SSIDVenue = result.venueName.toString();
                    if (!SSIDVenue.isEmpty())
                    {
                        wifiObj.put("Venue", SSIDVenue);
                        hasWifi = true;
                    }
                }
                
                if (hasWifi)
                {
                    detectedWifisArr.put(wifiObj);
                    hasAvailableWifis = true;
                }
            }
            
            if (hasAvailableWifis)
            {
                // The key is absent when no network qualified. A null list or any other failure
                // also leaves it out.
                info.accumulate("available_wifis", detectedWifisArr);
            }
        }
        catch(Exception ex)
        {
            //Detected Wi-fi list can not be generated - Do not append it
        }
    }
    
    /**
     * Helper function - compares scan results by SSID, then by BSSID
     */
    private static int compare(ScanResult result1, ScanResult result2)
    {
        int comp = result1.SSID.compareTo(result2.SSID);
        if (0 == comp)
        {
            comp = result1.BSSID.compareTo(result2.BSSID);
        }
        
        return comp;
    }
}
