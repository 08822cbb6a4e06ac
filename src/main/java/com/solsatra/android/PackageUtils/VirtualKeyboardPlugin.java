/*
 * Lets native code collect typed text. ShowKeyboard builds a one-line field on the UI thread, with
 * the given starting text, a SymbolInputFilter and the soft keyboard. The Done or Enter action
 * runs finishInput, which hides the keyboard, removes the field and sends its text to native code.
 * The static editText also serves as the shown flag, so at most one field exists at a time.
 */
package com.solsatra.android.PackageUtils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.InputFilter;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.solsatra.android.PackageUtils.PluginSystem.Plugin;

/**
 * Text entry for native code: a one-line field over the game with the soft keyboard. When the
 * user is done the text goes to JNIBridge.NativeSendKeyboardData and the field goes away.
 */
public class VirtualKeyboardPlugin implements Plugin {

	private static Activity activity = null;
	private static ViewGroup parentLayout = null;
	/**
	 * Non-null exactly while a field is shown; it is set and cleared only on the UI thread.
	 */
	private static EditText editText = null;

	@Override
	public void onPluginStart(Activity activity, ViewGroup viewGroup) {
		VirtualKeyboardPlugin.activity = activity;
		// The layout from the dispatcher, which the field is added to above the game surface.
		VirtualKeyboardPlugin.parentLayout = viewGroup;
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

	/**
	 * Shows the field holding text, unless one is already shown.
	 */
	public static void ShowKeyboard(final String text) {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// This check runs on the UI thread, so of two quick calls only the first adds a
				// field.
				if (editText != null) {
					return;
				}
				editText = new EditText(activity);
				editText.setSingleLine(true);
				editText.setImeOptions(EditorInfo.IME_ACTION_DONE);
				editText.setText(text);
				// The filter is set after setText, so it applies to later edits and not to the
				// starting text.
				editText.setFilters(new InputFilter[]{new SymbolInputFilter()});
				editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
					@Override
					public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
						// Done on the soft keyboard, or Enter on a hardware one.
						if (actionId == EditorInfo.IME_ACTION_DONE
								|| (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN)) {
							finishInput();
						}
						// Every editor action is consumed, including the ones that do not finish
						// input.
						return true;
					}
				});
				parentLayout.addView(editText, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
				editText.requestFocus();
				InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
			}
		});
	}

	private static void finishInput() {
		InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		// The keyboard is hidden before the field is removed, while the field still has a window
		// token.
		imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
		parentLayout.removeView(editText);
		// The detached field still holds its text, so it can be read after removeView.
		JNIBridge.NativeSendKeyboardData(editText.getText().toString());
		// Cleared last, so the next ShowKeyboard builds a new field.
		editText = null;
	}
}
