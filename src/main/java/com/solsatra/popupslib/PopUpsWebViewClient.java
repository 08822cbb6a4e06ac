package com.solsatra.popupslib;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Hands the popup web view's page events to its PopUpsViewComponent. Every link is handled there,
 * so the web view never navigates.
 */
final class PopUpsWebViewClient extends WebViewClient
{
	private PopUpsViewComponent component;
	boolean dismissed = false;
	PopUpsWebViewClient(PopUpsViewComponent _component)
	{
		component = _component;
	}
	@Override
	public final void onPageStarted(WebView view, String url, Bitmap favicon)
	{
		PopUpsViewComponent.handlePageStarted(component, this, view, url, favicon);
	}
	@Override
	public final void onPageFinished(WebView view, String url)
	{
		PopUpsViewComponent.handlePageFinished(component, this, view, url);
	}
	@Override
	public final void onReceivedError(WebView view, int errorCode, String description, String failingUrl)
	{
		PopUpsViewComponent.handlePageError(component, this, view, errorCode, description, failingUrl);
	}
	@Override
	public final boolean shouldOverrideUrlLoading(WebView view, String url)
	{
		return component.handleUrl(this, url);
	}
}
