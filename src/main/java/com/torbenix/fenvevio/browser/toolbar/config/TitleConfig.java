/*
 * Text settings for an item's title. These are the text, font, colour, size in sp, boldness and
 * alignment. The two getters turn the colour string into a colour int and the size into pixels.
 */
package com.torbenix.fenvevio.browser.toolbar.config;

import android.content.Context;
import android.graphics.Color;

import com.torbenix.fenvevio.scan.qrcode.core.utils.DisplayUtil;
import com.torbenix.fenvevio.utils.parser.Config;

public class TitleConfig {
    /**
     * Defaults to lower-case "left", unlike ItemConfig's "LEFT".
     */
    @Config.Key("align")
    public String align = "left";

    /**
     * text : navigator
     * font : PingFangSC-Regul
     * color : #FFFFFF
     * font_size : 13
     * bold : false
     */

    @Config.Key("text")
    public String text;
    @Config.Key("font")
    public String fontFamily;
    @Config.Key("color")
    public String textColor = "#FFFFFF";
    /**
     * Stays 0 when absent. ItemView then falls back to 13 sp.
     */
    @Config.Key("font_size")
    public int textSize;
    @Config.Key("bold")
    public boolean isBold;

    public int getTextColor() {
        return Color.parseColor(textColor);
    }

    /**
     * Converts sp to pixels through DisplayUtil. For example, 13 sp at a font scale of 2 gives
     * about 26 px.
     */
    public int getTextSize(Context context) {
        return DisplayUtil.sp2px(context, textSize);
    }
}
