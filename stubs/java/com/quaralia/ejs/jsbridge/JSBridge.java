// Stands in for the app framework's JS bridge: APIs registered by name, and the JavaScript
// interface through which a page calls one's static
// (EJSPageHost, WebView, JSONObject, Callback) method, run on the UI thread.
package com.quaralia.ejs.jsbridge;

import android.os.Handler;
import android.os.Looper;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.quaralia.ejs.view.EJSPageHost;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class JSBridge {
    public static final String NAME = "ejsBridge";
    private static final Map<String, Class<? extends IBridgeImpl>> apis = new HashMap<>();

    private final EJSPageHost host;
    private final WebView webView;

    public static void register(String name, Class<? extends IBridgeImpl> api) {
        apis.put(name, api);
    }

    public JSBridge(EJSPageHost host, WebView webView) {
        this.host = host;
        this.webView = webView;
    }

    @JavascriptInterface
    public void call(final String name, final String method, final String params, final String callbackId) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Callback callback = new Callback(webView, callbackId);
                try {
                    apis.get(name).getMethod(method, EJSPageHost.class, WebView.class, JSONObject.class, Callback.class)
                            .invoke(null, host, webView, new JSONObject(params), callback);
                } catch (Exception e) {
                    e.printStackTrace();
                    callback.applyFail("API call failed: " + name + "." + method);
                }
            }
        });
    }
}
