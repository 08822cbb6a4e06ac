/*
 * Turns a store purchase's JSON and Base64 signature into a PurchaseRecord only after an RSA check
 * with the key from InAppBilling.gk(). The purchase and restore callbacks drop any purchase that
 * comes back null.
 */
package com.solsatra.android.iab;

import com.solsatra.android.iab.common.Base64;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;

import org.json.JSONObject;

/**
 * Checks a purchase's signature against the store's public key (InAppBilling.gk()).
 */
final class PurchaseVerifier
{
    /**
     * The purchase read from its JSON, or null when the signature does not verify or either text
     * cannot be read.
     */
    static PurchaseRecord vp(String purchaseData, String signature) {
        try {
            // The key text is Base64 of an X.509 public key. Text that fails to decode or parse
            // throws, and the catch returns null.
            PublicKey key = KeyFactory.getInstance("RSA")
                    .generatePublic(new X509EncodedKeySpec(Base64.decode(InAppBilling.gk())));
            Signature verifier = Signature.getInstance("SHA1withRSA");
            verifier.initVerify(key);
            // The signature covers these exact bytes, so the purchase data must be the text the
            // store signed, unchanged.
            verifier.update(purchaseData.getBytes());
            if (!verifier.verify(Base64.decode(signature))) {
                return null;
            }
            // optString and optLong fall back to "" and 0 when a field is absent, so a verified
            // record can still have an empty product id.
            JSONObject json = new JSONObject(purchaseData);
            PurchaseRecord purchaseRecord = new PurchaseRecord();
            purchaseRecord.originalJson = purchaseData;
            purchaseRecord.signature = signature;
            purchaseRecord.orderId = json.optString("orderId");
            purchaseRecord.productId = json.optString("productId");
            purchaseRecord.token = json.optString("purchaseToken");
            purchaseRecord.developerPayload = json.optString("developerPayload");
            purchaseRecord.purchaseTime = json.optLong("purchaseTime");
            return purchaseRecord;
        } catch (Exception e) {
            return null;
        }
    }
}
