/*
 * A manual run that prints a text report of the launched main screen and writes a PNG of it. Each
 * run clears the module-loaded flag, builds whatever activity the launch intent names, and runs
 * the main looper until the download sets the flag or five seconds pass. It then gives images
 * about one more second before it reads the top bar, the current page and each tab's title, URL
 * and selection state.
 */
package com.quaralia.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quaralia.app.project.view.WMHMainActivity;
import com.quaralia.core.config.ConfigManager;
import com.quaralia.ejs.bean.EJSBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.FileOutputStream;

/**
 * The start: launches the app as the launcher does, waits for the module download, prints the
 * screen and saves target/launch-N.png; then launches it again, as a user reopening it.
 * Run with: mvn -q test -Dtest=Launch (the platform stand-in served on this machine, see README).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launch {
    @Test
    public void launch() throws Exception {
        show(1);
        show(2);
    }

    private void show(int run) throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // Clearing the flag first makes the wait below measure this run's download, not a flag
        // left over from the previous run.
        ConfigManager.setConfig("ejs_Key_isloadModule_Sucess", "");
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup();
        WMHMainActivity activity = (WMHMainActivity) controller.get();
        long end = System.currentTimeMillis() + 5000;
        // Sleeping gives the download thread time to work, and idle delivers what it posted to the
        // main thread. The loop ends after five seconds even if no answer came.
        while (!"1".equals(ConfigManager.getConfig("ejs_Key_isloadModule_Sucess")) && System.currentTimeMillis() < end) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // 20 rounds of 50 ms add about one second for images to arrive and be drawn.
        for (int i = 0; i < 20; i++) { // images from the platform
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        System.out.println("== launch " + run + ": " + activity.getClass().getSimpleName()
                + ", module download " + ("1".equals(ConfigManager.getConfig("ejs_Key_isloadModule_Sucess"))
                ? "answered" : "gave no answer"));
        System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
        // The first child of the activity's root layout is reported as the top bar.
        View topBar = ((ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0);
        System.out.println("top bar " + (topBar.isShown() ? "shown" : "hidden") + ", page "
                + ((ViewPager) activity.findViewById(R.id.wmh_vp)).getCurrentItem() + " in view");
        LinearLayout tabs = (LinearLayout) activity.findViewById(R.id.wmh_ll_tab);
        for (int i = 0; i < activity.mainPages.size(); i++) {
            View tab = tabs.getChildAt(i);
            EJSBean bean = (EJSBean) activity.mainPages.get(i).fragment.getArguments().getSerializable("bean");
            // A page with no tab view, as when a single page leaves the tab bar empty, prints the
            // title from its bean instead.
            System.out.println("tab " + i + ": " + (tab == null ? activity.mainPages.get(i).title
                    : ((TextView) tab.findViewById(R.id.tv_tab)).getText()) + "  " + bean.pageUrl
                    + (tab != null && tab.findViewById(R.id.iv_selected).isShown() ? "  [selected]" : ""));
        }
        View root = activity.getWindow().getDecorView();
        // Drawing needs the decor view already measured and laid out, which setup provides; a
        // width or height of zero makes createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The target folder must already exist, or FileOutputStream throws and this run fails
        // before cleanup.
        try (FileOutputStream out = new FileOutputStream("target/launch-" + run + ".png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Tearing this activity down before the second run means the second launch builds a fresh
        // screen from what is saved.
        controller.pause().stop().destroy();
    }
}
