package com.solsatra.android.iab;

/**
 * Reacts to changed purchases the way resume does: the store is asked again and what it holds is
 * delivered.
 */
final class PurchaseListener
{
    void onPurchasesUpdated() {
        GMPHelper helper = GMPHelper.getInstance();
        GMPUtils.getInstance().queryPurchases(InAppBillingPlugin.getActivityContext(), helper.onRestoreHandler);
    }
}
