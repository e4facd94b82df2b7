/*
 * Robolectric tests of the main screen. They cover how saved app data and config settings become
 * bottom tabs and page URLs, the offline tip and top bar colour, login-gated tabs, badges,
 * back-to-exit and the head image in tab nav bars. Each test starts with the module URL pointing
 * at a missing file, so the background download fails and only the data a test saves is shown; the
 * download test points it at a real file instead. menu and appData build JSON in the shape that
 * Gson reads into MenuBean and AppDataManager.AppData, and the small helpers read tabs, pages and
 * nav bars from a launched activity.
 */
package com.quaralia.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.quaralia.app.data.AppDataManager;
import com.quaralia.app.project.maintab.MainTabBar;
import com.quaralia.app.project.view.HeadFragment;
import com.quaralia.app.project.view.WMHMainActivity;
import com.quaralia.core.config.ConfigManager;
import com.quaralia.ejs.bean.EJSBean;
import com.quaralia.ejs.view.EJSWebLoader;
import com.quaralia.ui.baseactivity.control.NbBar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    /**
     * Group 1 holds one module named login, which a login-gated tab needs before it can open a
     * page.
     */
    static final String LOGIN_MODULE = "{\"1\":[{\"modulename\":\"login\",\"loadBean\":{\"h5Enter\":\"login/login.html\"},\"params\":[]}]}";
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void noPlatform() {
        ConfigManager.setConfig("module-url", "file:///nonexistent/appdata.json");
    }

    static String menu(String name, String h5Enter, String... params) {
        StringBuilder json = new StringBuilder();
        // params are read as name, value pairs, so menu("C", "c.html", "isDefault", "1") gives
        // params [{"name":"isDefault","value":"1"}]; an odd count throws
        // ArrayIndexOutOfBoundsException.
        for (int i = 0; i < params.length; i += 2) {
            json.append(i == 0 ? "" : ",").append("{\"name\":\"").append(params[i])
                    .append("\",\"value\":\"").append(params[i + 1]).append("\"}");
        }
        return "{\"menuname\":\"" + name + "\",\"loadBean\":{\"h5Enter\":\"" + h5Enter + "\"},\"params\":[" + json + "]}";
    }

    static String appData(String modules, String... menus) {
        // modules is inserted as raw text, so it must already be a JSON object such as "{}" or
        // LOGIN_MODULE.
        return "{\"menus\":[" + String.join(",", menus) + "],\"modules\":" + modules + "}";
    }

    static WMHMainActivity launch() {
        // setup takes the activity through create, start and resume and makes it visible, so tabs
        // and pages exist when this returns.
        return Robolectric.buildActivity(WMHMainActivity.class).setup().get();
    }

    private static String pageUrl(WMHMainActivity a, int i) {
        // The URL is read from the EJSBean stored under "bean" in the fragment's arguments.
        return ((EJSBean) a.mainPages.get(i).fragment.getArguments().getSerializable("bean")).pageUrl;
    }

    private static View tab(WMHMainActivity a, int i) {
        return ((LinearLayout) a.findViewById(R.id.wmh_ll_tab)).getChildAt(i);
    }

    private static String title(WMHMainActivity a, int i) {
        return ((TextView) tab(a, i).findViewById(R.id.tv_tab)).getText().toString();
    }

    private static boolean selected(WMHMainActivity a, int i) {
        // isShown is true only when the view and all its ancestors are visible and attached, so a
        // hidden bar also counts as not selected.
        return tab(a, i).findViewById(R.id.iv_selected).isShown();
    }

    private static int page(WMHMainActivity a) {
        return ((ViewPager) a.findViewById(R.id.wmh_vp)).getCurrentItem();
    }

    private static NbBar navBar(WMHMainActivity a, int page) {
        // This assumes the page's fragment is a HeadFragment; the cast fails for any other kind.
        return ((HeadFragment) a.mainPages.get(page).fragment).getPageControl().getNbBar();
    }

    private String string(int id) {
        return app.getString(id);
    }

    @Test
    public void launcherOpensMainScreenWithThemeOfflineTipAndHiddenTopBar() {
        // A valid colour set before launch is what the first page's nav bar background must show.
        ConfigManager.setConfig("ejs_head-bg", "#ff0000");
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(WMHMainActivity.class.getName(), launcher.getComponent().getClassName());
        WMHMainActivity a = Robolectric.buildActivity(WMHMainActivity.class, launcher).setup().get();

        // Without ejs_use_offline set to 0, the screen runs offline and shows the offline tip.
        assertEquals(string(R.string.offline_model), ShadowToast.getTextOfLatestToast());
        View topBar = ((ViewGroup) ((ViewGroup) a.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0);
        // The first child of the root layout is the top bar, and the main screen removes it from
        // the layout with GONE.
        assertEquals(View.GONE, topBar.getVisibility());
        assertEquals(Color.RED, ((ColorDrawable) navBar(a, 0).getBackground()).getColor());
    }

    @Test
    public void badTopBarColourFallsBackToBlueAndOnlineModeShowsNoTip() {
        ConfigManager.setConfig("ejs_head-bg", "not a colour");
        ConfigManager.setConfig("ejs_use_offline", "0");
        WMHMainActivity a = launch();
        // A colour that does not parse gives opaque blue, 0xff496ed5.
        assertEquals(0xff496ed5, ((ColorDrawable) navBar(a, 0).getBackground()).getColor());
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void menuDataMakesOneTabPerMenu() {
        ConfigManager.setConfig("ejs_use_offline", "0");
        // h5-enter-url prefixes relative entries, ejs_zwgk_url and ejs_zwfw_url give URLs for
        // positions 0 and 1, and ejs_zjzd_name gives the title at position 4, as the asserts below
        // show.
        ConfigManager.setConfig("h5-enter-url", "http://h5/");
        ConfigManager.setConfig("ejs_zwgk_url", "http://override/0");
        ConfigManager.setConfig("ejs_zwfw_url", "http://override/1");
        ConfigManager.setConfig("ejs_zjzd_name", "Fifth");
        ConfigManager.setConfig(AppDataManager.KEY, appData("{}",
                menu("A", "a.html", "icon", "http://i/a.png", "icon-selected", "http://i/a1.png"),
                menu("B", "http://b/b.html"), menu("C", "c.html", "isDefault", "1"),
                menu("D", "http://d/d.html"), menu("E", "e.html")));
        WMHMainActivity a = launch();

        assertEquals(5, a.bottomBar.getTabCount());
        assertEquals("A", title(a, 0));
        // Position 4 takes its title from ejs_zjzd_name, not from the menu's E.
        assertEquals("Fifth", title(a, 4));
        // a relative entry is always prefixed, even over a position's own URL; an absolute one keeps it
        assertEquals("http://h5/a.html", pageUrl(a, 0));
        assertEquals("http://override/1", pageUrl(a, 1));
        assertEquals("http://d/d.html", pageUrl(a, 3));
        // The icon-selected param fills selectedImageUrl, and the icon param fills
        // unselectedImageUrl.
        assertEquals("http://i/a1.png", a.mainPages.get(0).selectedImageUrl);
        assertEquals("http://i/a.png", a.mainPages.get(0).unselectedImageUrl);
        // C carries isDefault 1, so page 2 opens first and its tab is highlighted.
        assertEquals(2, page(a));
        assertTrue(selected(a, 2));
    }

    @Test
    public void offlineMenusUseAssetPathsAndOnlineDefaultTabsTheH5EnterUrl() {
        ConfigManager.setConfig("ejs_zwgk_url", "http://override/0");
        ConfigManager.setConfig(AppDataManager.KEY, appData("{}", menu("A", "http://a/a.html"), menu("B", "b.html")));
        // In offline mode, the default here, the entry is appended to the asset pages path as it
        // is, even when it is already a full URL, and ejs_zwgk_url is not used.
        assertEquals("file:///android_asset/ejs.m7.microgateway/pages/http://a/a.html", pageUrl(launch(), 0));

        ConfigManager.setConfig(AppDataManager.KEY, "");
        ConfigManager.setConfig("ejs_use_offline", "0");
        // Online, the third default tab's page is the interactive hall list under h5-enter-url.
        assertEquals(ConfigManager.getConfig("h5-enter-url") + "interativeHall/interative_list.html", pageUrl(launch(), 2));
    }

    @Test
    public void noMenuDataGivesThreeDefaultTabs() {
        WMHMainActivity a = launch();
        assertEquals(3, a.bottomBar.getTabCount());
        assertEquals(string(R.string.main_default_main), title(a, 0));
        assertEquals(string(R.string.information_disclosure), title(a, 1));
        assertEquals(string(R.string.service_hall), title(a, 2));
        // Offline default pages come from the bundled assets under ejs.m7.microgateway/pages.
        assertEquals("file:///android_asset/ejs.m7.microgateway/pages/infopublic/infopublic_index.html", pageUrl(a, 1));
        assertTrue(selected(a, 0));
    }

    @Test
    public void tabClickSwitchesPageAndHighlightsTab() {
        WMHMainActivity a = launch();
        tab(a, 2).performClick();
        assertEquals(2, page(a));
        assertTrue(selected(a, 2));
        assertFalse(selected(a, 0));
        // The selected tab's title takes the blue nav bar colour.
        assertEquals(app.getColor(R.color.nbbar_bg_blue), ((TextView) tab(a, 2).findViewById(R.id.tv_tab)).getCurrentTextColor());

        LinearLayout bottom = (LinearLayout) View.inflate(a, R.layout.activity_wmhmain, null).findViewById(R.id.wmh_ll_bottom);
        MainTabBar bar = new MainTabBar(a);
        // A second bar built over a freshly inflated layout checks selectTab on its own: after tab
        // 1 is selected, tab 0's title is gray.
        bar.setTabs(bottom, a.mainPages, null);
        bar.selectTab(1);
        assertEquals(Color.GRAY, ((TextView) ((ViewGroup) bottom.findViewById(R.id.wmh_ll_tab)).getChildAt(0).findViewById(R.id.tv_tab)).getCurrentTextColor());
    }

    @Test
    public void loginTabOpensLoginModuleWhenLoggedOut() {
        ConfigManager.setConfig(AppDataManager.KEY, appData(LOGIN_MODULE, menu("A", "a.html"), menu("Me", "me.html", "isNeedLogin", "1")));
        // Marking modules as loaded lets the gated tab proceed; while logged out it opens the
        // login module's page in EJSWebLoader, and the pager stays on page 0.
        ConfigManager.setConfig("ejs_Key_isloadModule_Sucess", "1");
        WMHMainActivity a = launch();
        tab(a, 1).performClick();

        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(EJSWebLoader.class.getName(), next.getComponent().getClassName());
        assertEquals(ConfigManager.getConfig("h5-enter-url") + "login/login.html",
                ((EJSBean) next.getSerializableExtra("bean")).pageUrl);
        assertEquals(0, page(a));
    }

    @Test
    public void loginTabWaitsForModulesNeedsALoginModuleAndOpensWhenLoggedIn() {
        ConfigManager.setConfig(AppDataManager.KEY, appData("{}", menu("A", "a.html"), menu("Me", "me.html", "isNeedLogin", "1")));
        WMHMainActivity a = launch();
        // The gates apply in order: modules not yet loaded gives module_error, loaded but without
        // a login module gives configure_login, and only once ejs_KEY_isLogin is 1 does the tab
        // switch pages without starting anything.
        tab(a, 1).performClick();
        assertEquals(string(R.string.module_error), ShadowToast.getTextOfLatestToast());

        ConfigManager.setConfig("ejs_Key_isloadModule_Sucess", "1");
        tab(a, 1).performClick();
        assertEquals(string(R.string.configure_login), ShadowToast.getTextOfLatestToast());

        ConfigManager.setConfig("ejs_KEY_isLogin", "1");
        tab(a, 1).performClick();
        assertEquals(1, page(a));
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void moduleDownloadMarksModulesLoadedAndGivesTheNextStartItsMenus() throws Exception {
        File data = new File(app.getFilesDir(), "appdata.json");
        try (FileOutputStream out = new FileOutputStream(data)) {
            out.write(appData(LOGIN_MODULE, menu("A", "a.html"), menu("Me", "me.html", "isNeedLogin", "1")).getBytes("UTF-8"));
        }
        // A file URI lets the real download path run without a network.
        ConfigManager.setConfig("module-url", data.toURI().toString());
        // The screen is built from data saved before launch, and none is saved here, so the three
        // default tabs appear and the downloaded menus do not show yet.
        assertEquals(3, launch().bottomBar.getTabCount());
        // 250 rounds of 20 ms allow up to about five seconds: sleep lets the download thread run,
        // idle delivers its posted result, and the loop stops as soon as the flag reads 1.
        for (int i = 0; i < 250 && !"1".equals(ConfigManager.getConfig("ejs_Key_isloadModule_Sucess")); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("1", ConfigManager.getConfig("ejs_Key_isloadModule_Sucess"));

        // The second launch reads the saved download, so Me is tab 1; with modules marked loaded
        // and no login, clicking it opens the login page.
        WMHMainActivity again = launch();
        assertEquals("Me", title(again, 1));
        tab(again, 1).performClick();
        assertEquals(EJSWebLoader.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void fragmentResultShowsDotOrCountOnItsTab() {
        WMHMainActivity a = launch();
        // true turns on the dot and a number turns on a count badge, each on the tab whose
        // fragment is passed.
        a.onFragmentResult(a.mainPages.get(1).fragment, true);
        a.onFragmentResult(a.mainPages.get(2).fragment, 7);
        assertEquals(View.VISIBLE, tab(a, 1).findViewById(R.id.tips).getVisibility());
        TextView badge = (TextView) tab(a, 2).findViewById(R.id.tv_tips);
        assertEquals(View.VISIBLE, badge.getVisibility());
        assertEquals("7", badge.getText().toString());
    }

    @Test
    public void badgeCapsAt99HidesBelow1AndASinglePageHasNoBottomBar() {
        WMHMainActivity a = launch();
        TextView badge = (TextView) tab(a, 2).findViewById(R.id.tv_tips);
        // 150 shows as 99+, 0 hides the count, and a String hides the dot.
        a.onFragmentResult(a.mainPages.get(2).fragment, 150);
        assertEquals("99+", badge.getText().toString());
        a.onFragmentResult(a.mainPages.get(2).fragment, 0);
        assertEquals(View.INVISIBLE, badge.getVisibility());
        a.onFragmentResult(a.mainPages.get(1).fragment, "text");
        assertEquals(View.INVISIBLE, tab(a, 1).findViewById(R.id.tips).getVisibility());

        ConfigManager.setConfig(AppDataManager.KEY, appData("{}", menu("Only", "only.html")));
        WMHMainActivity single = launch();
        // With one menu there is no tab bar, and a result for its only page must not fail even
        // though bottomBar is null.
        single.onFragmentResult(single.mainPages.get(0).fragment, 3);
        assertNull(single.bottomBar);
        assertEquals(0, ((LinearLayout) single.findViewById(R.id.wmh_ll_tab)).getChildCount());
    }

    @Test
    public void backTwiceExits() {
        WMHMainActivity a = launch();
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // No time passes between the two presses, so the second falls inside whatever window the
        // first one opened.
        a.dispatchKeyEvent(back);
        assertEquals(string(R.string.app_exit), ShadowToast.getTextOfLatestToast());
        assertFalse(a.isFinishing());
        a.dispatchKeyEvent(back);
        assertTrue(a.isFinishing());
    }

    @Test
    public void tabPageNavBarShowsHeadImage() {
        WMHMainActivity a = launch();
        NbBar bar = navBar(a, 1);
        ImageView head = (ImageView) bar.findViewById(R.id.wmh_head_iv);
        assertTrue(head.isShown());
        // The head image's URL starts with h5-enter-url followed by head-url, and the nav bar's
        // first two children are hidden in its place.
        assertTrue(ImageLoader.getInstance().getLoadingUriForView(head)
                .startsWith(ConfigManager.getConfig("h5-enter-url") + ConfigManager.getConfig("head-url")));
        assertEquals(View.GONE, bar.getChildAt(0).getVisibility());
        assertEquals(View.GONE, bar.getChildAt(1).getVisibility());
    }

    @Test
    public void headUrlZeroKeepsThePlainNavBar() {
        // A head-url of 0 leaves the nav bar without the head image, and its first child stays
        // visible.
        ConfigManager.setConfig("head-url", "0");
        NbBar bar = navBar(launch(), 1);
        assertNull(bar.findViewById(R.id.wmh_head_iv));
        assertEquals(View.VISIBLE, bar.getChildAt(0).getVisibility());
    }
}
