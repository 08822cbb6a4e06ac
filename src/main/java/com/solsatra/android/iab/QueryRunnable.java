package com.solsatra.android.iab;

/**
 * Runs one engine query off the caller's thread.
 */
final class QueryRunnable implements Runnable
{
    private final InAppBilling billing;
    private final int query;

    QueryRunnable(InAppBilling inAppBilling, int query) {
        billing = inAppBilling;
        this.query = query;
    }

    @Override
    public void run() {
        billing.dispatch(query);
    }
}
