/*
 * Main screen: a pager of web-page fragments that cannot be swiped, driven by a bottom tab bar.
 * onCreate applies the theme and binds the views, then builds mainPages from the menu
 * configuration, or from three built-in tabs when the menu is empty, and hands them to the
 * presenter. onPagesReady, the MainContract.View callback, creates the pager adapter and, for more
 * than one page, the tab bar. A tab click either switches the pager or, for a tab that needs login
 * while the user is logged out, opens the configured login page instead. A "mainchangetab"
 * broadcast replays a tab click, and onDataLoaded records that modules have finished loading.
 */
package com.quaralia.app.project.view;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.quaralia.app.R;
import com.quaralia.app.adapter.MainPagerAdapter;
import com.quaralia.app.data.AppDataManager;
import com.quaralia.app.data.MenuDataManager;
import com.quaralia.app.bean.MainPageBean;
import com.quaralia.app.bean.MenuBean;
import com.quaralia.app.bean.ModuleBean;
import com.quaralia.app.bean.ParamBean;
import com.quaralia.app.contract.MainContract;
import com.quaralia.app.presenter.MainPresenter;
import com.quaralia.app.project.maintab.MainTabBar;
import com.quaralia.app.widget.modulecard.ModuleCardManager;
import com.quaralia.core.config.ConfigManager;
import com.quaralia.core.net.NetCallback;
import com.quaralia.ejs.bean.EJSBean;
import com.quaralia.ejs.view.EJSWebLoader;
import com.quaralia.ui.baseactivity.FrmBaseActivity;
import com.quaralia.ui.baseactivity.control.ThemeBean;
import com.quaralia.ui.baseactivity.control.ThemeManager;
import com.quaralia.ui.widget.toast.ToastUtil;
import com.quaralia.ui.widget.viewpager.EpointViewPager;

import java.util.ArrayList;
import java.util.List;

public class WMHMainActivity extends FrmBaseActivity implements MainContract.View, NetCallback {

    /**
     * Filled by buildMainPages in tab order; a page's position here is its pager position and its
     * tab index.
     */
    public List<MainPageBean>                     mainPages;       // 所有的Fragment
    /**
     * Set from the last menu entry whose isDefault param is "1"; it stays 0 when no entry has one.
     */
    public int                                    defaultPageIndex = 0;

    @BindView(R.id.wmh_vp)
    EpointViewPager pagerContainer;
    @BindView(R.id.wmh_ll_bottom)
    LinearLayout    wmhLlBottom;

    private MainContract.Presenter presenter;
    /**
     * Null until createBottomBar runs, and it stays null when there is only one page, hence the
     * null checks before each use.
     */
    public MainTabBar bottomBar;
    private ModuleCardManager      moduleCardManager; // 功能卡片管理类
    /**
     * Reloaded in onDataLoaded; the login lookup in onTabClick reads it.
     */
    private List<ModuleBean>       moduleBeans;

