/*
 * Keeps the menus and grouped modules parsed from app data JSON in static fields, which
 * MenuDataManager reads directly. init parses the copy saved in config, and load also takes
 * freshly downloaded JSON.
 */
package com.quaralia.app.data;

import com.google.gson.Gson;
import com.quaralia.app.bean.MenuBean;
import com.quaralia.app.bean.ModuleBean;
import com.quaralia.core.config.ConfigManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 应用数据：菜单与按分组的模块列表，保存在配置项 KEY 中。
 */
public class AppDataManager {
    public static final String KEY = "ejs_app_data";

    /**
     * These start empty, so reads made before init or load see no menus and no groups.
     */
    static List<MenuBean> menus = new ArrayList<MenuBean>();
    static Map<String, List<ModuleBean>> modules = new HashMap<String, List<ModuleBean>>();

    /** 读取已保存的应用数据。 */
    public static void init() {
        load(ConfigManager.getConfig(KEY));
    }

    /** Throws when json is not app data, leaving the loaded data as it was. */
    public static void load(String json) {
        AppData data = new Gson().fromJson(json, AppData.class);
        // A null result or a missing list becomes an empty collection, so menus and modules are
        // never null after a load that succeeds.
        menus = data == null || data.menus == null ? new ArrayList<MenuBean>() : data.menus;
        modules = data == null || data.modules == null ? new HashMap<String, List<ModuleBean>>() : data.modules;
    }

    static class AppData {
        List<MenuBean> menus;
        Map<String, List<ModuleBean>> modules;
    }
}
