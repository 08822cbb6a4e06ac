/*
 * Lazily created singleton holding the activity, the host layout, a single popup view component
 * and an optional progress dialog. setActivityAndLayout stores the host, createViewComponent
 * builds a fresh component, and most other methods forward to that component, several without a
 * null check. destroyView removes the web view, hides the progress dialog on the UI thread and
 * drops the host references. After that, setActivityAndLayout and createViewComponent must run
 * again before the manager can be used.
 */
package com.solsatra.popupslib;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.widget.RelativeLayout;

import java.util.Locale;

public class PopUpsManager {
	
	ProgressDialog progressDialog ;
	
	private PopUpsViewComponent viewComponent = null;
	private static PopUpsManager instance = null;
	Activity activity;
	private RelativeLayout layout;
	
	public static PopUpsManager GetInstance() {
		if(instance == null)
			instance = new PopUpsManager();
		return instance;
	}
	
	private PopUpsManager(){}
	
	
	//**************************** INITIALISE ******************************//
	
	public final boolean createViewComponent()
	{
		// Each call replaces the component with a fresh one, which has no web view until a page is
		// loaded.
		viewComponent = new PopUpsViewComponent(this);
		return (viewComponent != null);
	}
	
	//**************************** ANDROID EVENTS ******************************//
	
	public static boolean handleBackKey()
	{
		// Returns false when there is no manager or component, or when the component does not
		// consume Back, so the caller can fall back to its own handling.
		boolean handledBack = false;
		
		if(instance != null && instance.viewComponent != null)
		{
			handledBack = instance.viewComponent.handleBack();
		}
		
		return handledBack;
	}
	
	//****************************** GETTERS AND SETTERS ******************************//
	
	public final void runJavascript(String _jsfunction)
	{
		if(viewComponent != null)
			viewComponent.runJavascript(_jsfunction);
	}
	
	public final void setSurveyData(String data)
	{
		// Needs a view component. The string is appended to survey: targets when they open.
		viewComponent.surveyParams = data;
	}
	
	public final void setBackgroundColor(int a,int r,int g,int b)
	{
		viewComponent.setBackgroundColor(a, r, g, b);
	}
	
	public static boolean IsPopupShow()
	{
		// True only when a component exists and reports E_VS_VISIBLE.
		return (instance!=null && (instance.getViewState() == ViewState.E_VS_VISIBLE.getValue()));
	}
	
	public final int getViewState()
	{
		// With no component the state is E_VS_UNDEFINED, which is -1.
		int viewState = ViewState.E_VS_UNDEFINED.getValue();
		if(viewComponent != null)
		{
			viewState = viewComponent.getViewState();
		}
		return viewState;
	}
	
	public final void destroyView()
	{
		// Skipped unless both a component and an activity exist, so a second call does nothing.
		if(viewComponent != null && activity != null)
		{
			viewComponent.removeWebView();
			// Passing false hides and drops any dialog; the empty message is not used.
			activity.runOnUiThread(new ShowProgressTask(this,false,""));
			viewComponent = null;
			layout = null;
			activity = null;
		}	
	}
	
	public final void openUrl(String _url)
	{	
		// Null or empty URLs are ignored.
		if(_url==null || _url.isEmpty()) return;

		 // Any exception from parsing the URL or starting the view intent is swallowed; one
		 // example is having no app that can handle the URL.
		 try
		 {
			 final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(_url));
			 activity.startActivity(intent);
		 }catch(Exception e)
		 {}
	}
	
	public final void sendControllerEvent(int key,double value)
	{
		// Needs a view component. Key 3 with value 1.5 gives onControllerEvent(3, 1.500000), with a
		// point in every locale.
		viewComponent.runJavascript(String.format(Locale.US,"onControllerEvent(%d, %f)",key,value));
	}
	
	public final PopUpsViewComponent getViewComponent()
	{
		return viewComponent;
	}
	
	
	
	//**************************** LISTENERS ******************************//

	public static void OnErrorMessage(int code)	
	{
		PopUpsBridgeClass.OnErrorMessage(code);
	}
	
	
	//**************************** HELPERS ******************************//
	
	public enum ViewState{
		/**
		 * The numeric values are returned by getViewState and passed to native code through
		 * OnViewState.
		 */
		E_VS_UNDEFINED(-1),
		E_VS_NOT_DOWNLOAD(0),
		E_VS_INVISIBLE(1),
		E_VS_VISIBLE(2);
		private final int value;
		private ViewState(int value)
		{
			this.value = value;
		}
		public final int getValue()
		{
			return value;
		}
	}
	
	public final void setActivityAndLayout(Activity _activity,RelativeLayout _layout)
	{
		// A null argument is reported to native code as E_UNDEFINED, and the previous host is
		// kept.
		if(_activity==null || _layout==null)
		{
			PopUpsBridgeClass.OnErrorMessage( PopUpsError.E_UNDEFINED.getCode() );
		}
		else
		{
			activity = _activity;
			layout = _layout;
		}
	}
	
	public final RelativeLayout getLayout()
	{
		return layout;
	}
	
	public final Activity getActivity()
	{
		return activity;
	}
	
	public enum PopUpsError{
		/**
		 * Codes returned by ShowPopUpsView and sent through OnErrorMessage. The value -1 is also
		 * used for exceptions and page load errors.
		 */
		E_UNDEFINED(-1),
		E_SUCCESSFUL(0),
		E_FILE_NOT_VALID(1),
		E_FILE_DOWNLONDING(2),
		E_FILE_DOWNLOND_FAILED(3),
		E_BRIDGE_CLASS_NEVER_INIT(4),
		E_UNZIP_FAILED(5),
		E_FAILED_TO_CREATE_WEBVIEW(6)
		;
		public final int getCode()
		{
			return code;
		}
		private final int code;
		private PopUpsError(int code)
		{
			this.code = code;
		}
	}
}
