// Stands in for the app framework's application-wide context and resources.
package com.quaralia.core.application;

import android.content.Context;
import android.graphics.drawable.Drawable;

public class AppResources {
    private static Context context;

    public static void init(Context appContext) {
        context = appContext.getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }

    public static Drawable getDrawable(int id) {
        return context.getResources().getDrawable(id, context.getTheme());
    }
}
