// Stands in for the app framework's badge: a text view that shows a count.
package com.quaralia.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class BadgeView extends TextView {
    public BadgeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
