/*
 * Handles the storage permission dialog's button by setting installer.permissionState to 2,
 * whichever button index arrives.
 */
package com.solsatra.android.installer;

import android.content.DialogInterface;

final class PermissionDialogClickListener implements DialogInterface.OnClickListener
{
	private StoragePermissionDialog permissionDialog;

	PermissionDialogClickListener(StoragePermissionDialog permissionDialog)
	{
		this.permissionDialog = permissionDialog;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which)
	{
		permissionDialog.installer.permissionState = 2;
	}
}
