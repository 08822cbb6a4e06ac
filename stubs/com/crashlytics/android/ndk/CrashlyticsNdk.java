// Stand-in for the Crashlytics NDK kit: native crash capture has nothing to capture on a JVM.
package com.crashlytics.android.ndk;

import io.fabric.sdk.android.Kit;

public class CrashlyticsNdk extends Kit {
}
