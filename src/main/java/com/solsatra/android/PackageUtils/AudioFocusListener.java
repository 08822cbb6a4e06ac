/*
 * Forwards audio-focus changes to native code as one boolean: permanent and transient loss report
 * false, and regained focus reports true.
 */
package com.solsatra.android.PackageUtils;

import android.media.AudioManager;

final class AudioFocusListener implements AudioManager.OnAudioFocusChangeListener {
    @Override
    public final void onAudioFocusChange(int focusChange) {
        // Any other focus code, such as a duck-able transient loss, matches no case and sends
        // nothing.
        switch (focusChange) {
            case AudioManager.AUDIOFOCUS_LOSS:
                JNIBridge.NativeAudioFocusChanged(false);
                break;
            
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                JNIBridge.NativeAudioFocusChanged(false);
                break;
            
            case AudioManager.AUDIOFOCUS_GAIN:
                // Got notification that we can play again
                JNIBridge.NativeAudioFocusChanged(true);
                break;
        }
    }
}
