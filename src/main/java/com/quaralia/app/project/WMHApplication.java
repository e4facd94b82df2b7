/*
 * Sets up process-wide services when the app starts: a shared application context, the image
 * loader with its default configuration, and the two JavaScript API classes that the web bridge
 * can then call by their registered names.
 */
package com.quaralia.app.project;

import android.app.Application;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.quaralia.app.project.restapi.YK_EJSAPI;
import com.quaralia.app.project.util.WMHEJSAPI;
import com.quaralia.core.application.AppResources;
import com.quaralia.ejs.jsbridge.JSBridge;

public class WMHApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        // The application context is stored before anything else runs, so later calls that go
        // through AppResources can find it.
        AppResources.init(this);
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
        // 注册JS API
        JSBridge.register(YK_EJSAPI.RegisterName, YK_EJSAPI.class);
        JSBridge.register(WMHEJSAPI.RegisterName, WMHEJSAPI.class);
    }
}
