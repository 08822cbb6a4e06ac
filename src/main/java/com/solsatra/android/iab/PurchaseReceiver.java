package com.solsatra.android.iab;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receives the store's "purchases updated" broadcast and tells the listener.
 */
final class PurchaseReceiver extends BroadcastReceiver
{
    private final PurchaseListener listener;

    PurchaseReceiver(PurchaseListener purchaseListener) {
        listener = purchaseListener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        listener.onPurchasesUpdated();
    }
}
