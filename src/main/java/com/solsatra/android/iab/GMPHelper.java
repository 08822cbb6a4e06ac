/*
 * Bridges Google Play in-app billing to the game's InAppBilling layer. Purchase, restore, query
 * and consume requests go to the GMPUtils singleton, and results come back through BundleCallback
 * handlers or onActivityResult. Owned purchases are held in the static purchases map, and
 * delivered ones are tracked in the static pendingOrders list. Each result for the game is packed
 * into a Bundle and passed to a static method that is found by reflection from looked-up class and
 * method names. The constructor must run first: it sets the singleton, registers the
 * purchase-update receiver, starts setup and sends the igp request.
 */
package com.solsatra.android.iab;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;

import com.solsatra.android.GLUtils.SUtils;
import com.solsatra.android.iab.common.Base64;
import com.solsatra.android.iab.utils.Device;
import com.kayac.android.ANMP.GloftMCVK.R;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GMPHelper extends BillingBase
{
    /**
     * Last constructed helper; getInstance returns null until the constructor has run.
     */
    private static GMPHelper instance;
    /**
     * Owned purchases keyed by item uid and shared by all instances; checkOwned, queryItem and
     * queryPurchases read it.
     */
    static HashMap<String, PurchaseRecord> purchases = new HashMap<>();
    /**
     * Keys of purchases already delivered by processPurchase, each the order id or else the token,
     * so a repeated delivery is skipped; consumeItem removes a key.
     */
    private static Vector<String> pendingOrders = new Vector<>();
    String pendingItemId = null;
    String igp = null;
    private String gameId = null;
    private PurchaseReceiver receiver = null;
    /**
     * Set when a purchase flow returns through onActivityResult, so the next onResume skips its
     * purchase query; onResume clears it.
     */
    private boolean pending = false;
    /**
     * Builds the JSON body for the igp request from four looked-up values and gameId, so
     * initRequest must set gameId first. Returns null when the first value is empty or a
     * JSONException occurs, which makes initRequest retry.
     */
    private String buildParams() {
        JSONObject jSONObject = new JSONObject();
        try {
            String encryptIGC = InAppBilling.lookupString(19, 2);
            if (!TextUtils.isEmpty(encryptIGC)) {
                jSONObject.put(InAppBilling.lookupString(0, 127), encryptIGC);
                jSONObject.put(InAppBilling.lookupString(0, 128), InAppBilling.lookupString(20, 3));
                jSONObject.put(InAppBilling.lookupString(0, 129), InAppBilling.lookupString(21, 4));
                jSONObject.put(InAppBilling.lookupString(0, 130), gameId);
                return jSONObject.toString();
            }
        } catch (JSONException ex) {
        }
        return null;
    }
    public final void setPendingItemId(String str) {
        pendingItemId = str;
    }

    public final String getIgp() {
        return igp;
    }

    public static GMPHelper getInstance() {
        return instance;
    }

    /**
     * Handles the purchase flow result for GMPUtils' request code and reports one result code
     * under "a4" to the purchase listener. Returns false for any other request code, though
     * pending is still set. Example: RESULT_CANCELED with response code 7 reports -1009, and with
     * an unlisted response code it reports the default -1010.
     */
    @Override
    public final boolean onActivityResult(int i, int i2, Intent intent) {
        int i3 = -1010;
        boolean z = true;
        GMPUtils instance2 = GMPUtils.getInstance();
        pending = z;
        if (i != instance2.requestCode) {
            z = false;
        } else {
            Bundle bundle = new Bundle();
            // Before setup has finished, the result is reported as -1010 without ending the async
            // operation.
            if (!instance2.setupDone) {
                bundle.putInt("a4", -1010);
                if (instance2.purchaseListener != null) {
                    instance2.purchaseListener.onResult(bundle);
                }
            } else {
                // Ends the operation GMPUtils started for this flow before any result is reported.
                instance2.endAsyncOperation();
                if (intent == null) {
                    bundle.putInt("a4", -1002);
                    if (instance2.purchaseListener != null) {
                        instance2.purchaseListener.onResult(bundle);
                    }
                } else {
                    int responseCodeFromIntent = GMPUtils.getResponseCodeFromIntent(intent);
                    String stringExtra = intent.getStringExtra(InAppBilling.lookupString(0, 3));
                    String stringExtra2 = intent.getStringExtra(InAppBilling.lookupString(0, 4));
                    // -1 is Activity.RESULT_OK; the purchase is verified only with response code 0
                    // and both purchase data and signature present.
                    if (i2 == -1 && responseCodeFromIntent == 0) {
                        if (stringExtra == null || stringExtra2 == null) {
                            bundle.putInt("a4", -1010);
                            if (instance2.purchaseListener != null) {
                                instance2.purchaseListener.onResult(bundle);
                            }
                        } else {
                            // PurchaseVerifier.vp returning null is reported as -1003. On success
                            // the original JSON and signature go under "a7" and "a8" with code 0.
                            PurchaseRecord purchaseRecord = PurchaseVerifier.vp(stringExtra, stringExtra2);
                            if (purchaseRecord == null) {
                                bundle.putInt("a4", -1003);
                                if (instance2.purchaseListener != null) {
                                    instance2.purchaseListener.onResult(bundle);
                                }
                            } else {
                                if (instance2.purchaseListener != null) {
                                    bundle.putInt("a4", 0);
                                    bundle.putString("a7", purchaseRecord.originalJson);
                                    bundle.putString("a8", purchaseRecord.signature);
                                    instance2.purchaseListener.onResult(bundle);
                                }
                            }
                        }
                    } else if (i2 == -1) {
                        // RESULT_OK with a nonzero response code forwards that code unchanged.
                        if (instance2.purchaseListener != null) {
                            bundle.putInt("a4", responseCodeFromIntent);
                            instance2.purchaseListener.onResult(bundle);
                        }
                    } else if (i2 == 0) {
                        // 0 is Activity.RESULT_CANCELED; response codes 1, 7 and 2 map to -1005,
                        // -1009 and -1011, and anything else keeps -1010.
                        if (responseCodeFromIntent == 1) {
                            i3 = -1005;
                        } else if (responseCodeFromIntent == 7) {
                            i3 = -1009;
                        } else if (responseCodeFromIntent == 2) {
                            i3 = -1011;
                        }
                        bundle.putInt("a4", i3);
                        if (instance2.purchaseListener != null) {
                            instance2.purchaseListener.onResult(bundle);
                        }
                    } else {
                        // Any other result code is reported as -1006.
                        bundle.putInt("a4", -1006);
                        if (instance2.purchaseListener != null) {
                            instance2.purchaseListener.onResult(bundle);
                        }
                    }
                }
            }
        }
        return z;
    }

    public final void setPending(boolean z) {
        pending = true;
    }

    /**
     * Refreshes server info. When it has items and setup is done, it re-queries purchases through
     * onRestoreHandler, unless a purchase flow just returned. pending is cleared only when items
     * exist.
     */
    @Override
    public final void onResume() {
        ServerInfo serverInfo = info;
        if (serverInfo != null) {
            serverInfo.refresh();
            if (serverInfo.getItemCount() != 0) {
                GMPUtils utils = GMPUtils.getInstance();
                if (utils.setupDone && !pending) {
                    utils.queryPurchases(InAppBillingPlugin.getActivityContext(), onRestoreHandler);
                }
                pending = false;
            }
        }
    }

    /**
     * These handlers are field initializers, so they exist before the constructor body passes
     * onInitHandler to startSetup.
     */
    BundleCallback onInitHandler = new InitCallback(this);
    private BundleCallback onRequestHandler = new RequestCallback(this);
    BundleCallback onRestoreHandler = new RestoreCallback(this);
    BundleCallback onErrorHandler = new StoreErrorCallback(this);
    private BundleCallback onRestoreOrdersHandler = new RestoreOrdersCallback(this);
    BundleCallback onConsumeHandler = new ConsumeResultCallback(this);
    BundleCallback onQueryHandler = new PurchaseQueryCallback(this);
    private BundleCallback onRestoreItemHandler = new RestoreItemCallback(this);

    /**
     * Sets the singleton, listens for the PURCHASES_UPDATED broadcast, gives GMPUtils the
     * activity, starts billing setup and sends the first igp request; InAppBillingPlugin must
     * already have an activity.
     */
    public GMPHelper(ServerInfo serverInfo) {
        super(serverInfo);
        instance = this;
        receiver = new PurchaseReceiver(new PurchaseListener());
        IntentFilter intentFilter = new IntentFilter("com.android.vending.billing.PURCHASES_UPDATED");
        InAppBillingPlugin.getActivityContext().registerReceiver(receiver, intentFilter);
        GMPUtils utils = GMPUtils.getInstance();
        utils.context = InAppBillingPlugin.getActivityContext();
        utils.startSetup(onInitHandler);
        // A null callback makes initRequest retry a failure on its own background thread instead
        // of through GMPUtils.
        initRequest(null, new Bundle());
    }

    /**
     * Expects "orderId|token", the format processPurchase and checkOwned send, so for "A|T" it
     * consumes token T. Without "|" nothing is consumed, but the last item is still saved with 7
     * and InAppBilling is cleared.
     */
    @Override
    public final void consumeItem(String str) {
        if (!TextUtils.isEmpty(str)) {
            String[] split;
            if (str.contains("|")) {
                split = str.split("\\|");
                str = split[1];
            } else {
                str = null;
            }
            if (!TextUtils.isEmpty(str)) {
                // The record holds only the product id from InAppBilling.payload and the token,
                // which is what consume is given here.
                PurchaseRecord purchaseRecord = new PurchaseRecord();
                purchaseRecord.productId = InAppBilling.payload;
                purchaseRecord.token = str;
                GMPUtils utils = GMPUtils.getInstance();
                // Frees the dedup key so that a later delivery of this purchase is processed
                // again.
                pendingOrders.remove(getOrderIdOrToken(purchaseRecord));
                utils.consume(InAppBillingPlugin.getActivityContext(), purchaseRecord, null);
            }
            InAppBilling.getInstance().saveLastItem(7);
            InAppBilling.getInstance().clear();
        }
    }

    /**
     * Starts a purchase unless checkOwned reports the item as already owned, and returns true in
     * both cases.
     */
    @Override
    public final boolean purchaseItem(String str) {
        String sku;
        info.refresh();
        info.selectItem(str);
        // With isNewPurchase true, an owned item is either consumed first, so the purchase
        // proceeds, or re-delivered, so it is skipped.
        if (!checkOwned(str, true)) {
            String uid = info.getSelectedUid();
            String payloadUid = info.getBillingAttribute(InAppBilling.purchaseData, InAppBilling.lookupString(0, 58));
            String subscriptionFlag = info.getItemAttribute(InAppBilling.purchaseData, InAppBilling.lookupString(0, 78));
            String consumableFlag = info.getItemAttribute(InAppBilling.purchaseData, InAppBilling.lookupString(0, 79));
            // The store SKU is the selected item's uid, falling back to InAppBilling.purchaseData
            // when the uid is empty.
            if (!TextUtils.isEmpty(uid)) {
                sku = uid;
            } else {
                sku = InAppBilling.purchaseData;
            }
            // The payload carries the uid and the subscription and consumable flags,
            // Base64-encoded; processPurchase and queryPurchases decode it back into a
            // DeveloperPayload.
            String payload = Base64.encode(new DeveloperPayload(payloadUid, subscriptionFlag, consumableFlag).toString().getBytes());
            GMPUtils utils = GMPUtils.getInstance();
            Activity activityContext = InAppBillingPlugin.getActivityContext();
            Bundle bundle = new Bundle();
            bundle.putString("a1", sku);
            bundle.putString("a6", payload);
            bundle.putInt("a9", 1357);
            // BillingRequest runs through GMPUtils with this activity and reports to
            // onRequestHandler.
            utils.context = activityContext;
            new BillingRequest(utils, onRequestHandler).execute(bundle, activityContext);
        }
        return true;
    }

    /**
     * Shows feedback on the UI thread: code 3 shows a toast with str, code 1 shows the
     * cannot-connect dialog, and any other code shows the billing-not-supported dialog.
     */
    @Override
    public final void onBillingError(int code, String str) {
        if (code == 3) {
            InAppBillingPlugin.getActivityContext().runOnUiThread(new ToastTask(this, str));
            return;
        }
        int messageRes;
        int titleRes;
        if (code == 1) {
            messageRes = R.string.cannot_connect_message;
            titleRes = R.string.cannot_connect_title;
        } else {
            messageRes = R.string.billing_not_supported_message;
            titleRes = R.string.billing_not_supported_title;
        }
        InAppBillingPlugin.getActivityContext().runOnUiThread(new ErrorDialogTask(this, messageRes, titleRes, str));
    }

    /**
     * Sends both the in-app query and the "subs" query to the same handler, then returns true.
     */
    @Override
    public final boolean restoreOrders() {
        GMPUtils utils = GMPUtils.getInstance();
        utils.queryPurchases(InAppBillingPlugin.getActivityContext(), onRestoreOrdersHandler);
        utils.queryPurchasesOfType(InAppBillingPlugin.getActivityContext(), onRestoreOrdersHandler, "subs");
        return true;
    }

    /**
     * Fetches one purchase only when InAppBilling.billingMode is 0; otherwise it does nothing.
     */
    @Override
    public final void restoreItem(String str) {
        GMPUtils utils = GMPUtils.getInstance();
        if (InAppBilling.billingMode == 0) {
            utils.fetchPurchase(InAppBillingPlugin.getActivityContext(), onRestoreItemHandler, str);
        }
    }

    /**
     * Reports one item as response type 16. An owned consumable is sent with its purchase record
     * and result 1; any other case is sent with result -3.
     */
    @Override
    public final void queryItem(String str) {
        info.refresh();
        info.selectItem(str);
        JSONObject jSONObject = new JSONObject();
        try {
            // checkOwned with false only looks up purchases, so an owned subscription that is not
            // consumable also ends with -3.
            if (checkOwned(str, false)) {
                if (isConsumable(str)) {
                    String uid = info.getSelectedUid();
                    // checkOwned has just found this uid among the keys of purchases.
                    PurchaseRecord purchaseRecord = purchases.get(uid);
                    jSONObject.put(InAppBilling.lookupString(0, 79), new JSONObject(purchaseRecord.toString()));
                    jSONObject.put(InAppBilling.lookupString(0, 81), 1);
                } else {
                    jSONObject.put(InAppBilling.lookupString(0, 81), -3);
                }
            } else {
                jSONObject.put(InAppBilling.lookupString(0, 81), -3);
            }
        } catch (JSONException e) {
        }
        // Missing purchase data, order id or signature are sent as empty byte arrays rather than
        // null.
        Bundle bundle = new Bundle();
        bundle.putInt(InAppBilling.lookupString(0, 12), 16);
        byte[] bytes = new String().getBytes();
        bundle.putByteArray(InAppBilling.lookupString(0, 25),
                InAppBilling.purchaseData != null ? InAppBilling.purchaseData.getBytes() : bytes);
        bundle.putByteArray(InAppBilling.lookupString(0, 32),
                InAppBilling.orderId != null ? InAppBilling.orderId.getBytes() : bytes);
        bundle.putByteArray(InAppBilling.lookupString(0, 26),
                InAppBilling.signature != null ? InAppBilling.signature.getBytes() : bytes);
        bundle.putInt(InAppBilling.lookupString(0, 14), 1);
        bundle.putByteArray(InAppBilling.lookupString(0, 13), jSONObject.toString().getBytes());
        // Deliver the result bundle through a static method looked up by name
        try {
            Class.forName(InAppBilling.lookupString(5, 141)).getMethod(InAppBilling.lookupString(0, 155), Bundle.class)
                    .invoke(null, bundle);
        } catch (Exception e) {
        }
    }

    /**
     * Lists owned consumables as response type 17, keeping only records whose decoded payload has
     * the consumable flag "1". A payload that fails to decode counts as not consumable.
     */
    @Override
    public final void queryPurchases() {
        info.refresh();
        JSONObject jSONObject = new JSONObject();
        JSONArray jSONArray = new JSONArray();
        try {
            if (!purchases.isEmpty()) {
                Iterator<Map.Entry<String, PurchaseRecord>> it = purchases.entrySet().iterator();
                jSONObject.put(InAppBilling.lookupString(0, 81), 1);
                while (it.hasNext()) {
                    Map.Entry<String, PurchaseRecord> entry = it.next();
                    DeveloperPayload developerPayload = null;
                    try {
                        developerPayload = new DeveloperPayload(new String(Base64.decode(entry.getValue().developerPayload)));
                    } catch (Exception e) {
                    }
                    String consumableFlag = developerPayload != null ? developerPayload.getConsumableFlag() : null;
                    if (!(TextUtils.isEmpty(consumableFlag) || !consumableFlag.equals("1"))) {
                        jSONArray.put(new JSONObject(entry.getValue().toString()));
                    }
                }
                // The result key was set to 1 above. If nothing passed the filter, it is
                // overwritten with -3, so a map holding only non-consumables reports the same as
                // an empty map.
                if (jSONArray.length() > 0) {
                    jSONObject.put(InAppBilling.lookupString(0, 80), jSONArray);
                } else {
                    jSONObject.put(InAppBilling.lookupString(0, 81), -3);
                }
            } else {
                jSONObject.put(InAppBilling.lookupString(0, 81), -3);
            }
        } catch (JSONException ex) {
        }
        Bundle bundle = new Bundle();
        bundle.putInt(InAppBilling.lookupString(0, 12), 17);
        byte[] bytes = new String().getBytes();
        bundle.putByteArray(InAppBilling.lookupString(0, 25),
                InAppBilling.purchaseData != null ? InAppBilling.purchaseData.getBytes() : bytes);
        bundle.putByteArray(InAppBilling.lookupString(0, 32),
                InAppBilling.orderId != null ? InAppBilling.orderId.getBytes() : bytes);
        bundle.putByteArray(InAppBilling.lookupString(0, 26),
                InAppBilling.signature != null ? InAppBilling.signature.getBytes() : bytes);
        bundle.putInt(InAppBilling.lookupString(0, 14), 2);
        bundle.putByteArray(InAppBilling.lookupString(0, 13), jSONObject.toString().getBytes());
        try {
            Class.forName(InAppBilling.lookupString(5, 141)).getMethod(InAppBilling.lookupString(0, 155), Bundle.class)
                    .invoke(null, bundle);
        } catch (Exception e) {
        }
    }

    /**
     * Does nothing once igp is set. Otherwise, with a base URL and built params, it posts the igp
     * request and IgpResponseCallback handles the reply; if either is missing, it retries with an
     * attempt count kept in the bundle.
     */
    public final void initRequest(BundleCallback bundleCallback, Bundle bundle) {
        if (TextUtils.isEmpty(igp)) {
            String baseUrl = InAppBilling.lookupString(23, 2);
            gameId = InAppBilling.lookupString(18, 1);
            String params = buildParams();
            if (TextUtils.isEmpty(params) || TextUtils.isEmpty(baseUrl)) {
                // Retry with an incremented attempt counter
                int previousAttempts = bundle.getInt(InAppBilling.lookupString(0, 120), 0);
                Bundle retry = new Bundle(bundle);
                int attempts = previousAttempts + 1;
                retry.putInt(InAppBilling.lookupString(0, 120), attempts);
                // With a callback, it waits 3 seconds on the calling thread and hands the retry to
                // GMPUtils, with no attempt check here. Without a callback, the count goes 1, 2, 3
                // over successive failures, and no RetryTask starts once it reaches 3.
                if (bundleCallback != null) {
                    GMPUtils utils = GMPUtils.getInstance();
                    try {
                        Thread.sleep(3000);
                    } catch (Exception e) {
                    }
                    utils.retryRequest(InAppBillingPlugin.getActivityContext(), bundleCallback, retry);
                } else if (attempts < 3) {
                    new Thread(new RetryTask(this, bundleCallback, retry)).start();
                }
            } else {
                // The query string holds igp, plus injected_igp when SUtils finds one; the JSON
                // params are passed alongside it.
                String url = baseUrl + InAppBilling.lookupString(0, 137);
                StringBuffer stringBuffer = new StringBuffer();
                stringBuffer.append("igp=" + InAppBilling.lookupString(19, 2));
                String injectedIGP = SUtils.getInjectedIGP(InAppBillingPlugin.getActivityContext());
                if (!TextUtils.isEmpty(injectedIGP)) {
                    stringBuffer.append("&injected_igp=" + injectedIGP);
                }
                IABRequestHandler.getInstance().sendRequest(url, stringBuffer.toString(), params, new IgpResponseCallback(this, gameId, bundleCallback, bundle));
            }
        }
    }

    /**
     * Delivers a purchase to the game once per order id or token. The key is added before any
     * other work, so even a purchase that fails to resolve or decode is not processed again until
     * consumeItem removes it.
     */
    public final void processPurchase(PurchaseRecord purchaseRecord) {
        String itemIdByUID;
        ServerInfo serverInfo = info;
        new Device();
        boolean contains = pendingOrders.contains(getOrderIdOrToken(purchaseRecord));
        try {
            if (!contains) {
                pendingOrders.add(getOrderIdOrToken(purchaseRecord));
                // Resolves the item from the product id, then from the uid in the decoded
                // developer payload; with neither, nothing is delivered.
                itemIdByUID = ServerInfo.getItemIdByUID(purchaseRecord.productId);
                // A payload that fails to decode throws here, and the outer catch swallows it.
                DeveloperPayload developerPayload = new DeveloperPayload(new String(Base64.decode(purchaseRecord.developerPayload)));
                if (TextUtils.isEmpty(itemIdByUID)) {
                    if (!TextUtils.isEmpty(developerPayload.getUid())) {
                        itemIdByUID = ServerInfo.getItemIdByUID(developerPayload.getUid());
                    }
                }
                if (!TextUtils.isEmpty(itemIdByUID)) {
                    // Selecting the item changes ServerInfo's current selection as a side effect.
                    serverInfo.selectItem(itemIdByUID);
                    Bundle bundle = new Bundle();
                    bundle.putInt(InAppBilling.lookupString(0, 12), 2);
                    byte[] bytes = new String().getBytes();
                    // This is the same "orderId|token" string that consumeItem later splits to get
                    // the token.
                    String str = purchaseRecord.orderId + "|" + purchaseRecord.token;
                    bundle.putByteArray(InAppBilling.lookupString(0, 17), itemIdByUID != null ? itemIdByUID.getBytes() : bytes);
                    bundle.putByteArray(InAppBilling.lookupString(0, 25),
                            InAppBilling.itemId != null ? InAppBilling.itemId.getBytes() : bytes);
                    bundle.putByteArray(InAppBilling.lookupString(0, 18),
                            purchaseRecord.productId != null ? purchaseRecord.productId.getBytes() : bytes);
                    bundle.putByteArray(InAppBilling.lookupString(0, 27), str.getBytes());
                    bundle.putByteArray(InAppBilling.lookupString(0, 69), purchaseRecord.toString().getBytes());
                    bundle.putByteArray(InAppBilling.lookupString(0, 70), purchaseRecord.signature.getBytes());
                    bundle.putByteArray(InAppBilling.lookupString(0, 19), InAppBilling.lookupString(0, 99).getBytes());
                    bundle.putInt(InAppBilling.lookupString(0, 14), 2);
                    bundle.putLong(InAppBilling.lookupString(0, 24), purchaseRecord.purchaseTime);
                    bundle.putInt(InAppBilling.lookupString(0, 13), 1);
                    try {
                        Class.forName(InAppBilling.lookupString(5, 141)).getMethod(InAppBilling.lookupString(0, 155), Bundle.class)
                                .invoke(null, bundle);
                    } catch (Exception e) {
                    }
                }
            }
        } catch (Exception e3) {
        }
    }

    /**
     * Dedup key: the order id, or the token when the order id is null or empty.
     */
    private static String getOrderIdOrToken(PurchaseRecord purchaseRecord) {
        return TextUtils.isEmpty(purchaseRecord.orderId) ? purchaseRecord.token : purchaseRecord.orderId;
    }

    /**
     * Reads the uid of the item currently selected in ServerInfo, so callers must select str
     * first. Only subscriptions and consumables with a stored record count as owned; with
     * isNewPurchase false, that lookup is the whole answer.
     */
    private boolean checkOwned(String str, boolean isNewPurchase) {
        if (isSubscription(str) || isConsumable(str)) {
            String uid = info.getSelectedUid();
            if (purchases.containsKey(uid)) {
                if (!isNewPurchase) {
                    return true;
                }
                try {
                    PurchaseRecord purchaseRecord = (PurchaseRecord) purchases.get(uid);
                    // When the account check leaves billingState at 3, the stored purchase is
                    // consumed and returning false lets the new purchase go ahead.
                    InAppBilling.getInstance().verifyAccounts();
                    if (InAppBilling.billingState == 3) {
                        GMPUtils.getInstance().consume(InAppBillingPlugin.getActivityContext(), purchaseRecord, null);
                        return false;
                    }
                    // Otherwise the stored purchase is re-delivered as response type 6, and
                    // returning true stops purchaseItem from starting a new flow; any exception
                    // returns false instead.
                    String str2 = purchaseRecord.orderId + "|" + purchaseRecord.token;
                    Bundle bundle = new Bundle();
                    bundle.clear();
                    bundle.putInt(InAppBilling.lookupString(0, 12), 6);
                    byte[] bytes = new String().getBytes();
                    bundle.putByteArray(InAppBilling.lookupString(0, 17),
                            InAppBilling.purchaseData != null ? InAppBilling.purchaseData.getBytes() : bytes);
                    bundle.putByteArray(InAppBilling.lookupString(0, 18),
                            purchaseRecord.productId != null ? purchaseRecord.productId.getBytes() : bytes);
                    bundle.putByteArray(InAppBilling.lookupString(0, 25),
                            InAppBilling.itemId != null ? InAppBilling.itemId.getBytes() : bytes);
                    bundle.putByteArray(InAppBilling.lookupString(0, 32),
                            InAppBilling.orderId != null ? InAppBilling.orderId.getBytes() : bytes);
                    bundle.putByteArray(InAppBilling.lookupString(0, 26),
                            InAppBilling.signature != null ? InAppBilling.signature.getBytes() : bytes);
                    bundle.putByteArray(InAppBilling.lookupString(0, 19), InAppBilling.lookupString(0, 99).getBytes());
                    bundle.putLong(InAppBilling.lookupString(0, 24), purchaseRecord.purchaseTime);
                    bundle.putByteArray(InAppBilling.lookupString(0, 27), str2.getBytes());
                    bundle.putInt(InAppBilling.lookupString(0, 14), 2);
                    bundle.putByteArray(InAppBilling.lookupString(0, 69), purchaseRecord.toString().getBytes());
                    bundle.putByteArray(InAppBilling.lookupString(0, 70), purchaseRecord.signature.getBytes());
                    bundle.putInt(InAppBilling.lookupString(0, 13), 2);
                    try {
                        Class.forName(InAppBilling.lookupString(5, 141)).getMethod(InAppBilling.lookupString(0, 155), Bundle.class)
                                .invoke(null, bundle);
                    } catch (Exception e) {
                    }
                    return true;
                } catch (Exception e3) {
                }
            }
        }
        return false;
    }

    /**
     * True only when both the subscription and consumable flags are present and equal "0"; a
     * missing flag counts as not free.
     */
    public final boolean isFreeItem(String str) {
        boolean z;
        String subscriptionFlag = info.getItemAttribute(str, InAppBilling.lookupString(0, 78));
        String consumableFlag = info.getItemAttribute(str, InAppBilling.lookupString(0, 79));
        if (!TextUtils.isEmpty(subscriptionFlag)) {
            if (subscriptionFlag.equals("0")) {
                if (!TextUtils.isEmpty(consumableFlag) && consumableFlag.equals("0")) {
                    z = true;
                    return z;
                }
            }
        }
        z = false;
        return z;
    }

    /**
     * This check and isConsumable need the flag to be exactly "1"; an empty, missing or different
     * value gives false.
     */
    public final boolean isSubscription(String str) {
        String flag = info.getItemAttribute(str, InAppBilling.lookupString(0, 78));
        if (TextUtils.isEmpty(flag) || !flag.equals("1")) {
            return false;
        }
        return true;
    }

    public final boolean isConsumable(String str) {
        String flag = info.getItemAttribute(str, InAppBilling.lookupString(0, 79));
        if (TextUtils.isEmpty(flag) || !flag.equals("1")) {
            return false;
        }
        return true;
    }

    /**
     * Maps a store uid back to an item id first; an unknown uid gives false before any flag is
     * read.
     */
    public final boolean isConsumableByUid(String str) {
        boolean result;
        String itemIdByUID = ServerInfo.getItemIdByUID(str);
        if (!TextUtils.isEmpty(itemIdByUID)) {
            itemIdByUID = info.getItemAttribute(itemIdByUID, InAppBilling.lookupString(0, 79));
            if (!TextUtils.isEmpty(itemIdByUID) && itemIdByUID.equals("1")) {
                result = true;
                return result;
            }
        }
        result = false;
        return result;
    }
}
