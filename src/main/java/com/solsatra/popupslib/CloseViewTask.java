/*
 * Posted to the UI thread; tears down the shared popup view through the manager.
 */
package com.solsatra.popupslib;

final class CloseViewTask implements Runnable {
	@Override
	public final void run()
	{
		PopUpsManager.GetInstance().destroyView();
	}
}
