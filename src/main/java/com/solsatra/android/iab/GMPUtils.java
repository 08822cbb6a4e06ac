package com.solsatra.android.iab;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.android.vending.billing.InAppBillingService;

/**
 * Glue to the store's billing service, one instance per process. Store answers reach the helper's
 * callbacks as Bundles: "a4" the response code, "a7" and "a8" the purchase data and signatures,
 * "a1" the product asked for.
 */
public class GMPUtils
{
    private static final GMPUtils instance = new GMPUtils();
    int requestCode = -1;
    boolean setupDone = false;
    /**
     * True from the purchase screen's launch until its result comes back. No second purchase
     * starts meanwhile.
     */
    boolean asyncInProgress = false;
    BundleCallback purchaseListener = null;
    Activity context = null;
    InAppBillingService service = null;

    public static GMPUtils getInstance() {
        return instance;
    }

    /**
     * Connects to the store and asks whether in-app billing works here. The callback, when there
     * is one, gets the store's code.
     */
    final void startSetup(BundleCallback bundleCallback) {
        service = new InAppBillingService();
        int code = service.isBillingSupported("inapp");
        setupDone = code == 0;
        if (bundleCallback != null) {
            Bundle bundle = new Bundle();
            bundle.putInt("a4", code);
            bundleCallback.onResult(bundle);
        }
    }

    final void endAsyncOperation() {
        asyncInProgress = false;
    }

    /**
     * A result without a code counts as OK (0).
     */
    static int getResponseCodeFromIntent(Intent intent) {
        return intent.getIntExtra(InAppBillingService.RESPONSE_CODE, 0);
    }

    final void queryPurchases(Activity activity, BundleCallback bundleCallback) {
        queryPurchasesOfType(activity, bundleCallback, "inapp");
    }

    final void queryPurchasesOfType(Activity activity, BundleCallback bundleCallback, String type) {
        query(bundleCallback, type, null);
    }

    /**
     * Like queryPurchases, naming the one product wanted under "a1".
     */
    final void fetchPurchase(Activity activity, BundleCallback bundleCallback, String sku) {
        query(bundleCallback, "inapp", sku);
    }

    private void query(BundleCallback bundleCallback, String type, String sku) {
        Bundle owned = service.getPurchases(type);
        Bundle bundle = new Bundle();
        bundle.putInt("a4", owned.getInt(InAppBillingService.RESPONSE_CODE));
        bundle.putString("a1", sku);
        bundle.putStringArrayList("a7", owned.getStringArrayList(InAppBillingService.PURCHASE_DATA_LIST));
        bundle.putStringArrayList("a8", owned.getStringArrayList(InAppBillingService.SIGNATURE_LIST));
        bundleCallback.onResult(bundle);
    }

    /**
     * Consumes by the record's token. The callback, when there is one, gets the store's code and
     * the record's product id.
     */
    final void consume(Activity activity, PurchaseRecord purchaseRecord, BundleCallback bundleCallback) {
        int code = service.consumePurchase(purchaseRecord.token);
        if (bundleCallback != null) {
            Bundle bundle = new Bundle();
            bundle.putInt("a4", code);
            bundle.putString("a1", purchaseRecord.productId);
            bundleCallback.onResult(bundle);
        }
    }

    final void retryRequest(Activity activity, BundleCallback bundleCallback, Bundle bundle) {
        new Thread(new RetryTask(GMPHelper.getInstance(), bundleCallback, bundle)).start();
    }
}
