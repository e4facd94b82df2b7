/*
 * Exposes two JavaScript bridge calls to web pages: one reports the status bar height, and the
 * other reopens WMHMainActivity in place of the current page.
 */
package com.quaralia.app.project.restapi;

import android.content.Intent;
import android.util.Log;
import android.webkit.WebView;

import com.quaralia.app.project.view.WMHMainActivity;
import com.quaralia.core.config.ConfigManager;
import com.quaralia.core.util.device.DeviceUtil;
import com.quaralia.ejs.jsbridge.Callback;
import com.quaralia.ejs.jsbridge.IBridgeImpl;
import com.quaralia.ejs.view.EJSPageHost;

import org.json.JSONException;
import org.json.JSONObject;

public class YK_EJSAPI implements IBridgeImpl {
    public static String RegisterName = "moduleName";

    //获取状态栏高度
    public static void getStatusBarHeight(EJSPageHost object, WebView webView, JSONObject param,
                                          Callback callback) {
        // If putting the height fails, the exception is only printed and success is still
        // reported, with an empty object.
        JSONObject result = new JSONObject();
        try {
            int StatusBarHeight = DeviceUtil.getStatusBarHeight(object.getPageControl().getContext());
            result.put("height", StatusBarHeight);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        callback.applySuccess(result);
    }


    public static void switchSite(EJSPageHost object, WebView webView, JSONObject param,
                                  Callback callback) {
        Log.i("kkk", "switchSite: "+ConfigManager.getConfig("ejs_zjzd_name"));
        // The main activity is started from the page's context before the hosting activity is
        // finished; the callback fires after both steps.
        Intent intent = new Intent(object.getPageControl().getContext(), WMHMainActivity.class);
        object.getPageControl().getContext().startActivity(intent);
        object.getPageControl().getActivity().finish();

        callback.applySuccess();
    }
}
