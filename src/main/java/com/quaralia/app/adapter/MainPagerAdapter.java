/*
 * Feeds a ViewPager one fragment per MainPageBean, in list order, and maps a fragment back to the
 * position of its page.
 */
package com.quaralia.app.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.quaralia.app.bean.MainPageBean;

import java.util.List;

public class MainPagerAdapter extends FragmentPagerAdapter {
    private final List<MainPageBean> pages;

    public MainPagerAdapter(FragmentManager fm, List<MainPageBean> pages) {
        super(fm);
        // The list is kept as passed, not copied, so the caller's later changes show through here.
        this.pages = pages;
    }

    @Override
    public Fragment getItem(int position) {
        return pages.get(position).fragment;
    }

    @Override
    public int getCount() {
        return pages.size();
    }

    /**
     * The position of the page holding f, -1 when no page does.
     */
    public int getFragmentIndex(Fragment f) {
        for (int i = 0; i < pages.size(); i++) {
            // Matches by identity rather than equals, so only the very instance stored in a bean
            // is found.
            if (pages.get(i).fragment == f) {
                return i;
            }
        }
        return -1;
    }
}
