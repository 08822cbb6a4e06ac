/*
 * Runnable that attaches the shared AndroidUtilsPlugin.nativeLoadingView to the activity's
 * content, stretched to fill both width and height; as a view change it belongs on the UI thread.
 */
package com.solsatra.android.PackageUtils;

import android.view.ViewGroup;

final class AddContentViewTask implements Runnable 
{    
	AddContentViewTask() 
	{}
    
    public final void run() 
    {
        final ViewGroup.LayoutParams mLayoutParam = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.FILL_PARENT, // width
                ViewGroup.LayoutParams.FILL_PARENT); // height
        AndroidUtilsPlugin.activity.addContentView(
                AndroidUtilsPlugin.nativeLoadingView,
                mLayoutParam);
    }
   

}
