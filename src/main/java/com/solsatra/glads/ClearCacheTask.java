/*
 * Wipes the owner web view's cache, including files on disk, along with its back/forward history
 * and every cookie.
 */
package com.solsatra.glads;

import android.os.Build;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

final class ClearCacheTask implements Runnable {
    private AndroidWebView owner;

    ClearCacheTask(AndroidWebView owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        this.owner.webView.clearCache(true);
        this.owner.webView.clearHistory();
        // API 22 and later use removeAllCookies and flush. Older releases go through
        // CookieSyncManager, wrapping the removal in startSync and stopSync and then forcing a
        // sync so the deletion is written out.
        if (Build.VERSION.SDK_INT >= 22) {
            CookieManager.getInstance().removeAllCookies(null);
            CookieManager.getInstance().flush();
            return;
        }
        CookieSyncManager syncManager = CookieSyncManager.createInstance(this.owner.webView.getContext());
        syncManager.startSync();
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.removeAllCookie();
        cookieManager.removeSessionCookie();
        syncManager.stopSync();
        syncManager.sync();
    }
}
