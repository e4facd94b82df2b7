/*
 * Stores the pages and default index given to loadPages and passes them unchanged to the view on
 * start. loadPages must come first, or start passes null and 0.
 */
package com.quaralia.app.presenter;

import com.quaralia.app.bean.MainPageBean;
import com.quaralia.app.contract.MainContract;
import com.quaralia.ui.baseactivity.control.PageControl;

import java.util.List;

public class MainPresenter implements MainContract.Presenter {
    private final MainContract.View view;
    private List<MainPageBean> pages;
    private int defaultIndex;

    public MainPresenter(PageControl pageControl, MainContract.View view) {
        this.view = view;
    }

    @Override
    public void loadPages(List<MainPageBean> pages, int defaultIndex) {
        this.pages = pages;
        this.defaultIndex = defaultIndex;
    }

    @Override
    public void start() {
        // Each call to start repeats onPagesReady with whatever loadPages stored last.
        view.onPagesReady(pages, defaultIndex);
    }
}
