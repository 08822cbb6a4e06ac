/*
 * Posted to the UI thread; hides the manager's current popup view component.
 */
package com.solsatra.popupslib;

final class HideViewTask implements Runnable
{
	@Override
	public final void run()
	{
		PopUpsManager.GetInstance().getViewComponent().hideView();
	}
}
