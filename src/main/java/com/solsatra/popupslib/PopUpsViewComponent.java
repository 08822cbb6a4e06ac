/*
 * Owns the popup's web view and the flags that describe it, and turns page events and link clicks
 * into state changes and native callbacks. setGeometry must run before loadPage, because
 * createWebView reads geometry. Each loadPage rebuilds the view inside a padded container. When
 * showing, it loads a local file with size and macro query parameters, and it then posts
 * SetVisibilityTask to the UI thread. The handle methods update pageStarted, loaded, shown and the
 * client's dismissed flag, and may hide the view.
 */
package com.solsatra.popupslib;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import com.solsatra.android.GLUtils.TopLayer;
import com.solsatra.ingamebrowser.InGameBrowser;
import com.solsatra.popupslib.PopUpsManager.PopUpsError;
import com.solsatra.popupslib.PopUpsManager.ViewState;

import java.io.File;

public class  PopUpsViewComponent {	
	/**
	 * visible is what the last loadPage asked for, while shown is whether the web view was
	 * actually made visible.
	 */
	boolean visible = false;
	boolean shown = false;
	/**
	 * pageStarted is set when any page starts and is never cleared here. loaded is set when a page
	 * finishes while the client is not dismissed, and cleared on a load error.
	 */
	boolean pageStarted = false;
	boolean loaded = false;
	/**
	 * Appended to survey: targets before they are opened with InGameBrowser.
	 */
	String surveyParams = "";
	private RelativeLayout.LayoutParams webViewParams;
	private RelativeLayout container;
	WebView webView;
	private PopUpsManager manager;
	private ViewGeometry geometry;
	private PopUpsWebViewClient client;
	
	
	public PopUpsViewComponent(PopUpsManager _manager)
	{
		manager = _manager;
	}
	
	
	//**************************** GETTERS AND SETTERS ******************************//
	
	public final void setGeometry(int x,int y,int width,int height)
	{
		// The geometry is only stored and takes effect the next time createWebView runs. x and y
		// become the container's start and top padding, and width and height become the web view's
		// size.
		geometry = new ViewGeometry(x, y, width, height);
	}
	
	public final void runJavascript(String _jsfunction)
	{
		// The view is read once into a local so it cannot turn null between the check and the
		// post. For example, f(1) is posted as javascript:f(1), and LoadUrlTask checks the view
		// again before loading.
		final WebView view = webView;
		if(view!=null){
			String url = "javascript:"+_jsfunction;
			view.post(new LoadUrlTask(this,url));
		}
	}
	
	public final void setBackgroundColor(final int a,final int r,final int g,final int b)
	{
		// Runs later on the web view's thread, like runJavascript. Dropped when no web view exists.
		final WebView view = webView;
		if(view!=null)
			view.post(new Runnable(){
				@Override
				public void run(){
					view.setBackgroundColor(Color.argb(a, r, g, b));
				}
			});
	}
	
	//**************************** VIEWS ******************************//

	
	private void releaseViews()
	{
		// Hides, detaches and destroys the current web view and its container, then drops the
		// client; when there is no view it only clears the client.
		if(webView != null)
		{
			webView.setVisibility(View.GONE);
			manager.getLayout().removeView(container);
			container = null;
			webView.destroy();
			webView = null;
		}
		
		if(client != null)
		{
			client = null;
		}
	}
	
