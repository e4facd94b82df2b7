/*
 * Pairs the main screen view with its presenter: the presenter takes the pages and the default
 * index, and start hands both back to the view's onPagesReady.
 */
package com.quaralia.app.contract;

import android.support.v4.app.Fragment;

import com.quaralia.app.bean.MainPageBean;

import java.util.List;

public interface MainContract {
    interface View {
        void onPagesReady(List<MainPageBean> pages, int defaultIndex);

        void onFragmentResult(Fragment f, Object data);

        void onRefresh();
    }

    interface Presenter {
        void loadPages(List<MainPageBean> pages, int defaultIndex);

        void start();
    }
}
