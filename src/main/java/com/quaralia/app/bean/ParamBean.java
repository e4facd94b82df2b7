/*
 * A name and value pair from the params list of a menu or module.
 */
package com.quaralia.app.bean;

public class ParamBean {
    public String name;
    public String value;
}
