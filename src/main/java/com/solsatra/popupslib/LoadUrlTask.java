/*
 * Loads a stored URL, such as a javascript: string, into the component's web view. The load is
 * skipped if the view has been removed by the time the task runs.
 */
package com.solsatra.popupslib;

final class LoadUrlTask implements Runnable
{
	private PopUpsViewComponent component;
	private String script;
	LoadUrlTask(PopUpsViewComponent _component,String _script){
		component = _component;
		 script = _script;
	}
	@Override
	public final void run(){
		if(component.webView!=null)
			component.webView.loadUrl(script);
	}
}
