// Stands in for the app framework's marker of a class whose static methods are JS APIs.
package com.quaralia.ejs.jsbridge;

public interface IBridgeImpl {
}
