/*
 * Coordinates music focus with the engine around pause and resume. After each native resume, if
 * other music is playing, the engine is told so and focus is not requested. Otherwise the engine
 * is told no music is playing and focus on the music stream is requested. focusRequested makes the
 * next pause abandon focus only when it was requested. onPluginStart must run before the other
 * hooks, since they use audioManager.
 */
package com.solsatra.android.PackageUtils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.view.ViewGroup;

import com.solsatra.android.FrameworkApplication;
import com.solsatra.android.PackageUtils.PluginSystem.Plugin;

public class AudioListenerPlugin implements Plugin {
	private AudioManager audioManager = null;
	private AudioFocusListener audioFocusListener = null;
	/**
	 * Set when focus is requested and cleared when it is abandoned, so each request is abandoned
	 * at most once.
	 */
	private boolean focusRequested = false;

	@Override
	public void onPluginStart(Activity activity, ViewGroup viewGroup)
	{
		audioManager = (AudioManager)FrameworkApplication.getContext().getSystemService(Context.AUDIO_SERVICE);
		audioFocusListener = new AudioFocusListener();
	}

	@Override
	public void onPreNativePause() {

	}

	@Override
	public void onPostNativePause()
	{
		if (focusRequested)
		{
			focusRequested = false;
			audioManager.abandonAudioFocus(audioFocusListener);
		}
	}

	@Override
	public void onPreNativeResume() {

	}

	@Override
	public void onPostNativeResume()
	{
		// Runs after the native resume, so the engine gets the music state on every return to the
		// foreground.
		if (audioManager.isMusicActive())
		{
			JNIBridge.NativeUserMusicIsPlaying(true);
		}
		else
		{
			focusRequested = true;
			JNIBridge.NativeUserMusicIsPlaying(false);
			audioManager.requestAudioFocus(audioFocusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
		}
	}

	@Override
	public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
		return false;
	}
}
