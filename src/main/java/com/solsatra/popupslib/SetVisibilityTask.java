/*
 * Applies the requested visibility to the component's web view, but only after a page has loaded;
 * before that the view stays gone. In both cases shown records the outcome.
 */
package com.solsatra.popupslib;

import android.view.View;

final class SetVisibilityTask implements Runnable{
	private PopUpsViewComponent component;
	private boolean visible;
	SetVisibilityTask(PopUpsViewComponent _component,boolean _visible)
	{
		visible = _visible;
		component =_component;
	}
	@Override
	public final void run()
	{
		if(component.loaded)
		{
			component.webView.setVisibility(visible ? View.VISIBLE:View.GONE);
			component.shown = visible;
		}
		else
		{
			component.webView.setVisibility(View.GONE);
			component.shown = false;
		}
	}
}
