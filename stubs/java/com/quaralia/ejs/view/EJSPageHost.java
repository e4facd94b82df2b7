// Stands in for the app framework's host of a web page, handed to every JS API call.
package com.quaralia.ejs.view;

import com.quaralia.ui.baseactivity.control.PageControl;

public interface EJSPageHost {
    PageControl getPageControl();
}
