// Stands in for the app framework's theme description: the top bar's look.
package com.quaralia.ui.baseactivity.control;

public class ThemeBean {
    public String themeId = "theme_default_blue";
    public int topbarBackground = 0xff496ed5;
    public int topbarBackImage = android.R.drawable.ic_media_previous;
    public int topbarButtonTextColor = android.R.color.white;
    public int topbarTitleTextColor = android.R.color.white;
}
