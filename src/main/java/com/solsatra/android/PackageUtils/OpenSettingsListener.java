/*
 * Dialog-button handler that records response 3 in PermissionPlugin and opens this app's system
 * settings page, where the permission can be granted.
 */
package com.solsatra.android.PackageUtils;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

final class OpenSettingsListener implements DialogInterface.OnClickListener 
{
	OpenSettingsListener() 
	{
        // do nothing
    }

    public final void onClick(DialogInterface dialog, int clicked) 
    {
         // The response is stored before either launch, so it stays set even if launching throws.
         PermissionPlugin.dialogResponse = 3;
        try 
        {
			Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
			intent.setData(Uri.parse("package:com.kayac.android.ANMP.GloftMCVK"));
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			(PermissionPlugin.activity).startActivity(intent);
		} catch (Exception e) 
		{
			// If the details screen cannot be started, the general list of application settings
			// opens instead.
			Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_SETTINGS);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			(PermissionPlugin.activity).startActivity(intent);
		}      
    }    
}
