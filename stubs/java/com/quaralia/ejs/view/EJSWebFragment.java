// Stands in for the app framework's web page: a nav bar over a WebView with JavaScript and the
// JS bridge, loading the "bean" argument's pageUrl.
package com.quaralia.ejs.view;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.quaralia.ejs.bean.EJSBean;
import com.quaralia.ejs.jsbridge.JSBridge;
import com.quaralia.ui.baseactivity.control.PageControl;

public class EJSWebFragment extends Fragment implements EJSPageHost {
    private PageControl pageControl;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        WebView webView = new WebView(getActivity());
        webView.getSettings().setJavaScriptEnabled(true);
        webView.addJavascriptInterface(new JSBridge(this, webView), JSBridge.NAME);
        webView.loadUrl(((EJSBean) getArguments().getSerializable("bean")).pageUrl);
        pageControl = new PageControl(getActivity(), webView);
        return pageControl.rootView;
    }

    @Override
    public PageControl getPageControl() {
        return pageControl;
    }
}