	private void createWebView()
	{
		// Needs setGeometry to have run, plus the manager's activity and layout. The container
		// fills the host layout, and its padding offsets the web view.
		container = new RelativeLayout(manager.getActivity());
		container.setPaddingRelative(geometry.x, geometry.y, 0, 0);
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
		manager.getLayout().addView(container, layoutParams);
		
		client = new PopUpsWebViewClient(this);
		
		webView = new WebView(manager.getActivity());
		// Scripts are enabled so that the javascript: URLs from runJavascript and from controller
		// events run.
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setAppCacheEnabled(false);
		webView.getSettings().setSupportZoom(false);
		webView.getSettings().setDefaultTextEncodingName("utf-8");
		webView.getSettings().setLightTouchEnabled(true);
		webView.getSettings().setLoadsImagesAutomatically(true);
		webView.setWebViewClient(client);
		webView.setWebChromeClient(new PopUpsChromeClient());		
		webView.getSettings().setDefaultZoom(WebSettings.ZoomDensity.FAR);
		webView.setHorizontalScrollBarEnabled(false);
		webView.setVerticalScrollBarEnabled(false);
		webView.setBackgroundColor(Color.TRANSPARENT);
		// Starts hidden; SetVisibilityTask or handlePageFinished reveal it once a page has loaded.
		webView.setVisibility(View.GONE);
		
		// setLayerType only exists from API 11 onward.
		if(android.os.Build.VERSION.SDK_INT >= 11)
			webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		
		// The MATCH_PARENT width is overwritten two lines below. For example, geometry 10, 20,
		// 300, 200 gives a 300 by 200 view, 10 px from the start and 20 px from the top.
		webViewParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,geometry.height);
		webViewParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		webViewParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		webViewParams.width = geometry.width;
		webViewParams.height = geometry.height;
		container.addView(webView,webViewParams);
		
