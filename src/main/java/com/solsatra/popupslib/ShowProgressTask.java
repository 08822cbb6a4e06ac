/*
 * Shows or removes the manager's spinner dialog on the UI thread. With visible true, any existing
 * dialog is dismissed and a new non-cancelable one showing the message replaces it. With false, an
 * existing dialog is hidden and dropped, and nothing happens if there is none. The hide path never
 * reads the activity, so it still works after destroyView clears it.
 */
package com.solsatra.popupslib;

import android.app.ProgressDialog;

final class ShowProgressTask implements Runnable {
	
	private PopUpsManager manager;
	private boolean visible;
	private String message;
	ShowProgressTask(PopUpsManager _manager,boolean _visible,String _message)
	{
		manager = _manager;
		visible = _visible;
		message = _message; 
	}
	
	@Override
	public final void run()
	{
		if(visible)
		{
			if(manager.progressDialog != null)
			{
				manager.progressDialog.dismiss();
			}
			manager.progressDialog = new ProgressDialog(manager.activity);
			manager.progressDialog.setCancelable(false);
			manager.progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			manager.progressDialog.setMessage(message);
			manager.progressDialog.show();
		}
		else if( manager.progressDialog != null)
		{
			manager.progressDialog.hide();
			manager.progressDialog = null;
		}
	}
}
