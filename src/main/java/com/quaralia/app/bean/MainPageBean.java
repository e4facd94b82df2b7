/*
 * Plain data for one bottom tab; MainPagerAdapter reads only fragment, and the tests also read
 * title and the image URLs.
 */
package com.quaralia.app.bean;

import android.support.v4.app.Fragment;

/**
 * 底部页签：标题、图标、颜色与对应的Fragment。
 */
public class MainPageBean {
    public String title;
    public String fontColor;
    public String fontSelectedColor;
    public int selectedImageId;
    public int unselectedImageId;
    public String selectedImageUrl;
    public String unselectedImageUrl;
    public String isNeedLogin;
    public int tips;
    public Fragment fragment;
}