		// The container is handed to TopLayer.Present, and the web view is then raised within it.
		TopLayer.Present(container);
		webView.bringToFront();
	}
	
	
	public final PopUpsError loadPage(boolean show,String folder,String macros){
		
		visible = show;
		PopUpsError result = PopUpsError.E_UNDEFINED;
		if(show || webView!= null )
		{
			if(show)
			{
				releaseViews();
				createWebView();
				
				// The existence check uses the bare path, before any query string is added.
				if(new File(folder).exists())
				{
					if(webView != null )
					{
						if(manager!=null)
						{
							String path = "file:///" + folder + "?OS=android&width="+ Integer.toString(geometry.width) +"&height="+Integer.toString(geometry.height); 
					
							// Macros are appended verbatim after an ampersand, with no encoding.
							if(macros!=null && !macros.isEmpty())
								path+= "&"+macros;
							
							webView.loadUrl(path);
							result = PopUpsError.E_SUCCESSFUL;
						}
					}
					else
					{
						result = PopUpsError.E_FAILED_TO_CREATE_WEBVIEW;
					}
				}
				else
				{
					PopUpsBridgeClass.OnErrorMessage(PopUpsError.E_FILE_NOT_VALID.getCode());
					// Clearing show makes the code below rebuild the view hidden; clearing visible
					// keeps the state and Back from taking the popup for shown.
					show = visible = false;
					result = PopUpsError.E_FILE_NOT_VALID;
					
				}
			}
			
			if(!show)
			{
				releaseViews();
				createWebView();
			}
			
				// Called on the UI thread, runOnUiThread runs the task at once. The task shows the
				// view only if loaded is already true; otherwise handlePageFinished applies
				// visible once the page finishes.
				manager.getActivity().runOnUiThread(new SetVisibilityTask(this,show));

		}
		
		return result;
	}
	
	/**
	 * E_VS_VISIBLE (2) needs a web view with visible set. E_VS_INVISIBLE (1) covers a hidden
	 * loaded view, any started page and anything not loaded. E_VS_UNDEFINED (-1) remains only when
	 * a page is loaded but pageStarted is false and there is either no web view or one already
	 * shown.
	 */
	public final int getViewState()
	{
		int state = ViewState.E_VS_UNDEFINED.getValue();
		
		if(webView != null && visible)
			state = ViewState.E_VS_VISIBLE.getValue();
		
		else if(webView != null && !shown && loaded)
			state = ViewState.E_VS_INVISIBLE.getValue();
		
		else if(pageStarted)
			state = ViewState.E_VS_INVISIBLE.getValue();
		
		else if(!loaded)
			state = ViewState.E_VS_INVISIBLE.getValue();
	
		
		return state;
	}

	

	
	/**
	 * Like releaseViews, but it also detaches the web view from its container. destroyView calls
	 * it and then drops the component.
	 */
	public final void removeWebView() 
	{
		if(webView != null)
		{
			webView.setVisibility(View.GONE);
			manager.getLayout().removeView(container);
			container.removeView(webView);
			webView.destroy();
			webView = null;
			container = null; 
		}
		
		if(client != null)
			client = null;
	}
	
	/**
	 * Consumes Back only while a web view exists and visible is set. It reports an exit: tracking
	 * event and marks the client dismissed, so that a later page finish is ignored. It then posts
	 * SendControllerEventTask, which sends event 16 and hides the view.
	 */
	public final Boolean handleBack()
	{
		Boolean handledBack = false;
		if(webView != null && visible)
		{
			PopUpsBridgeClass.OnAssetTracking("exit:");
			client.dismissed = true;
			webView.post(new SendControllerEventTask(this));
			handledBack = true;
		}
		return handledBack;
	}

	public final void hideView()
	{
		// Clears visible and rebuilds any existing web view hidden; the empty folder is never read
		// when show is false. Native code is told the view is invisible even when no web view
		// existed.
		loadPage(false,"","");
		try{
			if(container!=null)
				container.setClickable(false);
		}catch(Exception e){}
		PopUpsBridgeClass.OnViewState(PopUpsManager.ViewState.E_VS_INVISIBLE.getValue());
	}

	// Called by the web view client when loading fails
	static void handlePageError(PopUpsViewComponent component, PopUpsWebViewClient viewClient, WebView view, int errorCode, String description, String failingUrl)
	{
		// Any load failure clears loaded and reports E_UNDEFINED (-1), and a view currently shown
		// is also hidden.
		component.loaded = false;
		PopUpsBridgeClass.OnErrorMessage(PopUpsError.E_UNDEFINED.getCode());
		if(component.shown)
		{
			component.hideView();
		}
	}

	// Called by the web view client when a page has finished loading
	static void handlePageFinished(PopUpsViewComponent component, PopUpsWebViewClient viewClient, WebView view, String url)
	{
		// Ignored once the client is dismissed by Back or by an exit link. Otherwise native code
		// is sent E_VS_VISIBLE (2) in both branches, while the view itself becomes visible only if
		// visible is set.
		if(!viewClient.dismissed)
		{
			PopUpsBridgeClass.OnViewState(ViewState.E_VS_VISIBLE.getValue());
			int visibility;
			if(!component.visible)
			{
				visibility = View.GONE;
				component.shown = false;
			}
			else
			{
				component.shown = true;
				visibility = View.VISIBLE;
			}
			component.loaded = true;
			view.setVisibility(visibility);
		}
	}

	// Called by the web view client when a page starts loading
	static void handlePageStarted(PopUpsViewComponent component, PopUpsWebViewClient viewClient, WebView view, String url, Bitmap favicon)
	{
		// A new page start clears dismissed, so the finish of that page is handled again.
		viewClient.dismissed = false;
		component.pageStarted = true;
	}

	/**
	 * Every link is tracked and first hides the popup. The link is then dispatched by its prefix,
	 * and the method returns true for every link.
	 */
	final boolean handleUrl(PopUpsWebViewClient viewClient, String url)
	{
		String browserUrl = "";
		PopUpsBridgeClass.OnAssetTracking(url);
		
		hideView();
		
		// goto: does nothing more. exit:, autoexit: and unknown prefixes mark the client
		// dismissed.
		if(!url.startsWith("goto:"))
		{
			if(!url.startsWith("exit:") && !url.startsWith("autoexit:"))
			{
				// replace removes every occurrence of the prefix, not only the leading one.
				// xpromo: targets and plain http or https links go to openUrl.
				if(url.startsWith("xpromo:"))//Open external browser
				{
					manager.openUrl(url.replace("xpromo:",""));
				}
				else if(url.startsWith("http:")||url.startsWith("https:"))//Open external browser
				{
					manager.openUrl(url);
				}
				else if(url.startsWith("browser:"))//ingamebrowser
				{
					browserUrl = url.replace("browser:","");
				}	
				else if(url.startsWith("survey:"))//Survey
				{
					// browser: and survey: targets open in InGameBrowser. For example, survey:form
					// with surveyParams ?u=2 opens form?u=2.
					browserUrl = url.replace("survey:","") + surveyParams;
				}
				else
				{
					viewClient.dismissed = true;
				}
			}
			else
			{
				viewClient.dismissed = true;
			}
		}
		
		if(browserUrl != "")
		{
			InGameBrowser.showInGameBrowserWithUrl(browserUrl);
		}
		return true;
	}
	
}
