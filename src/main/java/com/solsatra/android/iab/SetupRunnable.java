package com.solsatra.android.iab;

/**
 * Billing setup off the UI thread: connects to the store for the plugin's activity.
 */
final class SetupRunnable implements Runnable
{
    SetupRunnable(InAppBilling inAppBilling) {
    }

    @Override
    public void run() {
        GMPUtils gmpUtils = GMPUtils.getInstance();
        gmpUtils.context = InAppBillingPlugin.getActivityContext();
        gmpUtils.startSetup(null);
    }
}
