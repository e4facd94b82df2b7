/*
 * Each init call starts its own thread and its own fetch, and nothing stops two of them running at
 * once. The callback field is read only when the result reaches the main thread, so a callback set
 * after init still gets the data if it is set before that moment.
 */
package com.quaralia.app.widget.modulecard;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.quaralia.app.data.AppDataManager;
import com.quaralia.core.config.ConfigManager;
import com.quaralia.core.net.NetCallback;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;

/**
 * 功能卡片管理类：在后台从配置项 module-url 下载应用数据，保存并重新加载，
 * 然后在主线程回调 onDataLoaded。下载失败时不回调。
 */
public class ModuleCardManager {
    private NetCallback callback;

    public void setCallback(NetCallback callback) {
        this.callback = callback;
    }

    public void init(Context context) {
        final String url = ConfigManager.getConfig("module-url");
        new Thread(new Runnable() {
            @Override
            public void run() {
                // A malformed or unreachable URL, a read error and JSON that does not parse all
                // end in the catch, so nothing is saved and the callback is not called.
                try (InputStream in = new URL(url).openStream()) {
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    byte[] buffer = new byte[8192];
                    // The stream is read in 8 KB chunks until read returns -1; only the n bytes
                    // actually read go into the buffer.
                    for (int n; (n = in.read(buffer)) != -1; ) {
                        out.write(buffer, 0, n);
                    }
                    final String json = out.toString("UTF-8");
                    // Parsing comes before saving, so JSON that fails to parse is never written to
                    // config, and the saved copy is what AppDataManager.init reads on the next
                    // start.
                    AppDataManager.load(json);
                    ConfigManager.setConfig(AppDataManager.KEY, json);
                    // By the time this posted task runs, the in-memory lists have already been
                    // replaced on the background thread; only the notification moves to the main
                    // thread.
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            if (callback != null) {
                                callback.onDataLoaded(json);
                            }
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }
}
