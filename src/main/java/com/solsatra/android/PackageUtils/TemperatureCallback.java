/*
 * Receives JSON messages from the iAware SDK and turns the "temperature" value into
 * AndroidUtilsPlugin's dynamic-scale flag. Each message with valid JSON overwrites the flag;
 * malformed JSON leaves it unchanged.
 */
package com.solsatra.android.PackageUtils;

import org.json.JSONException;
import org.json.JSONObject;

final class TemperatureCallback implements com.huawei.iaware.sdk.a.c {


    /**
     * Receives the iAware JSON message and reads its "temperature" value.
     *
     * @params param
     * @return void.
     */
    @Override
    public final void a(String param) {
        JSONObject jsonObject;
        int temperature = 0;
        try {
            jsonObject = new JSONObject(param);
            // The value is read as a string and parsed, so both "4" and 4 in the message give 4.
            temperature = Integer.parseInt(jsonObject.optString("temperature"));
            updatePhoneInfo(temperature);
        } catch (JSONException e) {
            return;
        }
    }

    private static void updatePhoneInfo(int temperature) {

        // 3 is the threshold: for example, 2 turns dynamic scaling off and 3 or more turns it on.
        if (temperature >= 3) {
            AndroidUtilsPlugin.ChangeDynamicScale(true);
        } else {
            AndroidUtilsPlugin.ChangeDynamicScale(false);
        }
    }
}
