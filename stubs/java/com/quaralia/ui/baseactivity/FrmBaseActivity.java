// Stands in for the app framework's base activity: a nav bar over a content area.
package com.quaralia.ui.baseactivity;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.widget.FrameLayout;

import com.quaralia.ui.baseactivity.control.PageControl;
import com.quaralia.ui.widget.toast.ToastUtil;

import butterknife.ButterKnife;

public class FrmBaseActivity extends FragmentActivity {
    protected PageControl pageControl;
    private FrameLayout content;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        content = new FrameLayout(this);
        pageControl = new PageControl(this, content);
        setContentView(pageControl.rootView);
    }

    public void setLayout(int layoutId) {
        getLayoutInflater().inflate(layoutId, content, true);
        ButterKnife.bind(this);
    }

    public Context getContext() {
        return this;
    }

    public void toast(String message) {
        ToastUtil.showToast(this, message);
    }

    protected boolean isSwipeBackEnabled() {
        return true;
    }
}
