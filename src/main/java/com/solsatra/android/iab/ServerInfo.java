package com.solsatra.android.iab;

import com.solsatra.android.iab.utils.SUtils;
import com.kayac.android.ANMP.GloftMCVK.R;

import java.io.InputStream;
import java.util.Iterator;
import java.util.Scanner;

import org.json.JSONObject;

/**
 * The item catalog, shipped as the raw resource iab_items: a JSON object from item id to that
 * item's attributes, whose "uid" is the item's product id in the store. Attribute lookups read
 * the selected item.
 */
public class ServerInfo
{
    private static JSONObject items = new JSONObject();
    private String selectedItem = null;

    public ServerInfo() {
        refresh();
    }

    /**
     * Reads the catalog again. One that cannot be read leaves the catalog empty.
     */
    public void refresh() {
        try (InputStream in = SUtils.getContext().getResources().openRawResource(R.raw.iab_items)) {
            items = new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
        } catch (Exception e) {
            items = new JSONObject();
        }
    }

    public void update(String item) {
        refresh();
        selectItem(item);
    }

    public void selectItem(String item) {
        selectedItem = item;
    }

    public int getItemCount() {
        return items.length();
    }

    public String getSelectedUid() {
        return getItemAttribute(selectedItem, "uid");
    }

    /**
     * Null for an unknown item or attribute.
     */
    public String getItemAttribute(String item, String attribute) {
        JSONObject attributes = items.optJSONObject(item);
        return attributes != null ? attributes.optString(attribute, null) : null;
    }

    public String getBillingAttribute(String item, String attribute) {
        return getItemAttribute(item, attribute);
    }

    /**
     * The id of the item with this product id, or null.
     */
    public static String getItemIdByUID(String uid) {
        Iterator<String> ids = items.keys();
        while (ids.hasNext()) {
            String id = ids.next();
            if (items.optJSONObject(id).optString("uid").equals(uid)) {
                return id;
            }
        }
        return null;
    }
}
