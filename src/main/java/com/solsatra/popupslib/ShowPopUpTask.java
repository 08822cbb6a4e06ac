/*
 * Runs on the UI thread inside ShowPopUpsView's FutureTask, and its result becomes that call's
 * return code. Without a view component it reports and returns E_FAILED_TO_CREATE_WEBVIEW (6);
 * otherwise it returns the result of loadPage(true, url, data).
 */
package com.solsatra.popupslib;

import com.solsatra.popupslib.PopUpsManager.PopUpsError;

import java.util.concurrent.Callable;

final class ShowPopUpTask implements Callable<PopUpsError>
{
	private String url,data;
	ShowPopUpTask(String _url,String _data){
		url = _url;
		data = _data;
	}
	@Override
	public final PopUpsError call(){
		PopUpsManager manager = PopUpsManager.GetInstance();
		PopUpsError result = PopUpsError.E_UNDEFINED;
		if(manager.getViewComponent() == null)
		{
			result  = PopUpsError.E_FAILED_TO_CREATE_WEBVIEW;
			PopUpsManager.OnErrorMessage(result.getCode());
		}
		else
		{
			result = manager.getViewComponent().loadPage(true,url,data);
		}
		return result;	
	}
}
