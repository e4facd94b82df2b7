// Stands in for the app framework's navigation bar: back button, title and a custom view slot,
// themed by ThemeManager.
package com.quaralia.ui.baseactivity.control;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class NbBar extends LinearLayout {
    private final ImageView backButton;
    private final TextView title;
    private final FrameLayout customView;

    public NbBar(final Activity activity) {
        super(activity);
        ThemeBean theme = ThemeManager.getInstance().getTheme();
        int height = (int) (48 * getResources().getDisplayMetrics().density);
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, height));
        setGravity(Gravity.CENTER_VERTICAL);
        setBackgroundColor(theme.topbarBackground);
        backButton = new ImageView(activity);
        backButton.setImageResource(theme.topbarBackImage);
        backButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.finish();
            }
        });
        addView(backButton, new LayoutParams(height, height));
        title = new TextView(activity);
        title.setText(activity.getTitle());
        title.setTextColor(getResources().getColor(theme.topbarTitleTextColor, null));
        addView(title);
        customView = new FrameLayout(activity);
        addView(customView, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
    }

    public void hide() {
        setVisibility(GONE);
    }

    public void setCustomView(View view) {
        customView.removeAllViews();
        customView.addView(view);
    }

    public void hideBackButton() {
        backButton.setVisibility(GONE);
    }

    public void hideTitle() {
        title.setVisibility(GONE);
    }
}
