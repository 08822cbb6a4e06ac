package com.solsatra.android.PackageUtils;

import android.content.DialogInterface;

final class PermissionOkListener implements DialogInterface.OnClickListener 
{
	PermissionOkListener() 
	{
        // do nothing
    }

    public final void onClick(DialogInterface dialog, int clicked) 
    {
         // Only records that the notice was acknowledged.
         PermissionPlugin.alertAcknowledged = true;
    }
}
