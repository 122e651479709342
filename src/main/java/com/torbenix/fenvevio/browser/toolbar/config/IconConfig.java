/*
 * Icon settings for one toolbar item, read from JSON. ItemView converts the width and height from
 * dp to pixels and looks the icon up by src.
 */
package com.torbenix.fenvevio.browser.toolbar.config;

import android.graphics.Color;

import com.torbenix.fenvevio.utils.parser.Config;

public class IconConfig {


    /**
     * src : wv_toolbox_icon_normal
     * color : #FFFFFF
     * width : 39
     * height : 39
     */

    @Config.Key("src")
    public String iconSrc;
    @Config.Key("color")
    public String iconColor = "#FFFFFF";
    @Config.Key("width")
    public int width;
    @Config.Key("height")
    public int height;


    /**
     * Parses on every call. A string that Color.parseColor can't read, such as "#FFF1", throws
     * IllegalArgumentException instead of falling back to white.
     */
    public int getIconColor() {
        return Color.parseColor(iconColor);
    }
}
