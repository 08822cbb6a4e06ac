package com.solsatra.android.GLUtils;

import android.content.Context;
import android.telephony.TelephonyManager;

/**
 * Facts about the device for code that has no context at hand.
 */
public class Device {
    public Device() {
    }

    /**
     * The name of the mobile network operator, empty when there is none.
     */
    public static String getCarrier() {
        return ((TelephonyManager) SUtils.getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE)).getNetworkOperatorName();
    }
}
