/*
 * One module entry, listed by group under the modules map of app data.
 */
package com.quaralia.app.bean;

import java.util.List;

public class ModuleBean {
    public String modulename;
    public LoadBean loadBean;
    public List<ParamBean> params;
}
