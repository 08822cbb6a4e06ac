/*
 * Returning true from onConsoleMessage marks each page console message as handled, so none of them
 * are logged.
 */
package com.solsatra.popupslib;

import android.webkit.ConsoleMessage;
import android.webkit.WebChromeClient;

final class PopUpsChromeClient extends WebChromeClient 
{
	@Override
	public final boolean onConsoleMessage(ConsoleMessage consoleMessage) {
		 return true;
	}
}
