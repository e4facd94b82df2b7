/*
 * Read-only access to what AppDataManager last loaded; each call returns the shared live
 * collection, so a later load changes what later calls see.
 */
package com.quaralia.app.data;

import com.quaralia.app.bean.MenuBean;
import com.quaralia.app.bean.ModuleBean;

import java.util.List;

public class MenuDataManager {
    /** 底部菜单，没有时为空列表。 */
    public static List<MenuBean> getMenuList() {
        return AppDataManager.menus;
    }

    /** 该分组的模块，没有时为null。 */
    public static List<ModuleBean> getModuleList(String group) {
        // An unknown group and a group missing from the JSON both give null, because the map has
        // no entry for them.
        return AppDataManager.modules.get(group);
    }
}
