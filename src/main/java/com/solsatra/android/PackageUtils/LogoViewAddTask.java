/*
 * Runnable that adds the plugin's logo view to its parent layout and then gives it focus.
 */
package com.solsatra.android.PackageUtils;

final class LogoViewAddTask implements Runnable
{
    private LogoViewPlugin plugin = null;

    LogoViewAddTask(final LogoViewPlugin plugin)
    {
	this.plugin = plugin;
    }

    public final void run()
    {
	this.plugin.parentLayout.addView(this.plugin.logoView);
	this.plugin.logoView.requestFocus();
    }
}
