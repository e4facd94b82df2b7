// Stands in for the app framework's settings store: a value set at run time wins, else the
// bundled assets/config.properties, else "".
package com.quaralia.core.config;

import android.content.Context;
import android.content.SharedPreferences;

import com.quaralia.core.application.AppResources;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class ConfigManager {
    private static Properties bundled;

    public static String getConfig(String key) {
        String value = prefs().getString(key, null);
        return value != null ? value : bundled().getProperty(key, "");
    }

    public static void setConfig(String key, String value) {
        prefs().edit().putString(key, value).commit();
    }

    private static SharedPreferences prefs() {
        return AppResources.getContext().getSharedPreferences("config", Context.MODE_PRIVATE);
    }

    private static synchronized Properties bundled() {
        if (bundled == null) {
            bundled = new Properties();
            try (InputStream in = AppResources.getContext().getAssets().open("config.properties")) {
                bundled.load(in);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return bundled;
    }
}
