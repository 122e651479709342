/*
 * Contract for the browser's top bar: title text, close-button click listener and close-button
 * visibility, implemented by both shown navbars.
 */
package com.torbenix.fenvevio.browser;

import android.view.View;

public interface BrowserNavbar {


    /**
     * 设置标题
     */
    void setTitle(String title);

    /**
     * 设置关闭按钮事件
     */
    void setOnCloseButtonClickListener(View.OnClickListener l);

    /**
     * 是否显示关闭按钮
     */
    void showCloseBtn(boolean show);
}
