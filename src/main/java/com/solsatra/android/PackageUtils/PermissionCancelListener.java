/*
 * Negative-button handler for the permission dialog; it stores response 1 in
 * PermissionPlugin.dialogResponse.
 */
package com.solsatra.android.PackageUtils;

import android.content.DialogInterface;

final class PermissionCancelListener implements DialogInterface.OnClickListener 
{
	PermissionCancelListener() 
	{
        // do nothing
    }

    public final void onClick(DialogInterface dialog, int clicked) 
    {
         PermissionPlugin.dialogResponse = 1;
    }    
}
