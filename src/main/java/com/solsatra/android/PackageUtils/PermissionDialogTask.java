/*
 * Shows a modal permission dialog whose buttons write a response code to
 * PermissionPlugin.dialogResponse: Cancel stores 1, Retry stores 2, and Open Settings stores 3 and
 * then launches the settings screen. Back presses and outside touches cannot dismiss it, so one of
 * the two buttons must be pressed.
 */
package com.solsatra.android.PackageUtils;

import android.app.AlertDialog;
import android.content.res.Resources;
import android.view.Gravity;
import android.widget.TextView;

import com.solsatra.android.GLUtils.SUtils;
import com.kayac.android.ANMP.GloftMCVK.R;

final class PermissionDialogTask implements Runnable 
{
    private String message;
    private String title;
    /**
     * This only picks the positive button: true gives Open Settings and false gives Retry; the
     * dialog itself is never cancelable.
     */
    private boolean cancelable;

    PermissionDialogTask(String title, String message, boolean cancelable) 
    {
        this.title = title;
        this.message = message;
        this.cancelable = cancelable;
    }

    public final void run() 
    {
        final AlertDialog.Builder bld = new AlertDialog.Builder(PermissionPlugin.activity);
        bld.setTitle(this.title)
           .setMessage(this.message)
           .setCancelable(false)
           .setNegativeButton(R.string.UTILS_SKB_CANCEL, new PermissionCancelListener());
        
        if (this.cancelable) 
        {
        	bld.setPositiveButton(R.string.UTILS_SKB_OPEN_SETTINGS, new OpenSettingsListener());            
        } 
        else 
        {            
        	bld.setPositiveButton(R.string.UTILS_SKB_RETRY, new PermissionRetryListener());
        }
        
        AlertDialog alert = bld.create();
        alert.setCancelable(false);
        alert.setCanceledOnTouchOutside(false);
        alert.show();
		
		/* Center the title, if the platform exposes its view */
        TextView txtTitle;
        Resources resources = SUtils.getApplicationContext().getResources();
        // A result of 0 means the platform exposes no alertTitle id, so centering is skipped.
        int alertTitle = resources.getIdentifier( "alertTitle", "id", "android");
        if( alertTitle > 0 ){
			txtTitle = (TextView) alert.findViewById(alertTitle); 
			if(txtTitle != null){
				txtTitle.setGravity(Gravity.CENTER);
			}			
		}
		
		//Align text
		TextView txtMessage = (TextView) alert.findViewById (android.R.id.message);
		// The message view exists only after show(), so this lookup has to stay below that call.
		txtMessage.setGravity(Gravity.CENTER);
    }
}
