/*
 * Names the actions a toolbar item can trigger, and turns a config's type string into one of them.
 */
package com.torbenix.fenvevio.browser.toolbar.config;

import java.util.Locale;

public enum ActionType {
    // 显示标题
    SPACE, TITLE,
    //工具箱
    TOOLBOX,
    // 刷新
    RELOAD,
    //分享
    SHARE,
    //创建悬浮窗
    FLOAT_WINDOW,
    //后退
    BACKWARD,
    //前进
    FORWARD,
    //关闭webview
    CLOSE;

    public static ActionType valueFrom(String type) {
        // Locale.ROOT keeps parsing independent of the device language. A null type throws inside
        // the try and lands in the catch, as does an unknown name such as "zoom", so both fall
        // back to SPACE.
        try {
            return ActionType.valueOf(type.toUpperCase(Locale.ROOT));
        } catch (Exception e) {
            return SPACE;
        }
    }

}
