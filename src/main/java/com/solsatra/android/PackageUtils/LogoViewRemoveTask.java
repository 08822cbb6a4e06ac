/*
 * Runnable that hides and detaches the plugin's logo view, clears its image and drops the
 * reference.
 */
package com.solsatra.android.PackageUtils;

import android.widget.ImageView;

final class LogoViewRemoveTask implements Runnable
{
    private LogoViewPlugin plugin = null;

    LogoViewRemoveTask(final LogoViewPlugin plugin)
    {
	this.plugin = plugin;
    }

    public final void run()
    {
	this.plugin.logoView.setVisibility(ImageView.GONE);
	this.plugin.parentLayout.removeViewInLayout(this.plugin.logoView);
	this.plugin.logoView.setImageResource(0);
	// After this logoView is null, so a new view must be set before another add.
	this.plugin.logoView = null;
    }
}
