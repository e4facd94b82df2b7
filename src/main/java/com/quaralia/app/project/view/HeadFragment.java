/*
 * Replaces the web page's navigation bar with a header image once the activity is created, unless
 * configuration turns the header off. newInstance packs the page bean into the fragment arguments.
 * The image URL comes from configuration and is resolved against the H5 entry URL when it is
 * relative.
 */
package com.quaralia.app.project.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.quaralia.app.R;
import com.quaralia.core.config.ConfigManager;
import com.quaralia.core.application.AppResources;
import com.quaralia.ejs.bean.EJSBean;
import com.quaralia.ejs.view.EJSWebFragment;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 带头部图片标题栏的EJS页面Fragment。
 */

public class HeadFragment extends EJSWebFragment {

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // 设置顶部标题栏
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.head_view, null);
        ImageView head_image = (ImageView) view.findViewById(R.id.wmh_head_iv);
        String head_url = ConfigManager.getConfig("head-url");
        // The value "0" turns the header off: returning here leaves the default navigation bar
        // untouched, with its back button and title still shown.
        if (head_url.equals("0")) {
            return;
        }
        getPageControl().getNbBar().setCustomView(view);
        getPageControl().getNbBar().hideBackButton();
        getPageControl().getNbBar().hideTitle();

        // Any value containing "http" counts as absolute; otherwise a value such as "img/head.png"
        // becomes the h5-enter-url value followed by "img/head.png".
        if (!head_url.contains("http")) {
            head_url = ConfigManager.getConfig("h5-enter-url") + head_url;
        }

        // The bundled img_head drawable is shown while the image loads and stays in place if
        // loading fails.
        ImageLoader.getInstance().displayImage(head_url, head_image, new DisplayImageOptions.Builder()
                .showImageOnLoading(AppResources.getDrawable(R.drawable.img_head))
                .showImageOnFail(AppResources.getDrawable(R.drawable.img_head)).build());

    }


    /**
     * EJSWebFragment携带EJSBean构造参数
     */
    public static HeadFragment newInstance(EJSBean bean) {
        HeadFragment fragment = new HeadFragment();
        Bundle b = new Bundle();
        // The bean is stored under the key "bean" in the fragment arguments, so it is kept with
        // the fragment.
        b.putSerializable("bean", bean);
        fragment.setArguments(b);
        return fragment;
    }

}
