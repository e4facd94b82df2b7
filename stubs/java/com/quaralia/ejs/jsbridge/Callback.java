// Stands in for the app framework's JS API callback: hands the result to the page's JavaScript
// as ejsCallback(callbackId, {"code": 1 or 0, "msg": ..., "result": {...}}).
package com.quaralia.ejs.jsbridge;

import android.webkit.WebView;

import org.json.JSONException;
import org.json.JSONObject;

public class Callback {
    private final WebView webView;
    private final String callbackId;

    public Callback(WebView webView, String callbackId) {
        this.webView = webView;
        this.callbackId = callbackId;
    }

    public void applySuccess() {
        applySuccess(new JSONObject());
    }

    public void applySuccess(JSONObject result) {
        apply(1, "", result);
    }

    public void applyFail(String msg) {
        apply(0, msg, new JSONObject());
    }

    private void apply(int code, String msg, JSONObject result) {
        JSONObject json = new JSONObject();
        try {
            json.put("code", code).put("msg", msg).put("result", result);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        webView.evaluateJavascript("ejsCallback(" + JSONObject.quote(callbackId) + "," + json + ")", null);
    }
}
