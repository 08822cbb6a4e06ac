/*
 * Gives native code static clipboard access. CopyToClipboard stores the text in clipboardText and
 * posts ClipboardCopyTask to the UI thread. PasteFromClipboard reads the primary clip
 * synchronously. Both use the activity stored by onPluginStart.
 */
package com.solsatra.android.PackageUtils;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;

import com.solsatra.android.PackageUtils.PluginSystem.Plugin;

public class ClipboardPlugin implements Plugin {

	public static String clipboardText;
	static Activity activity = null;

	@Override
	public void onPluginStart(Activity activity, ViewGroup viewGroup) {
		ClipboardPlugin.activity = activity;
	}

	@Override
	public void onPreNativePause() {

	}

	@Override
	public void onPostNativePause() {

	}

	@Override
	public void onPreNativeResume() {

	}

	@Override
	public void onPostNativeResume() {

	}

	@Override
	public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
		return false;
	}

	public static void CopyToClipboard(String text) {
		// Returns before the copy task runs, because the task is only posted to the UI thread.
		clipboardText = text;
		activity.runOnUiThread(new ClipboardCopyTask());
	}

	public static String PasteFromClipboard() {
		String text = "";
		// Reads only the first item's text. No clip, an empty clip or an item without text throws,
		// and the exception is caught, so the result is "".
		try {
			ClipboardManager cm = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
			ClipData cd = cm.getPrimaryClip();
			ClipData.Item text_item = cd.getItemAt(0);
			text = text_item.getText().toString();
		} catch (Exception e) {
		}

		return text;
	}

}
