/*
 * Builds and shows a modal notice with the given title and message and a single OK button, whose
 * PermissionOkListener marks the alert as acknowledged. Back presses and outside touches are
 * turned off, so OK is the only way to close it.
 */
package com.solsatra.android.PackageUtils;

import android.app.AlertDialog;
import android.content.res.Resources;
import android.view.Gravity;
import android.widget.TextView;

import com.solsatra.android.GLUtils.SUtils;
import com.kayac.android.ANMP.GloftMCVK.R;

final class PermissionAlertTask implements Runnable 
{
    private String message;
    private String title;    

    PermissionAlertTask(String title, String message) 
    {
        this.title = title;
        this.message = message;
    }

    public final void run() 
    {
        final AlertDialog.Builder bld = new AlertDialog.Builder(PermissionPlugin.activity);
        bld.setTitle(this.title)
           .setMessage(this.message)
           .setCancelable(false)
           .setPositiveButton(R.string.UTILS_SKB_OK, new PermissionOkListener());
        
        
        AlertDialog alert = bld.create();
        alert.setCancelable(false);
        alert.setCanceledOnTouchOutside(false);
        alert.show();
		
		/* Center the title, if the platform exposes its view */
        TextView txtTitle;
        Resources resources = SUtils.getApplicationContext().getResources();
        // getIdentifier returns 0 when the platform has no such id, and the title then keeps its
        // default layout.
        int alertTitle = resources.getIdentifier( "alertTitle", "id", "android");
        if( alertTitle > 0 ){
			txtTitle = (TextView) alert.findViewById(alertTitle); 
			if(txtTitle != null){
				txtTitle.setGravity(Gravity.CENTER);
			}			
		}
		
		//Align text
		TextView txtMessage = (TextView) alert.findViewById (android.R.id.message);
		// The message view is looked up after show(), once the dialog's content exists.
		txtMessage.setGravity(Gravity.CENTER);
    }
}
