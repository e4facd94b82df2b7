/*
 * Connects WMHMainActivity's pager and bottom-bar fields to the views with ids wmh_vp and
 * wmh_ll_bottom inside source, and unbind clears both fields again.
 */
package com.quaralia.app.project.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quaralia.app.R;
import com.quaralia.ui.widget.viewpager.EpointViewPager;

public class WMHMainActivity_ViewBinding implements Unbinder {
  private WMHMainActivity target;

  @UiThread
  public WMHMainActivity_ViewBinding(WMHMainActivity target, View source) {
    this.target = target;

    // If the id is missing or the view has another type, this fails with a message naming the
    // field.
    target.pagerContainer = Utils.findRequiredViewAsType(source, R.id.wmh_vp, "field 'pagerContainer'", EpointViewPager.class);
    target.wmhLlBottom = Utils.findRequiredViewAsType(source, R.id.wmh_ll_bottom, "field 'wmhLlBottom'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WMHMainActivity target = this.target;
    // target is set to null after the first unbind, so a second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.pagerContainer = null;
    target.wmhLlBottom = null;
  }
}
