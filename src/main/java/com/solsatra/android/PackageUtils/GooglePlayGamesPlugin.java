/*
 * Stores the activity and view group from plugin start in static fields, which other code reads
 * through getActivityRef and getViewRef; both are null before start. It calls
 * GooglePlayGames.OnResume before each native resume. onActivityResult returns whatever
 * GooglePlayGames.OnActivityResult reports instead of always false.
 */
package com.solsatra.android.PackageUtils;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;

import com.solsatra.android.PackageUtils.GooglePlay.GooglePlayGames;
import com.solsatra.android.PackageUtils.PluginSystem.Plugin;

public class GooglePlayGamesPlugin implements Plugin {

	private static Activity activity = null;
	private static ViewGroup viewGroup = null;

	@Override
	public void onPluginStart(Activity activity, ViewGroup viewGroup)
	{
		GooglePlayGamesPlugin.activity = activity;
		GooglePlayGamesPlugin.viewGroup = viewGroup;
	}

	@Override
	public void onPreNativePause()
	{
	}

	@Override
	public void onPostNativePause()
	{
	}

	@Override
	public void onPreNativeResume()
	{
		GooglePlayGames.OnResume();
	}

	@Override
	public void onPostNativeResume()
	{
	}

	@Override
	public boolean onActivityResult(int requestCode, int responseCode, Intent intentData)
	{
		return GooglePlayGames.OnActivityResult(requestCode, responseCode, intentData);
	}

	public static Activity getActivityRef()
	{
		return activity;
	}

	public static ViewGroup getViewRef()
	{
		return viewGroup;
	}

}
