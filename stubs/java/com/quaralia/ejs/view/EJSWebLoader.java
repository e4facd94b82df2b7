// Stands in for the app framework's web page activity: shows an EJSWebFragment for the "bean"
// extra.
package com.quaralia.ejs.view;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

public class EJSWebLoader extends FragmentActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            EJSWebFragment fragment = new EJSWebFragment();
            fragment.setArguments(getIntent().getExtras());
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
        }
    }
}