    public Activity activity;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme is registered with ThemeManager ahead of super.onCreate, before the base
        // class's own creation steps run.
        initTheme();
        super.onCreate(savedInstanceState);
        setLayout(R.layout.activity_wmhmain);
        AppDataManager.init();
        initView();
        // 初始化底部页签
        initMainPages();
        // 使用Presenter创建Pager
        presenter = new MainPresenter(pageControl, this);
        // The presenter is given index 0 here, but onPagesReady takes the starting page from the
        // defaultPageIndex field.
        presenter.loadPages(mainPages, 0);
        // 启动Presenter
        presenter.start();
        activity = this;
        // Registered here and unregistered in onDestroy, so the receiver lives as long as the
        // activity.
        registerReceiver(changeTabReceiver, new IntentFilter("mainchangetab"));
    }

    // A page's changeMainTab: the tab at "index" is clicked, so the isNeedLogin check runs too.
    private final BroadcastReceiver changeTabReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The index extra is a string; a missing or non-numeric value makes parseInt throw,
            // and an out-of-range index makes getChildAt return null, so nothing is clicked.
            View tab = ((LinearLayout) wmhLlBottom.findViewById(R.id.wmh_ll_tab))
                    .getChildAt(Integer.parseInt(intent.getStringExtra("index")));
            if (tab != null) {
                tab.performClick();
            }
        }
    };

    private void initTheme() {
        List<ThemeBean> themes = new ArrayList<ThemeBean>();
        ThemeBean theme = new ThemeBean();
        theme.themeId = "theme_default_blue";

        // A missing or empty value, or exactly "#ffffff", skips the whole block, so no theme is
        // applied and ThemeManager keeps its default.
        String top_bg_color = ConfigManager.getConfig("ejs_head-bg");
        if (top_bg_color != null && !top_bg_color.isEmpty() && !top_bg_color.equals("#ffffff")) {
            try {
                theme.topbarBackground = Color.parseColor(top_bg_color);
            } catch (Exception e) {
                // Color.parseColor throws on input such as "abc" without a leading '#', so this
                // fixed blue is used instead.
                theme.topbarBackground = Color.parseColor("#496ed5");
            }
            theme.topbarBackImage = R.drawable.frm_nav_back;
            theme.topbarButtonTextColor = R.color.white;
            theme.topbarTitleTextColor = R.color.white;
            themes.add(theme);
            ThemeManager.getInstance().applyThemes(themes);
        }

    }

    public void initView() {
        // Any value other than "0" means offline mode, in which pages load from the app's assets;
        // buildMainPages makes the same check.
        if (!ConfigManager.getConfig("ejs_use_offline").equals("0")) {
            ToastUtil.showTip(this, getString(R.string.offline_model));
        }

        // 获取所有模块 模块卡片管理类
        moduleBeans = MenuDataManager.getModuleList("1");
        moduleCardManager = new ModuleCardManager();
        // This activity is passed as the NetCallback, and its onDataLoaded sets the modules-loaded
        // flag that the login check needs.
        moduleCardManager.setCallback(this);
        moduleCardManager.init(this);
        pageControl.getNbBar().hide();
        // Swiping is off, so the page changes only through setCurrentItem, which tab clicks call.
        pagerContainer.setCanSlide(false);
        pagerContainer.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                // Keeps the tab highlight in step with the page shown; bottomBar is absent when
                // there is a single page.
                if (bottomBar != null) {
                    bottomBar.selectTab(position);
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}

            @Override
            public void onPageScrollStateChanged(int state) {}
        });
    }

    @Override
    protected boolean isSwipeBackEnabled() {
        return false;
    }

    public void initMainPages() {
        mainPages = new ArrayList<MainPageBean>();
        buildMainPages();
    }

    private void buildMainPages() {
        List<MenuBean> pages = MenuDataManager.getMenuList();
        MenuBean dataBean;
        if (pages.size() > 0) {
            for (int i = 0; i < pages.size(); i++) {
                dataBean = pages.get(i);
                MainPageBean pageBean = new MainPageBean();
                // Params map by name onto tab icons, colors and the login flag; unknown names are
                // ignored.
                for (ParamBean paramBean : dataBean.params) {
                    if (paramBean.name.equals("icon")) {
                        pageBean.unselectedImageUrl = paramBean.value;
                    } else if (paramBean.name.equals("icon-selected")) {
                        pageBean.selectedImageUrl = paramBean.value;
                    } else if (paramBean.name.equals("font-color")) {
                        pageBean.fontColor = paramBean.value;
                    } else if (paramBean.name.equals("font-select-color")) {
                        pageBean.fontSelectedColor = paramBean.value;
                    } else if (paramBean.name.equals("isNeedLogin")) {
                        pageBean.isNeedLogin = paramBean.value;
                    } else if (paramBean.name.equals("isDefault")) {
                        if (paramBean.value.equals("1")) {
                            defaultPageIndex = i;
                        }
                    }
                }

                // The page URL starts as the menu entry's h5Enter and may be replaced by the steps
                // below.
                EJSBean bean = new EJSBean(dataBean.loadBean.h5Enter);

                try {
                    // For positions 0 to 4, a non-empty config value gives that tab a fixed URL;
                    // positions 5 and later keep h5Enter.
                    if (i == 0) {
                        if (!"".equals(ConfigManager.getConfig("ejs_zwgk_url"))) {
                            bean.pageUrl = ConfigManager.getConfig("ejs_zwgk_url");
                        }
                    } else if (i == 1) {
                        if (!"".equals(ConfigManager.getConfig("ejs_zwfw_url"))) {
                            bean.pageUrl = ConfigManager.getConfig("ejs_zwfw_url");
                        }
                    } else if (i == 2) {
                        if (!"".equals(ConfigManager.getConfig("ejs_ywdt_url"))) {
                            bean.pageUrl = ConfigManager.getConfig("ejs_ywdt_url");
                        }
                    } else if (i == 3) {
                        if (!"".equals(ConfigManager.getConfig("ejs_hdjl_url"))) {
                            bean.pageUrl = ConfigManager.getConfig("ejs_hdjl_url");
                        }
                    } else if (i == 4) {
                        if (!"".equals(ConfigManager.getConfig("ejs_zjzd_url"))) {
                            bean.pageUrl = ConfigManager.getConfig("ejs_zjzd_url");
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // This step runs after the config overrides, so an override survives only in
                // online mode when h5Enter contains "http"; a relative h5Enter such as
                // "a/index.html" becomes h5-enter-url + "a/index.html", and offline mode always
                // uses the asset path.
                if (ConfigManager.getConfig("ejs_use_offline").equals("0")) {
                    if (!dataBean.loadBean.h5Enter.contains("http")) {
                        bean.pageUrl = ConfigManager.getConfig("h5-enter-url") + dataBean.loadBean.h5Enter;
                    }
                } else {
                    // 设置离线模式url
                    bean.pageUrl = "file:///android_asset/ejs.m7.microgateway/pages/" + dataBean.loadBean.h5Enter;
                }
                // A fragment the fragment manager restored under the tag android:switcher:<pager
                // id>:<position> is reused; it keeps its own arguments, so the bean built above is
                // not applied to it.
                HeadFragment fragment = (HeadFragment) getSupportFragmentManager()
                        .findFragmentByTag("android:switcher:" + pagerContainer.getId() + ":" + i);
                if (fragment == null) {
                    fragment = HeadFragment.newInstance(bean);
                }
                pageBean.title = dataBean.menuname;

                // Only the fifth tab can take its title from configuration, and only when
                // ejs_zjzd_name is non-empty.
                if (i == 4) {
                    try {
                        if (!"".equals(ConfigManager.getConfig("ejs_zjzd_name"))) {
                            pageBean.title = ConfigManager.getConfig("ejs_zjzd_name");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                pageBean.fragment = fragment;
                Log.i("kkk", "initTabList: " + bean.pageUrl);
                mainPages.add(pageBean);
            }
        } else {
            // With no menu entries, three fixed tabs are built: home, information disclosure and
            // service hall. None requires login, and each uses bundled icons and fixed colors.
            MainPageBean homePage = new MainPageBean();
            homePage.isNeedLogin = "0";
            homePage.title = getString(R.string.main_default_main);
            homePage.fontColor = "#858585";
            homePage.fontSelectedColor = "#4d72d0";
            homePage.selectedImageId = R.drawable.img_main_tab1_selected;
            homePage.unselectedImageId = R.drawable.img_main_tab1_normal;
            HeadFragment homeFragment = (HeadFragment) getSupportFragmentManager()
                    .findFragmentByTag("android:switcher:" + pagerContainer.getId() + ":0");
            if (homeFragment == null) {
                // Offline mode loads the bundled asset page; online mode appends the same relative
                // path to h5-enter-url.
                if (!ConfigManager.getConfig("ejs_use_offline").equals("0")) {
                    homeFragment = HeadFragment.newInstance(
                            new EJSBean("file:///android_asset/ejs.m7.microgateway/pages/homepage/homepage_index.html"));
                } else {
                    homeFragment = HeadFragment
                            .newInstance(new EJSBean(
                                    ConfigManager.getConfig("h5-enter-url") + "homepage/homepage_index.html"));
                }
            }
            homePage.fragment = homeFragment;
            mainPages.add(homePage);

            MainPageBean disclosurePage = new MainPageBean();
            disclosurePage.isNeedLogin = "0";
            disclosurePage.title = getString(R.string.information_disclosure);
            disclosurePage.fontColor = "#858585";
            disclosurePage.fontSelectedColor = "#4d72d0";
            disclosurePage.selectedImageId = R.drawable.img_main_tab2_selected;
            disclosurePage.unselectedImageId = R.drawable.img_main_tab2_normal;
            HeadFragment disclosureFragment = (HeadFragment) getSupportFragmentManager()
                    .findFragmentByTag("android:switcher:" + pagerContainer.getId() + ":1");
            if (disclosureFragment == null) {
                if (!ConfigManager.getConfig("ejs_use_offline").equals("0")) {
                    disclosureFragment = HeadFragment.newInstance(new EJSBean(
                            "file:///android_asset/ejs.m7.microgateway/pages/infopublic/infopublic_index.html"));
                } else {
                    disclosureFragment = HeadFragment
                            .newInstance(new EJSBean(ConfigManager.getConfig("h5-enter-url") + "infopublic/infopublic_index.html"));
                }
            }
            disclosurePage.fragment = disclosureFragment;
            mainPages.add(disclosurePage);

            MainPageBean serviceHallPage = new MainPageBean();
            serviceHallPage.isNeedLogin = "0";
            serviceHallPage.title = getString(R.string.service_hall);
            serviceHallPage.fontColor = "#858585";
            serviceHallPage.fontSelectedColor = "#4d72d0";
            serviceHallPage.selectedImageId = R.drawable.img_main_tab3_selected;
            serviceHallPage.unselectedImageId = R.drawable.img_main_tab3_normal;
            HeadFragment serviceHallFragment = (HeadFragment) getSupportFragmentManager()
                    .findFragmentByTag("android:switcher:" + pagerContainer.getId() + ":2");
            if (serviceHallFragment == null) {
                if (!ConfigManager.getConfig("ejs_use_offline").equals("0")) {
                    serviceHallFragment = HeadFragment.newInstance(new EJSBean(
                            "file:///android_asset/ejs.m7.microgateway/pages/interativeHall/interative_list.html"));
                } else {
                    serviceHallFragment = HeadFragment
                            .newInstance(new EJSBean(ConfigManager.getConfig("h5-enter-url") +
                                    "interativeHall/interative_list.html"));
                }
            }
            serviceHallPage.fragment = serviceHallFragment;
            mainPages.add(serviceHallPage);
        }

    }

    @Override
    public void onFragmentResult(Fragment f, Object data) {
        if (bottomBar != null) {
            // The adapter maps the fragment back to its position, so the result becomes the tip
            // value on that fragment's tab.
            bottomBar.setTipsValue(pagerAdapter.getFragmentIndex(f), data);
        }
    }

    @Override
    public void onPagesReady(List<MainPageBean> pages, int defaultIndex) {
        if (pages != null && pages.size() > 0) {
            // A limit of size minus 1 keeps every page alive, so switching tabs does not reload
            // the web pages; with 5 pages the limit is 4.
            pagerContainer.setOffscreenPageLimit(pages.size() - 1);
            initPagerAdapter(pages, defaultPageIndex);
            // A single page gets no tab bar.
            if (pages.size() > 1) {
                initBottomBar(pages, defaultPageIndex);
            }
        }
    }

    public MainPagerAdapter pagerAdapter;

    public void initPagerAdapter(List<MainPageBean> pages, int defaultIndex) {
        // An out-of-range defaultIndex parameter falls back to 0, for example 7 with 5 pages; the
        // first page shown is taken from the defaultPageIndex field.
        if (defaultIndex < 0 || defaultIndex > pages.size() - 1) {
            defaultIndex = 0;
        }
        pagerAdapter = new MainPagerAdapter(getSupportFragmentManager(), pages);
        pagerContainer.setAdapter(pagerAdapter);
        pagerContainer.setCurrentItem(defaultPageIndex, false);
    }

    public void initBottomBar(List<MainPageBean> pages, int defaultIndex) {
        // This color is passed to MainTabBar.setColors.
        int colortext = getResources().getColor(R.color.nbbar_bg_blue);
        createBottomBar(pages, colortext, defaultIndex);
    }

    public void createBottomBar(final List<MainPageBean> pages, int colortext, int defaultIndex) {
        bottomBar = new MainTabBar(getContext());
        bottomBar.setColors(colortext);
        bottomBar.setTabs(wmhLlBottom, pages, new MainTabBar.OnTabClickListener() {

            @Override
            public void onTabClick(int index) {
                if (mainPages == null || mainPages.size() < 1) {
                    toast(getString(R.string.data_error));
                    return;
                }

                MainPageBean bean = pages.get(index);
                // Login applies only when the tab's isNeedLogin is "1" and ejs_KEY_isLogin is not
                // "1"; any other value, including null, goes straight to the page switch below.
                if (bean.isNeedLogin != null && bean.isNeedLogin.equals("1") && !ConfigManager.getConfig("ejs_KEY_isLogin").equals("1")) {
                    // 判断登录模块是否下载完成
                    if (!ConfigManager.getConfig("ejs_Key_isloadModule_Sucess").equals("1")) {
                        // 功能模块未下载完成
                        ToastUtil.showToast(WMHMainActivity.this, getString(R.string.module_error));
                        return;
                    }
                    // 从功能列表中获取登录模块数据，如果没有，不允许登录
                    String loginUrl = "";
                    List<ParamBean> loginList = new ArrayList<>();
                    moduleBeans = moduleBeans == null ? new ArrayList<ModuleBean>() : moduleBeans;
                    // 获取登录功能模块数据
                    for (ModuleBean moduleBean : moduleBeans) {
                        if (moduleBean.modulename.equals("登录") || moduleBean.modulename.equals("login")) {
                            loginUrl = moduleBean.loadBean.h5Enter;
                            loginList = moduleBean.params;
                            break;
                        }
                    }
                    if (loginUrl.isEmpty()) {
                        ToastUtil.showToast(WMHMainActivity.this, getString(R.string.configure_login));
                        return;
                    }

                    // The login page opens in a separate EJSWebLoader activity, and the pager
                    // stays on its current page.
                    Intent in = new Intent(WMHMainActivity.this, EJSWebLoader.class);
                    if (!loginUrl.contains("http")) {
                        loginUrl = ConfigManager.getConfig("h5-enter-url") + loginUrl;
                    }
                    in.putExtra("bean", new EJSBean(loginUrl));
                    startActivity(in);
                } else {
                    // The page change listener then highlights the matching tab.
                    pagerContainer.setCurrentItem(index, false);
                }
            }
        });

        // Highlights the starting tab, since building the tab bar does not change the page.
        bottomBar.selectTab(defaultIndex);
    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onDataLoaded(Object data) {
        // Marks modules as loaded and refreshes moduleBeans, so the next login-required tab click
        // can find the login module.
        ConfigManager.setConfig("ejs_Key_isloadModule_Sucess", "1");
        moduleBeans = MenuDataManager.getModuleList("1");
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            handleBackPress();
        }
        return false;
    }

    private long lastBackPressTime = 0;

    public void handleBackPress() {
        // Each back press within 2000 ms of the last toast closes the activity. For example, a
        // press at 10000 shows the toast, a press at 11500 finishes, and a press at 12500 toasts
        // again and restarts the window. Because the field starts at 0, the first press always
        // shows the toast.
        if (System.currentTimeMillis() - lastBackPressTime > 2000) {
            ToastUtil.showToast(this, getString(R.string.app_exit));
            lastBackPressTime = System.currentTimeMillis();
        } else {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        try {
            // Pairs with the registerReceiver call in onCreate.
            unregisterReceiver(changeTabReceiver);
            super.onDestroy();
        } catch (Exception e) {

        }

    }

}
