// Stands in for the app framework's network callback.
package com.quaralia.core.net;

public interface NetCallback {
    void onDataLoaded(Object data);
}
