package com.solsatra.android.iab;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * What a purchase carries back from the store: the item's uid and its subscription and
 * consumable flags. Serialized as a JSON array of the three.
 */
final class DeveloperPayload
{
    private final String uid;
    private final String subscriptionFlag;
    private final String consumableFlag;

    DeveloperPayload(String uid, String subscriptionFlag, String consumableFlag) {
        this.uid = uid;
        this.subscriptionFlag = subscriptionFlag;
        this.consumableFlag = consumableFlag;
    }

    /**
     * Reads the serialized form; a missing or null value reads as "".
     */
    DeveloperPayload(String serialized) throws JSONException {
        JSONArray values = new JSONArray(serialized);
        uid = value(values, 0);
        subscriptionFlag = value(values, 1);
        consumableFlag = value(values, 2);
    }

    private static String value(JSONArray values, int index) {
        return values.isNull(index) ? "" : values.optString(index);
    }

    String getUid() {
        return uid;
    }

    String getConsumableFlag() {
        return consumableFlag;
    }

    @Override
    public String toString() {
        return new JSONArray().put(uid).put(subscriptionFlag).put(consumableFlag).toString();
    }
}
