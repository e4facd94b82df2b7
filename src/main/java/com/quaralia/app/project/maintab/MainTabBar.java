/*
 * Builds and drives a bottom tab bar. setTabs inflates one item per tab bean into the container's
 * tab layout, loads each icon from a URL or a resource ID, and reports clicks to a listener by
 * index. Each item view carries its TabViewHolder as its tag, so later calls such as selectTab,
 * setBadgeCount and setTipsVisible find a tab by its child position in that layout. With fewer
 * than two tabs the container is hidden, and every later update returns early because each one
 * checks isContainerVisible first.
 */
package com.quaralia.app.project.maintab;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quaralia.app.R;
import com.quaralia.app.bean.MainPageBean;
import com.quaralia.ui.widget.BadgeView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class MainTabBar {
    private Context context;
    private LinearLayout tabLayout;
    private LinearLayout container;
    private int selectedColor;
    private int unselectedColor = Color.GRAY;
    private List<MainPageBean> tabs;


    public MainTabBar(Context context) {
        this.context = context;
    }

    /**
     * 初始化底部自定义tab图标和标题
     */
    public void setTabs(LinearLayout container, List<MainPageBean> tabs, final OnTabClickListener listener) {
        this.container = container;
        this.tabs = tabs;
        // Looked up before the size check, so getTabCount still works and returns zero when the
        // bar is hidden.
        tabLayout = (LinearLayout) container.findViewById(R.id.wmh_ll_tab);
        // With zero or one tab no views are added and the whole container is hidden; a single-tab
        // list, for example, leaves tabLayout empty.
        if (tabs.size() < 2) {
            container.setVisibility(View.GONE);
            return;
        }
        for (int i = 0; i < tabs.size(); i++) {
            MainPageBean bean = tabs.get(i);
            View adapterView = View.inflate(context, R.layout.wpl_maintab_adapter, null);
            TabViewHolder holder = new TabViewHolder();
            holder.selectedIcon = (ImageView) adapterView.findViewById(R.id.iv_selected);
            holder.unselectedIcon = (ImageView) adapterView.findViewById(R.id.iv_unselected);
            holder.titleView = (TextView) adapterView.findViewById(R.id.tv_tab);
            // The title view stores the tab index, and the click handler reads it back from here
            // instead of capturing i.
            holder.titleView.setTag(i);
            holder.tipsView = adapterView.findViewById(R.id.tips);
            holder.badgeView = (BadgeView) adapterView.findViewById(R.id.tv_tips);
            // The red-dot tip always starts hidden, whatever the bean holds; only setTipsVisible
            // shows it.
            holder.tipsView.setVisibility(View.INVISIBLE);
            holder.titleView.setText(bean.title);
            // A non-empty URL wins over the resource ID; a null or empty URL falls back to the
            // bundled image.
            if (bean.selectedImageUrl != null && !bean.selectedImageUrl.isEmpty()) {
                ImageLoader.getInstance().displayImage(bean.selectedImageUrl, holder.selectedIcon);
            } else {
                holder.selectedIcon.setImageResource(bean.selectedImageId);
            }
            if (bean.unselectedImageUrl != null && !bean.unselectedImageUrl.isEmpty()) {
                ImageLoader.getInstance().displayImage(bean.unselectedImageUrl, holder.unselectedIcon);
            } else {
                holder.unselectedIcon.setImageResource(bean.unselectedImageId);
            }

            setBadgeText(holder.badgeView, bean.tips);

            // Weight 1 on every item splits the bar width equally among the tabs.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 1);
            adapterView.setLayoutParams(layoutParams);
            // getTabHolder casts this tag back, so this view must stay the direct child added to
            // tabLayout below.
            adapterView.setTag(holder);
            tabLayout.addView(adapterView);
            adapterView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int index = (int) view.findViewById(R.id.tv_tab).getTag();
                    if (listener != null) {
                        listener.onTabClick(index);
                    }
                }
            });
        }
    }



    /**
     * Relies on child order matching tab order; an index outside 0 to getTabCount()-1 makes
     * getChildAt return null, and the dereference then throws.
     */
    public TabViewHolder getTabHolder(int index) {
        return (TabViewHolder) tabLayout.getChildAt(index).getTag();
    }

    /**
     * Dispatches on the runtime type: a Boolean toggles the dot, an Integer sets the badge count,
     * and any other value, null included, is ignored.
     */
    public void setTipsValue(int index, Object data) {
        if (data instanceof Boolean) {
            setTipsVisible(index, (Boolean) data);
        } else if (data instanceof Integer) {
            setBadgeCount(index, (int) data);
        }
    }

    public void setBadgeCount(int index, int count) {
        if (!isContainerVisible()) {
            return;
        }
        if (index >= getTabCount() || index <= -1) {
            return;
        }
        TabViewHolder holder = getTabHolder(index);
        if (holder != null) {
            setBadgeText(holder.badgeView, count);
        }
    }

    public void setTipsVisible(int index, boolean visible) {
        if (!isContainerVisible()) {
            return;
        }
        if (index >= getTabCount() || index <= -1) {
            return;
        }
        TabViewHolder holder = getTabHolder(index);
        if (holder != null) {
            setViewVisible(holder.tipsView, visible);
        }
    }

    public boolean isContainerVisible() {
        return container.getVisibility() == View.VISIBLE;
    }


    private void setViewVisible(View view, boolean visible) {
        view.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * Counts below 1 hide the badge, and higher counts show it capped at 99+; for example, 7 shows
     * "7" and 150 shows "99+".
     */
    private void setBadgeText(TextView tv, int count) {
        if (count < 1) {
            tv.setVisibility(View.INVISIBLE);
        } else {
            tv.setVisibility(View.VISIBLE);
            if (count > 99) {
                tv.setText("99+");
            } else {
                tv.setText(String.valueOf(count));
            }
        }
    }

    public int getTabCount() {
        return tabLayout.getChildCount();
    }

    /**
     * For the matching tab the selected icon is shown and the unselected one hidden; every other
     * tab gets the reverse plus the unselected title color. An index outside the range leaves
     * every tab unselected.
     */
    public void selectTab(int index) {
        if (!isContainerVisible()) {
            return;
        }

        for (int i = 0; i < getTabCount(); i++) {
            TabViewHolder holder = getTabHolder(i);
            if (i == index) {
                holder.unselectedIcon.setVisibility(View.GONE);
                holder.selectedIcon.setVisibility(View.VISIBLE);
                // a selected color of 0 leaves the title color unchanged
                if (selectedColor != 0) {
                    holder.titleView.setTextColor(selectedColor);
                }
            } else {
                holder.unselectedIcon.setVisibility(View.VISIBLE);
                holder.selectedIcon.setVisibility(View.GONE);
                holder.titleView.setTextColor(unselectedColor);
            }
        }
    }

    /**
     * Also resets the unselected color, so it is gray after every call.
     */
    public void setColors(int selectedColor) {
        this.selectedColor = selectedColor;
        this.unselectedColor = Color.GRAY;
    }



    public interface OnTabClickListener {
        void onTabClick(int index);
    }

    public class TabViewHolder {
        ImageView selectedIcon, unselectedIcon;
        TextView titleView;
        View tipsView;
        BadgeView badgeView;
    }

}
