// Stand-in for the Huawei iAware SDK's manager. a(package, callback) registers the callback;
// a(json) takes the game's scene status and answers the callback, on the main looper, with the
// device temperature level that status would cause: {"temperature":N}, N from 0 (cool) to 5.
package com.huawei.iaware.sdk.a;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

public class a {
    private c callback = null;

    public void a(String packageName, c callback) {
        this.callback = callback;
    }

    public void a(String json) {
        final c target = callback;
        if (target == null) {
            return;
        }
        int level;
        try {
            JSONObject status = new JSONObject(json);
            // Frame rate, scene load and effect quality each heat the device; loading adds one.
            level = status.optInt("fps") / 30 + status.optInt("objectCount") / 500
                    + status.optInt("effect") + (status.optBoolean("loading") ? 1 : 0);
        } catch (JSONException e) {
            return;
        }
        final String answer = "{\"temperature\":" + Math.max(0, Math.min(5, level)) + "}";
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                target.a(answer);
            }
        });
    }
}
