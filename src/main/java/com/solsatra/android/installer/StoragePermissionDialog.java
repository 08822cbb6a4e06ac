/*
 * Shows a storage permission explanation dialog with one OK button. That button's listener sets
 * installer.permissionState to 2.
 */
package com.solsatra.android.installer;

import android.app.AlertDialog;

import com.kayac.android.ANMP.GloftMCVK.R;

final class StoragePermissionDialog implements Runnable
{
	final GameInstaller installer;

	StoragePermissionDialog(GameInstaller _installer)
	{
		installer = _installer;
	}

	@Override
	public final void run()
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(GameInstaller.m_sInstance);
		builder.setTitle(R.string.PERMISSION_STORAGE_INITIAL_TITLE)
				.setMessage(R.string.PERMISSION_STORAGE_INITIAL_TEXT)
				.setNegativeButton(R.string.UTILS_SKB_OK, new PermissionDialogClickListener(this));
		final AlertDialog dialog = builder.create();
		// Not cancelable by back key or outside touch, so the OK button is the only way out and
		// the permission state always gets set.
		dialog.setCancelable(false);
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
	}
}
