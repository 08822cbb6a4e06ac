package com.solsatra.android.iab;

import android.content.Intent;

/**
 * A billing backend working on the item catalog. InAppBilling drives it; the store's steps are
 * the subclass's.
 */
public abstract class BillingBase
{
    protected ServerInfo info;
    /**
     * The result code of the last purchase, as text. Null until a purchase has ended.
     */
    String status = null;

    public BillingBase(ServerInfo serverInfo) {
        info = serverInfo;
    }

    public abstract boolean onActivityResult(int requestCode, int resultCode, Intent intent);

    public abstract void onResume();

    public abstract void consumeItem(String str);

    public abstract boolean purchaseItem(String str);

    public abstract void onBillingError(int code, String str);

    public abstract boolean restoreOrders();

    public abstract void restoreItem(String str);

    public abstract void queryItem(String str);

    public abstract void queryPurchases();

    /**
     * Mode 3 resumes a saved purchase, so what the store already holds is delivered again. Any
     * other mode buys the item.
     */
    public void purchase(int mode, String item) {
        if (mode == 3) {
            restoreOrders();
        } else {
            purchaseItem(item);
        }
    }

    public String getStatus() {
        return status;
    }
}
