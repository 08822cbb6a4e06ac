/*
 * Positive-button handler used when the permission dialog offers Retry; it stores response 2 in
 * PermissionPlugin.dialogResponse.
 */
package com.solsatra.android.PackageUtils;

import android.content.DialogInterface;

final class PermissionRetryListener implements DialogInterface.OnClickListener 
{
	PermissionRetryListener() 
	{
        // do nothing
    }

    public final void onClick(DialogInterface dialog, int clicked) 
    {
         PermissionPlugin.dialogResponse = 2;
    }    
}
