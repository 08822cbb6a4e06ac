/*
 * Posted by handleBack. It sends onControllerEvent(16, 0.000000) to the page and then hides the
 * popup, which rebuilds the web view.
 */
package com.solsatra.popupslib;

import java.util.Locale;

final class SendControllerEventTask implements Runnable{
	private PopUpsViewComponent component;

	SendControllerEventTask(PopUpsViewComponent _component){
		component = _component;
		
	}
	
	@Override
	public final void run() {
		component.webView.loadUrl(String.format(Locale.US,"javascript:onControllerEvent(%d, %f)",16,0.0));
		component.hideView();
	}
}
