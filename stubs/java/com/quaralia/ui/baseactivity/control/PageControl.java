// Stands in for the app framework's page control: a page's nav bar over its content.
package com.quaralia.ui.baseactivity.control;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

public class PageControl {
    private final Activity activity;
    private final NbBar nbBar;
    public final LinearLayout rootView;

    public PageControl(Activity activity, View content) {
        this.activity = activity;
        nbBar = new NbBar(activity);
        rootView = new LinearLayout(activity);
        rootView.setOrientation(LinearLayout.VERTICAL);
        rootView.addView(nbBar);
        rootView.addView(content, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
    }

    public NbBar getNbBar() {
        return nbBar;
    }

    public Context getContext() {
        return activity;
    }

    public Activity getActivity() {
        return activity;
    }
}
