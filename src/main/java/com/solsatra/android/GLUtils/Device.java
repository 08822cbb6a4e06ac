package com.solsatra.android.GLUtils;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;

/**
 * Device facts for native code and the HTTP requests: the network operator and the Google
 * advertising id with its limit-tracking flag.
 */
public class Device {
    // 0 not asked, 1 being fetched, 2 fetched, 3 failed
    private static volatile int googleAdIdStatus = 0;
    private static volatile String googleAdId = "";
    private static volatile boolean limitAdTracking = false;

    public Device() {
    }

    public static String getCarrier() {
        TelephonyManager manager = (TelephonyManager) SUtils.getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);
        return manager.getNetworkOperatorName();
    }

    /**
     * Lets the next initGoogleAdId fetch the id again; the last id stays readable meanwhile.
     */
    public static void resetGoogleAdIdStatus() {
        googleAdIdStatus = 0;
    }

    /**
     * Fetches the id on its own thread, as the advertising id service may not be asked on the UI
     * thread. Does nothing while a fetch runs or after one finished, until reset.
     */
    public static void initGoogleAdId() {
        if (googleAdIdStatus != 0) {
            return;
        }
        googleAdIdStatus = 1;
        final Context context = SUtils.getApplicationContext();
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    AdvertisingIdClient.Info info = AdvertisingIdClient.getAdvertisingIdInfo(context);
                    googleAdId = info.getId();
                    limitAdTracking = info.isLimitAdTrackingEnabled();
                    googleAdIdStatus = 2;
                } catch (Exception e) {
                    googleAdIdStatus = 3;
                }
            }
        }).start();
    }

    public static int getGoogleAdIdStatus() {
        return googleAdIdStatus;
    }

    public static String getGoogleAdId() {
        return googleAdId;
    }

    public static boolean isLimitAdTrackingEnabled() {
        return limitAdTracking;
    }
}
