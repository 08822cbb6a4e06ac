/*
 * Bundles static Android helpers that native game code calls. onPluginStart stores the activity in
 * a static field that later calls need (orientation, the loading view, CrashlyticStart), so it
 * must run first; it also deletes the app's obb directory on external storage. iAwareSdkCallback
 * sends frame statistics to the iAware manager, and TemperatureCallback sets the dynamic-scale
 * flag read through GetChangeDynamicScale. getArguments reads launch switches from the raw args
 * resource. The analytics and crash-key methods forward to Answers and Crashlytics and do nothing
 * until Fabric is initialized.
 */
package com.solsatra.android.PackageUtils;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Environment;
import android.provider.Settings;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.crashlytics.android.Crashlytics;
import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.AnswersEvent;
import com.crashlytics.android.answers.CustomEvent;
import com.crashlytics.android.answers.LevelEndEvent;
import com.crashlytics.android.answers.LevelStartEvent;
import com.crashlytics.android.ndk.CrashlyticsNdk;
import com.solsatra.android.GLUtils.SUtils;
import com.solsatra.android.MainActivity;
import com.solsatra.android.PackageUtils.PluginSystem.Plugin;
import com.kayac.android.ANMP.GloftMCVK.R;

import io.fabric.sdk.android.Fabric;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AndroidUtilsPlugin implements Plugin {

	/**
	 * Set only by onPluginStart; every static method that dereferences it relies on that call
	 * having happened.
	 */
	static Activity activity = null;
	/**
	 * Inflated on the first showNativeLoading and reused afterwards; while it is null,
	 * hideNativeLoading does nothing.
	 */
	static LinearLayout nativeLoadingView = null;

	private static com.huawei.iaware.sdk.a.a iAwareManager = new com.huawei.iaware.sdk.a.a();
	private static String packageName = "com.kayac.android.ANMP.GloftMCVK";

	private static boolean dynamicScale = false;
	/**
	 * Registered with iAwareManager on the first iAwareSdkCallback; its messages decide the value
	 * of dynamicScale.
	 */
	private static com.huawei.iaware.sdk.a.c iAwareCallback = new TemperatureCallback();
	/**
	 * onPluginStart clears this, so the next iAwareSdkCallback after a start registers the
	 * callback again.
	 */
	private static boolean callbackRegistered;

	/**
	 * Stays false, and logCategoryFilter stays empty, until getArguments runs.
	 */
	private static boolean useDlc = false;
	private static String logCategoryFilter = "";

	@Override
	public void onPluginStart(Activity activity, ViewGroup viewGroup) {
		AndroidUtilsPlugin.activity = activity;

		String obb_data_base_path = Environment.getExternalStorageDirectory()+ "/Android/obb/com.kayac.android.ANMP.GloftMCVK";
		// Runs on every plugin start, so anything stored under that path is removed before the
		// game uses it.
		SUtils.removeDirectoryRecursively(obb_data_base_path);
		callbackRegistered = false;
	}

	/* Dynamic scale flag, set from the iAware temperature callback */
	public static void ChangeDynamicScale(boolean isNeeded) {
		dynamicScale = isNeeded;
	}

	public static boolean GetChangeDynamicScale() {
		return dynamicScale;
	}

	/* HuaWei iAware SDK Call */
	public static void iAwareSdkCallback(int fps, int objects, int level, boolean isLoading) {
		// Registration is lazy and happens once per plugin start rather than on every frame
		// report.
		if (!callbackRegistered) {
			iAwareManager.a(packageName, iAwareCallback);
			callbackRegistered = true;
		}

		// Level and sceneId are fixed, and the other fields come from the arguments. For example,
		// fps 30, objects 120, level 1 and isLoading false give
		// 'fps':30,'objectCount':120,'effect':1,'safePowerMode':False,'loading':False.
		String jsonStr = "{'level':2,'sceneId':5,'fps':" + fps + ",'objectCount':" + objects
				+ ",'effect':" + level + ",'safePowerMode':False,'loading':" + (isLoading ? "True" : "False") + "}";

		iAwareManager.a(jsonStr);
	}

	@Override
	public void onPreNativePause() {

	}

	@Override
	public void onPostNativePause() {

	}

	@Override
	public void onPreNativeResume() {
		// Re-applies the orientation before each native resume, so a change to the system
		// auto-rotate setting made while paused takes effect on return.
		AndroidUtilsPlugin.checkOrientationSettings();
	}

	@Override
	public void onPostNativeResume() {
	}

	/**
	 * Picks the requested orientation from the system auto-rotate setting. The cast below requires
	 * the stored activity to be a MainActivity.
	 */
	public static void checkOrientationSettings() {

		// A missing setting reads as 0 and is handled the same as auto-rotate off.
		int setting = Settings.System.getInt(SUtils.getApplicationContext()
				.getContentResolver(),
				Settings.System.ACCELEROMETER_ROTATION,
				0);

		// With auto-rotate on, the sensor may choose either landscape direction.
		if (setting == 1) {
			//Auto-rotation is enabled
			activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
		} else {

			int orientation = ((MainActivity) activity).getCurrentOrientation();

			// With auto-rotate off, a landscape orientation the activity already reports is kept;
			// any other value falls back to the default landscape.
			if (orientation == ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE ||
					orientation == ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE) {
				//Keep the current landscape orientation
				activity.setRequestedOrientation(orientation);
			} else {
				//Otherwise force landscape
				activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			}
		}

	}

	@Override
	public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
		return false;
	}

	/**
	 * Passes a null parent, so the inflated view is not attached to any parent here.
	 */
	private static void inflateNativeLoading() {
		// Inflate loading.xml to memory
		nativeLoadingView = (LinearLayout)activity.getLayoutInflater().inflate(R.layout.loading, null);
	}

	/**
	 * Looks only at the direct entries of path (no recursion) and returns true on the first whose
	 * name equals sName exactly. Any exception, including one from a path that cannot be listed,
	 * leaves the result false.
	 */
	public static boolean isDataExist(String path, String sName) {
		boolean returnValue = false;


		try {
			File filePath = new File(path);
			File[] listPath = filePath.listFiles();
			for(File f: listPath) {

				if(f.getName().equals(sName)) {
					returnValue = true;
					break;
				}

			}

			return returnValue;

		}catch (Exception e) {
		}

		return returnValue;
	}

	/**
	 * Each line exactly "-UseDlc" sets useDlc, and each line containing "-LogCategoryFilter" is
	 * appended after a space. For example, two such lines A and B give " A B". Calling this twice
	 * appends the lines again, and a read error keeps whatever was set so far.
	 */
	public static void getArguments() {
		InputStream is = SUtils.getApplicationContext().getResources().openRawResource(R.raw.args);
		BufferedReader reader = new BufferedReader(new InputStreamReader(is));

		try {
			String line;
			while ((line = reader.readLine()) != null) {
				if (line.equals("-UseDlc"))
					useDlc = true;
				else if (line.contains("-LogCategoryFilter")) {
					logCategoryFilter += " ";
					logCategoryFilter += line;
				}
			}
			reader.close();
		} catch (Exception e) { }
    }

	public static boolean getUseDlc() {
		return useDlc;
	}

	public static String getLogCategoryFilter() {
		return logCategoryFilter;
	}

	/**
	 * Inflation runs on the calling thread; only AddContentViewTask is posted to the UI thread.
	 */
	public static void showNativeLoading() {
		if (null == nativeLoadingView)
			inflateNativeLoading();

		activity.runOnUiThread(new AddContentViewTask());
    }

	public static void hideNativeLoading() {
		if (null != nativeLoadingView)
			activity.runOnUiThread(new RemoveContentViewTask());
    }

	/**
	 * This and the other event and crash-key methods are no-ops until Fabric is initialized, for
	 * example before CrashlyticStart.
	 */
	public static void AnswerLogLevelStart(String levelName, String customAttributes) {
		if(Fabric.isInitialized()) {
			LevelStartEvent level = new LevelStartEvent();
			level.putLevelName(levelName);
			AndroidUtilsPlugin.addCustomAttributes(level,customAttributes);
			Answers.getInstance().logLevelStart(level);
		}
	}

	public static void AnswerLogLevelEnd(String levelName, float levelScore, boolean success , String customAttributes) {
		if(Fabric.isInitialized()) {
			LevelEndEvent level = new LevelEndEvent();
			// The level name is optional here, unlike in the start event; the float score is
			// widened to double.
			if(levelName != null) {
				level.putLevelName(levelName);
			}
			level.putSuccess(success);
			level.putScore((double) levelScore);
			AndroidUtilsPlugin.addCustomAttributes(level,customAttributes);
			Answers.getInstance().logLevelEnd(level);
		}
	}

	public static void AnswerLogCustomEventWithName(String eventName, String customAttributes) {
		if(Fabric.isInitialized()) {
			CustomEvent custom = new CustomEvent(eventName);
			AndroidUtilsPlugin.addCustomAttributes(custom,customAttributes);
			Answers.getInstance().logCustom(custom);
		}
	}

	/**
	 * idAccount is the value and nameValue the key. The key "anon_cred" becomes the Crashlytics
	 * user identifier instead of a string key.
	 */
	public static void CrashlyticSetStringValue(String idAccount,String nameValue) {
		if(idAccount!=null && nameValue!=null) {
			if (Fabric.isInitialized()) {
				if (nameValue.equals("anon_cred")) {
					Crashlytics.setUserIdentifier(idAccount);
				}
				else {
					Crashlytics.setString(nameValue,idAccount);
				}
			}
		}
	}

	/**
	 * Argument order is value first, then key, the reverse of the Crashlytics call below.
	 */
	public static void CrashlyticSetObjectValue(String nameValue,String nameKey) {
		if(nameValue!=null && nameKey!=null) {
			if(Fabric.isInitialized()) {
				Crashlytics.setString(nameKey,nameValue);
			}
		}
	}
	public static void CrashlyticSetIntValue(int keyValue,String nameKey) {
		// -1 is treated as "no value", so an actual -1 is never recorded.
		if(keyValue!=-1 && nameKey!=null) {
			if(Fabric.isInitialized()) {
				Crashlytics.setInt(nameKey,keyValue);
			}
		}
	}

	public static void CrashlyticSetBoolValue(boolean boolValue,String nameKey) {
		if(nameKey!=null) {
			if(Fabric.isInitialized()) {
				Crashlytics.setBool(nameKey, boolValue);
			}
		}
	}


	public static void CrashlyticSetFloatValue(float floatValue,String nameKey) {
		if(nameKey!=null) {
			if(Fabric.isInitialized()) {
				Crashlytics.setFloat(nameKey, floatValue);
			}
		}
	}
	public static void CrashlyticLog(String nameMessage) {

		if(nameMessage!=null) {
			if(Fabric.isInitialized()) {
				Crashlytics.log(nameMessage);
			}
		}

	}

	public static void CrashlyticRecordCustomException(String exceptionName) {

		if(exceptionName!=null) {
			if(Fabric.isInitialized()) {
				// Wraps the name in ReconstructedThrowable, because logException needs a
				// Throwable; this records a non-fatal report.
				ReconstructedThrowable r = new ReconstructedThrowable(exceptionName);
				Crashlytics.logException(r);
			}
		}
	}

	public static void CrashlyticStart() {
		// Uses the activity from onPluginStart and registers both the Java and the NDK crash kits.
		Fabric.with(activity, new Crashlytics(), new CrashlyticsNdk());
	}
	public static boolean CrashlyticAvailable() {
		return true;
	}


	/*
	 * helper functions
	 */


	private static void addCustomAttributes(AnswersEvent event,String jsonArray) {
		// Expects a JSON array of objects. For example, [{"map":"a","tries":3}] adds map="a" and
		// tries="3", because every value is turned into a string. Parsing stops at the first JSON
		// error, keeping attributes already added, and null leaves the event unchanged.
		if (jsonArray != null) {
			JSONArray jArray;
			try {
				jArray = new JSONArray(jsonArray);
				for (int i = 0; i < jArray.length(); i++) {
					JSONObject jsonObj = jArray.getJSONObject(i);
					Iterator keysIterator = jsonObj.keys();
					while (keysIterator.hasNext()) {
						String key = (String) keysIterator.next();
						String value = jsonObj.get(key).toString();
						event.putCustomAttribute(key, value);
					}
				}
			} catch (JSONException e) {
			}
		}
	}

}
