/*
 * Manages a single +1 button for the activity. Initialize creates the button once and picks its
 * URL, and Show and Hide post their view work to the UI thread. The button's status is refreshed
 * by a timer task a short delay after it is placed, after the activity resumes, or after request
 * 9008 returns. The ready flag gates Show, Hide, OnResume and OnActivityResult.
 */
package com.solsatra.android.PackageUtils.GooglePlay;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.solsatra.android.PackageUtils.GooglePlayGamesPlugin;
import com.google.android.gms.plus.PlusOneButton;

import java.util.Timer;
import java.util.TimerTask;

public class GPPlusOne {
	static PlusOneButton plusOneButton = null;
	private static String plusOneUrl = null;
	private static boolean ready = false;
	/**
	 * Delay in milliseconds before the status refresh task runs.
	 */
	private static int refreshDelayMs = 500;
	
	public static void SetHelper(GPClientHelper helper){
	}
	
	static void setReady(boolean isReady){
		ready = isReady;
	}
	
	public static void Initialize(boolean useAppURL, String appURL){
		// Only the first call that creates the button has any effect; later calls return
		// unchanged, even with a different URL.
		if ( plusOneButton != null )
			return;
		try {
			Activity activity = GooglePlayGamesPlugin.getActivityRef();
			if(activity != null){
				plusOneButton = new PlusOneButton(activity.getApplicationContext());
				if(useAppURL)
					plusOneUrl = appURL;
				else
					plusOneUrl = "https://market.android.com/details?id=" + activity.getPackageName();
				// ready is set only after the button and URL both exist, and any exception leaves
				// it as it was.
				ready = true;
			}
		} catch (Exception e) {}
	}
	
	public static void Show( int size, int annotation, int offsetX, int offsetY ){
		if(ready){
			Activity activity = GooglePlayGamesPlugin.getActivityRef();
			if(activity != null){
				// View changes must run on the UI thread, so the update is posted there.
				activity.runOnUiThread(new PlusOneUpdater(size, annotation, offsetX, offsetY));
			}
		}
	}
    
	public static void Hide(){
		if(ready){
			Activity activity = GooglePlayGamesPlugin.getActivityRef();
			if(activity != null){
				activity.runOnUiThread( new PlusOneRemover());
			}
		}
	}
	
	static void InsideShowPlusOneButton( int xMargin, int yMargin ){
		try {
			if( GooglePlayGamesPlugin.getActivityRef() != null){
				plusOneButton.setOnPlusOneClickListener(clickListener);
				plusOneButton.initialize(plusOneUrl, clickListener);
				// Removing the button before adding it stops it being added twice when Show is
				// called again.
				GooglePlayGamesPlugin.getViewRef().removeViewInLayout( plusOneButton );
				GooglePlayGamesPlugin.getViewRef().addView(plusOneButton);
				RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)plusOneButton.getLayoutParams();
				params.leftMargin = xMargin;
				params.topMargin = yMargin;
				plusOneButton.setLayoutParams(params);
				RefreshPlusOneButtonStatus();
			}
		} catch (Exception e) {}
	}
	
	private static void RefreshPlusOneButtonStatus(){
		TimerTask task = new PlusOneTimerTask(new Handler());
		Timer timer = new Timer();
		// Each refresh creates a new Timer, and the task gets a Handler made on the calling
		// thread.
		timer.schedule(task, refreshDelayMs);
	}
	
	
	// Returns the first Button found in the hierarchy, descending into the first nested ViewGroup.
	static View getPlusOneButtonView(ViewGroup parent) {
		try {
			int childCount = parent.getChildCount();
			for( int i = 0; i < childCount; i++ ){
				View v = parent.getChildAt( i );
				if ( v instanceof ViewGroup ) {
					// Returns at the first ViewGroup child, so a Button in a later sibling is
					// never reached. For children [ViewGroup with no Button, Button], the result
					// is null.
					return getPlusOneButtonView((ViewGroup) v);
				}
				if ( v instanceof Button )
					return v;
			}
			return null;
		} catch ( Exception e ) {
			return null;
		}
	}
    
    private static PlusOneButton.OnPlusOneClickListener clickListener = new PlusOneClickListener();
	// Re-initializes the button after the activity resumes
	public static void OnResume(){
		if(ready){
			plusOneButton.initialize(plusOneUrl, clickListener);
			RefreshPlusOneButtonStatus();
		}
	}
	
	// Returns true if the request code was handled here, false otherwise
	public static boolean OnActivityResult(int requestCode, int resultCode, Intent data){
		boolean consumed = true;
		switch (requestCode) {
		// Every return from 9008 triggers a refresh while ready, whatever resultCode it carries.
		case 9008:// plus one
			if(ready)
				RefreshPlusOneButtonStatus();
			break;
		default:
			consumed = false;
		}
		return consumed;
	}
}
