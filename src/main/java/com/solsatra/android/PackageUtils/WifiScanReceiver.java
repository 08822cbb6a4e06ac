/*
 * On each scan-results broadcast, hands the reusable WifiScanResultTask to WifiInfoPlugin's
 * single-thread executor, where it runs serialized with the periodic scan task.
 */
package com.solsatra.android.PackageUtils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class WifiScanReceiver extends BroadcastReceiver 
{
    private Runnable task;
    
    WifiScanReceiver() 
    {
        this.task = new WifiScanResultTask();
    }

    @Override
    public final void onReceive(Context context, Intent intent)
    {
        WifiInfoPlugin.scanExecutor.submit(this.task);
    }
}
