/*
 * Builds installer tracking events and posts them as JSON to the URL in the installer_tracking_url
 * string resource. trackEvent, trackError and trackErrorIds turn their arguments into a parameter
 * map for sendEvent. sendEvent fills the event's data object according to its type and numbers it
 * with a token kept in preferences. It wraps the event with the shared common fields, signs the
 * serialized text with a SHA-1 header and sends it through HttpRequest with a ResponseHandler.
 * Sending is asynchronous, and JSON and send errors are swallowed without reaching the caller.
 */
package com.solsatra.android.installer.GlotImp;

import android.text.TextUtils;

import com.solsatra.android.GLUtils.SUtils;
import com.solsatra.android.installer.utils.Tracker;
import com.kayac.android.ANMP.GloftMCVK.R;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TrackingManager {
    /**
     * Preferences file that holds the TrackingToken counter.
     */
    private static String prefsName = "MainActivityPrefs";
    /**
     * Fields copied into every event's root object; sendEvent refreshes their uuid, ts and
     * ts_local before each copy, so this is shared mutable state.
     */
    private JSONObject commonParams;

    public TrackingManager() {
        try {
            this.commonParams = new JSONObject();
            this.commonParams.put("ggid", Integer.parseInt("00000"));
            this.commonParams.put("proto_ver", "HTTP/956");
            this.commonParams.put("platform", "android");
            this.commonParams.put("client_id", "CLIENT_ID_PLACEHOLDER");
            this.commonParams.put("glot_rev", "956");
            this.commonParams.put("ver", "1.13.4");
            this.commonParams.put("hdidfv", "00000000-0000-0000-0000-000000000000");
            this.commonParams.put("anon_id", "0");
            this.commonParams.put("fed_access_token", "N/A");
            this.commonParams.put("revision", ("22633".equals("") || "22633".equals("0")) ? "not versioned" : "22633");
        } catch (JSONException jsonException) {
            this.commonParams = null;
        }
    }

    /**
     * Any eventId other than 259824 or 266493 sends an empty data object.
     */
    private void sendEvent(int eventId, Map<String, Object> eventData) {
        try {
            final JSONObject dataObject = new JSONObject();
            // Fixed headers; the X-ETS-sha1 header is added once the body text exists.
            HttpRequest.Parameters headers = HttpRequest.Parameters.create("Connection", "close", "User-Agent", "GLOTv3/Installer", "Accept-Charset", "UTF-8", "X-ETS-platform", "android", "X-ETS-ggi", "00000", "X-ETS-ver", "1.13.4");
            BigDecimal number;
            switch (eventId) {
                case 259824:
                    int status = ((Integer) eventData.get("installer_status")).intValue();
                    // Only statuses 0 to 3 copy the extra map entries; other statuses carry just
                    // the fixed fields.
                    switch (status) {
                        case 0:
                        case 1:
                        case 2:
                        case 3:
                            eventData.remove(eventData.get("installer_status").toString());
                            if (eventData.size() > 0) {
                                for (String key : eventData.keySet()) {
                                    try {
                                        // Each value is parsed from its string form and rounded up
                                        // to two decimals: 1.231 becomes 1.24 and -1.239 becomes
                                        // -1.23; text that is not a number is sent as 0.
                                        number = new BigDecimal(eventData.get(key).toString()).setScale(2, RoundingMode.CEILING);
                                        dataObject.put(key, number);
                                    } catch (NumberFormatException e) {
                                        dataObject.put(key, BigDecimal.ZERO);
                                    }
                                }
                                break;
                            }
                            break;
                    }
                    // Written after the copy loop, so this plain int replaces any rounded copy of
                    // installer_status that the loop wrote.
                    dataObject.put("installer_status", status);
                    dataObject.put("ver", "1.13.4");
                    dataObject.put("connectivity", GlotUtils.getConnectivityType());
                    dataObject.put("gt", 0.0);
                    dataObject.put("ses_id", 1);
                    dataObject.put("ses_t", 1.078);
                    break;
                case 266493:
                    int error = ((Integer) eventData.get("installer_error_type")).intValue();
                    // Error events copy their entries as integers, and only for these two error
                    // types; trackError supplies Integers for both entries.
                    switch (error) {
                        case Tracker.INSTALLER_ERROR:
                        case 266539:
                            eventData.remove(eventData.get("installer_error_type").toString());
                            if (eventData.size() > 0) {
                                for (String key : eventData.keySet()) {
                                    dataObject.put(key, Integer.parseInt(eventData.get(key).toString()));
                                }
                                break;
                            }
                            break;
                    }
                    // Likewise replaces any copied installer_error_type with the plain int.
                    dataObject.put("installer_error_type", error);
                    dataObject.put("ver", "1.13.4");
                    dataObject.put("connectivity", GlotUtils.getConnectivityType());
                    dataObject.put("gt", 0.0);
                    dataObject.put("ses_id", 1);
                    dataObject.put("ses_t", 1.078);
                    break;
            }
            // The token starts at 1 and rises by one for each event built with this preferences
            // file: the first event carries "1", the next "2".
            int token = SUtils.getPreferenceInt("TrackingToken", 1, prefsName);
            final JSONObject eventObject = new JSONObject();
            eventObject.put("type", eventId);
            eventObject.put("data", dataObject);
            eventObject.put("token", "" + token);
            eventObject.put("ts", GlotUtils.getTS());
            eventObject.put("uuid", UUID.randomUUID().toString());
            SUtils.setPreference("TrackingToken", Integer.valueOf(token + 1), prefsName);
            final JSONArray eventsArray = new JSONArray();
            eventsArray.put(eventObject);
            if (this.commonParams != null) {
                this.commonParams.put("uuid", UUID.randomUUID().toString());
                this.commonParams.put("ts", GlotUtils.getTS());
                this.commonParams.put("ts_local", GlotUtils.getTSLocal());
            }
            // Copies the common fields through their JSON text, so adding events does not change
            // the shared object.
            final JSONObject dataRoot = new JSONObject(this.commonParams.toString());
            dataRoot.put("events", eventsArray);
            String data = dataRoot.toString();
            // Hashes the exact string sent as the body, so the body must not be re-serialized
            // after this.
            headers.add("X-ETS-sha1", GlotUtils.getSHA1(data));
            HttpRequest request = new HttpRequest(SUtils.getApplicationContext().getString(R.string.installer_tracking_url), data, "application/json", headers);
            try {
                // ResponseHandler reads the response code on a pool thread and then closes the
                // request.
                request.send(new ResponseHandler(this));
            } catch (Exception e) {
            }
        } catch (JSONException e) {
        }
    }

    public final void trackEvent(int status, Map<String, Object> extraParams) {
        Map<String, Object> allParams = new HashMap();
        allParams.put("installer_status", Integer.valueOf(status));
        // Added after installer_status, so an extras entry with that key replaces the given
        // status.
        allParams.putAll(extraParams);
        sendEvent(259824, allParams);
    }

    public final void trackError(int errorType, int errorId) {
        // An errorId of -1 sends nothing.
        if (errorId != -1) {
            Map<String, Object> params = new HashMap();
            params.put("installer_error_type", Integer.valueOf(errorType));
            params.put("installer_error_id", Integer.valueOf(errorId));
            sendEvent(266493, params);
        }
    }

    public final void trackErrorIds(String errorIds) {
        // Splits on single spaces and skips empty tokens and tokens that fail to parse, so "12  x
        // 7" tracks 12 and 7 with error type 266539.
        String[] ids = errorIds.split(" ");
        int length = ids.length;
        for (int i = 0; i < length; i++) {
            String id = ids[i];
            if (!TextUtils.isEmpty(id)) {
                try {
                    trackError(266539, Integer.parseInt(id));
                } catch (Exception e) {
                }
            }
        }
    }
}
