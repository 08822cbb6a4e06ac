// Stands in for Google Play's in-app billing service (the store itself is not rebuilt). It answers
// unpaid: billing is supported for in-app items and subscriptions, nothing is owned, the purchase
// screen ends cancelled (store code 1) and a consume finds nothing to consume. The purchase
// screen's result comes to the activity on the main looper.
package com.android.vending.billing;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.Method;
import java.util.ArrayList;

public class InAppBillingService {
    public static final String RESPONSE_CODE = "RESPONSE_CODE";
    public static final String PURCHASE_DATA_LIST = "INAPP_PURCHASE_DATA_LIST";
    public static final String SIGNATURE_LIST = "INAPP_DATA_SIGNATURE_LIST";

    /** 0 for "inapp" and "subs", 3 (billing unavailable) for any other type. */
    public int isBillingSupported(String type) {
        return "inapp".equals(type) || "subs".equals(type) ? 0 : 3;
    }

    /**
     * The owned purchases of the type (data and signature lists) under the type's response code.
     * Nothing is ever bought here, so both lists are empty.
     */
    public Bundle getPurchases(String type) {
        Bundle answer = new Bundle();
        answer.putInt(RESPONSE_CODE, isBillingSupported(type));
        answer.putStringArrayList(PURCHASE_DATA_LIST, new ArrayList<String>());
        answer.putStringArrayList(SIGNATURE_LIST, new ArrayList<String>());
        return answer;
    }

    /** 8 (item not owned): no token belongs to an owned purchase here. */
    public int consumePurchase(String token) {
        return 8;
    }

    /**
     * Shows the purchase screen for the product; the user leaves it, so the activity gets
     * RESULT_CANCELED with store code 1 for the request code.
     */
    public void launchPurchase(final Activity activity, final int requestCode, String sku, String payload) {
        final Intent result = new Intent().putExtra(RESPONSE_CODE, 1);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                try {
                    Method onActivityResult = Activity.class.getDeclaredMethod("onActivityResult",
                            int.class, int.class, Intent.class);
                    onActivityResult.setAccessible(true);
                    onActivityResult.invoke(activity, requestCode, Activity.RESULT_CANCELED, result);
                } catch (Exception e) {
                    throw new IllegalStateException(e);
                }
            }
        });
    }
}
