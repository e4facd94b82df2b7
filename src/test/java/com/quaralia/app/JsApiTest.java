/*
 * Robolectric tests that drive the main screen's web pages through the JavaScript bridge, as a
 * page would, and check the answer JSON, tab changes on the main screen and the rows kept in the
 * WMH_Webinfo table. Before each test the database instance is reset by reflection, and the module
 * URL points at a file that does not exist, so any module download fails and the default screen is
 * used. call invokes the bridge object registered on the WebView, runs the main looper and then
 * parses the callback script. download, row and rows build and count offline rows.
 */
package com.quaralia.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.DatabaseUtils;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.webkit.WebView;

import com.quaralia.app.project.util.WMHDatabase;
import com.quaralia.app.project.view.WMHMainActivity;
import com.quaralia.core.config.ConfigManager;
import com.quaralia.ejs.bean.EJSBean;
import com.quaralia.ejs.jsbridge.JSBridge;
import com.quaralia.ejs.view.EJSWebFragment;
import com.quaralia.ejs.view.EJSWebLoader;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class JsApiTest {
    private WMHMainActivity main;
    private WebView page;

    @Before
    public void openMainScreen() throws Exception {
        // Reflection is needed because the field is not accessible. Without the reset, a database
        // from an earlier test's application could carry its rows into the counts checked here.
        Field database = WMHDatabase.class.getDeclaredField("instance"); // one per test's app
        database.setAccessible(true);
        database.set(null, null);
        ConfigManager.setConfig("module-url", "file:///nonexistent/appdata.json");
        main = MainScreenTest.launch();
        page = webView(main.mainPages.get(0).fragment);
    }

    private static WebView webView(Fragment fragment) {
        // Child 1 of the page control's root view is taken to be the WebView; the cast fails if
        // the layout puts something else there.
        return (WebView) ((EJSWebFragment) fragment).getPageControl().rootView.getChildAt(1);
    }

    /** Calls the bridge as a page does and returns what comes back to the page's JavaScript. */
    private static JSONObject call(WebView page, String api, String method, String params) throws Exception {
        ((JSBridge) shadowOf(page).getJavascriptInterface(JSBridge.NAME)).call(api, method, params, "cb");
        // Idling the main looper runs any work the bridge posted to the main thread, so the answer
        // script has been evaluated before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        String js = shadowOf(page).getLastEvaluatedJavascript();
        assertTrue(js, js.startsWith("ejsCallback(\"cb\","));
        // The answer is the second argument of ejsCallback, so cutting off the fixed prefix and
        // the last character leaves only the JSON: ejsCallback("cb",{"code":1}) gives {"code":1}.
        return new JSONObject(js.substring("ejsCallback(\"cb\",".length(), js.length() - 1));
    }

    private static String row(String id, String cateNum) {
        return "{\"infoID\":\"" + id + "\",\"catenum\":\"" + cateNum + "\",\"infoType\":\"news\",\"title\":\"T" + id
                + "\",\"content\":\"C\",\"infoDate\":\"2026-12-01\",\"url\":\"http://u/" + id + "\",\"keyWord\":\"K" + id + "\"}";
    }

    private static long rows(String cateNum) {
        return DatabaseUtils.queryNumEntries(WMHDatabase.getInstance().getReadableDatabase(),
                "WMH_Webinfo", "catenum=?", new String[]{cateNum});
    }

    private JSONObject download(String... rows) throws Exception {
        // All rows go into one data array, in argument order.
        return call(page, "wmhejsapi", "offlineDataDownload", "{\"data\":[" + String.join(",", rows) + "]}");
    }

    @Test
    public void getStatusBarHeightAnswersTheHeight() throws Exception {
        JSONObject answer = call(page, "moduleName", "getStatusBarHeight", "{}");
        // In every answer checked here, code 1 means success and code 0 means failure, and a
        // failure carries a msg.
        assertEquals(1, answer.getInt("code"));
        assertTrue(answer.getJSONObject("result").getInt("height") > 0);
    }

    @Test
    public void switchSiteRestartsMainScreenAndClosesThePage() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EJSWebLoader.class)
                .putExtra("bean", new EJSBean("http://h5/page.html"));
        // A second screen with its own page is opened, so switchSite is checked from a page that
        // is not on the main screen.
        EJSWebLoader loader = Robolectric.buildActivity(EJSWebLoader.class, intent).setup().get();
        WebView loaderPage = webView(loader.getSupportFragmentManager().findFragmentById(android.R.id.content));

        assertEquals(1, call(loaderPage, "moduleName", "switchSite", "{}").getInt("code"));
        assertTrue(loader.isFinishing());
        assertEquals(WMHMainActivity.class.getName(), shadowOf(loader).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void changeMainTabSwitchesTheMainScreenTab() throws Exception {
        assertEquals(1, call(page, "wmhejsapi", "changeMainTab", "{\"index\":\"2\"}").getInt("code"));
        // A further idle lets any work posted while the answer was handled run before the
        // ViewPager is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, ((ViewPager) main.findViewById(R.id.wmh_vp)).getCurrentItem());
    }

    @Test
    public void changeMainTabWithoutIndexFails() throws Exception {
        JSONObject answer = call(page, "wmhejsapi", "changeMainTab", "{}");
        assertEquals(0, answer.getInt("code"));
        assertEquals(main.getString(R.string.data_error), answer.getString("msg"));
    }

    @Test
    public void offlineDataDownloadStoresRows() throws Exception {
        assertEquals(1, download(row("1", "news"), row("2", "news")).getInt("code"));
        assertEquals(2, rows("news"));
    }

    @Test
    public void offlineDataDownloadFailsOnAnEntryWithoutAFieldKeepingEarlierRows() throws Exception {
        // The middle entry has only infoID and catenum, so the call fails there: row 1 is already
        // stored, row 3 is never written, and the count stays at 1.
        JSONObject answer = download(row("1", "news"), "{\"infoID\":\"2\",\"catenum\":\"news\"}", row("3", "news"));
        assertEquals(0, answer.getInt("code"));
        assertEquals(main.getString(R.string.offline_down_fail), answer.getString("msg"));
        assertEquals(1, rows("news"));
        // Sending an infoID that is already stored also fails.
        assertEquals(0, download(row("1", "news")).getInt("code"));
    }

    @Test
    public void offlineDataDeleteRemovesThoseCategoriesSkippingEmptyPieces() throws Exception {
        download(row("1", "a"), row("2", "b"), row("3", "c"));
        // ";a;;b;" yields only a and b once the empty pieces are skipped, so only category c keeps
        // its row.
        assertEquals(1, call(page, "wmhejsapi", "offlineDataDelete", "{\"cateNum\":\";a;;b;\"}").getInt("code"));
        assertEquals(0, rows("a") + rows("b"));
        assertEquals(1, rows("c"));
    }

    @Test
    public void offlineDataGetInfoAnswersOnePage() throws Exception {
        download(row("1", "news"), row("2", "news"), row("3", "news"), row("4", "other"));
        JSONArray data = call(page, "wmhejsapi", "offlineDataGetInfo",
                "{\"cateNum\":\"news\",\"currentPageIndex\":\"1\",\"pageSize\":\"2\"}").getJSONObject("result").getJSONArray("data");
        // Page index 1 with size 2 skips the first two of the three news rows, which leaves only
        // row 3; row 4 belongs to another category and is never counted.
        assertEquals(1, data.length());
        JSONObject info = data.getJSONObject(0);
        assertEquals("3", info.getString("infoID"));
        assertEquals("T3", info.getString("title"));
        assertEquals("http://u/3", info.getString("url"));
        assertEquals("K3", info.getString("keyWord"));
        assertEquals("2026-12-01", info.getString("infoDate"));
    }
}
