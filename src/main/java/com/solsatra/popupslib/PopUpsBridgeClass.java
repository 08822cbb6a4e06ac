/*
 * Static entry points from native code into the popup system, plus the callbacks that go back to
 * native code. ShowPopUpsView, HidePopUpsView and DestroyPopUps run their work on the activity's
 * UI thread; every other call reaches PopUpsManager on the caller's thread. InitBridgeLibrary must
 * run before DestroyPopUps, and InitPopUps must run before the size, survey data or background
 * color are set, since those calls use the component directly.
 */
package com.solsatra.popupslib;

import android.app.Activity;
import android.widget.RelativeLayout;

import java.util.concurrent.FutureTask;

public class PopUpsBridgeClass{	
	private static Activity activity = null;
	public static void InitBridgeLibrary(Activity _activity , RelativeLayout _layout)
	{
		PopUpsManager.GetInstance().setActivityAndLayout(_activity, _layout);
		// Stored even when the manager rejects a null argument.
		activity = _activity;
	}
	
	public static void DestroyPopUps()
	{
		activity.runOnUiThread(new CloseViewTask());
	}

	public static boolean InitPopUps()
	{
		return PopUpsManager.GetInstance().createViewComponent();
	}
	
	public static void CallJavascript(String jsfunction)
	{	
		PopUpsManager.GetInstance().runJavascript(jsfunction);
	}
	
	public static void SetBackgroundColor(int a,int r,int g,int b)
	{
		PopUpsManager.GetInstance().setBackgroundColor(a, r, g, b);
	}
	
	public static void SetDataSurvey(String data)
	{
		PopUpsManager.GetInstance().setSurveyData(data);
	}
	
	/**
	 * Blocks until the UI thread has run ShowPopUpTask, then returns its code. When called on the
	 * UI thread itself, runOnUiThread runs the task at once. Any exception, including a missing
	 * activity or an interrupt, leaves the result at E_UNDEFINED, which is -1.
	 */
	public static int ShowPopUpsView(String path,String params)
	{
		PopUpsManager.PopUpsError errorCode = PopUpsManager.PopUpsError.E_UNDEFINED;
		try{
			FutureTask<PopUpsManager.PopUpsError> errorTask = new FutureTask<PopUpsManager.PopUpsError>(new ShowPopUpTask(path, params));
			activity.runOnUiThread(errorTask);
			errorCode = errorTask.get();
		}catch(Exception e){}
		
        return errorCode.getCode();
	}
	
	public static void HidePopUpsView()
	{
		if(activity != null)
			activity.runOnUiThread(new HideViewTask());
	}
	
	public static int PopUpsViewState()
	{
		return PopUpsManager.GetInstance().getViewState();
	}
	
	public static void SetPopUpsViewSize(int x,int y,int width,int height)
	{
		// The size is only stored, and it applies when the next show rebuilds the web view.
		PopUpsManager.GetInstance().getViewComponent().setGeometry(x, y, width, height);
	}
	
	public static void OnControllerEvent(int key,double value)
	{
		PopUpsManager.GetInstance().sendControllerEvent(key, value);
	}
	
	// CALLBACKS
	public static void OnErrorMessage(int code)
	{
		nativeOnErrorMessage(code);
	}
	
	public static void OnViewState(int state)
	{
		nativeOnViewState(state);
	}
	
	public static void OnDownloadState(int downloadState)
	{
		nativeOnDownloadState(downloadState);
	}
	
	public static void OnAssetTracking(String url)
	{
		nativeOnAssetTracking(url);
	}
	
	public static void Log(int iType,String sTrackCategory,String sMSG,int iLineNumber)
	{
		nativeLog(iType,sTrackCategory,sMSG,iLineNumber);
	}

	//NATIVE CALLBACKS
	public static native void nativeOnErrorMessage(int code);
	/**
	 * These bodies live in native code, and a call before they are bound throws
	 * UnsatisfiedLinkError.
	 */
	public static native void nativeOnViewState(int state);
	public static native void nativeOnAssetTracking(String url);
	public static native void nativeLog(int iType,String sTrackCategory,String sMSG,int iLineNumber);
	public static native void nativeOnDownloadState(int downloadState);
	
	
}
