// Stands in for the app framework's theme registry: the first applied theme is the current one.
package com.quaralia.ui.baseactivity.control;

import java.util.ArrayList;
import java.util.List;

public class ThemeManager {
    private static final ThemeManager instance = new ThemeManager();
    private final List<ThemeBean> themes = new ArrayList<ThemeBean>();

    public static ThemeManager getInstance() {
        return instance;
    }

    public void applyThemes(List<ThemeBean> themes) {
        this.themes.clear();
        this.themes.addAll(themes);
    }

    public ThemeBean getTheme() {
        return themes.isEmpty() ? new ThemeBean() : themes.get(0);
    }
}
