/*
 * Holds h5Enter, the page entry that Gson fills in from app data.
 */
package com.quaralia.app.bean;

/**
 * 菜单或模块的页面入口。
 */
public class LoadBean {
    public String h5Enter;
}
