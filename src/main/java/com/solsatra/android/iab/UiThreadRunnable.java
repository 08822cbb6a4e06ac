package com.solsatra.android.iab;

/**
 * Picks the billing mode on the UI thread: 0, purchases go to the store.
 */
final class UiThreadRunnable implements Runnable
{
    UiThreadRunnable(InAppBilling inAppBilling) {
    }

    @Override
    public void run() {
        InAppBilling.billingMode = 0;
    }
}
