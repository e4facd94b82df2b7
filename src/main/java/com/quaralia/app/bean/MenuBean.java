/*
 * One menu entry, as Gson reads it from the menus list of app data.
 */
package com.quaralia.app.bean;

import java.util.List;

public class MenuBean {
    public String menuname;
    public LoadBean loadBean;
    public List<ParamBean> params;
}
