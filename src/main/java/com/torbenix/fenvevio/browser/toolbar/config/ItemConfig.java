/*
 * Settings for one toolbar item: an action type string, optional icon and title settings, and
 * layout hints. Because it extends ToolbarConfig, an item also carries visible, background_color
 * and its own items list.
 */
package com.torbenix.fenvevio.browser.toolbar.config;

import com.torbenix.fenvevio.utils.parser.Config;

import org.json.JSONObject;

public class ItemConfig extends ToolbarConfig {

    /**
     * type : reload
     * icon : {"src":"wv_toolbox_icon_normal","color":"#FFFFFF","width":39,"height":39}
     * title : {"text":"navigator","font":"PingFangSC-Regul","color":"#FFFFFF","font_size":13,"bold":false}
     * ext : {}
     */

    @Config.Key("type")
    public String type;

    @Config.Key("icon")
    public IconConfig iconConfig;
    @Config.Key("title")
    public TitleConfig titleConfig;

    /**
     * Kept as a raw JSONObject, so its contents are not checked when the config is parsed.
     */
    @Config.Key("ext")
    public JSONObject ext;

    @Config.Key("use_h5_title")
    public boolean useH5Title;

    /**
     * Kept as a plain string, not an Align value. Its default is "LEFT", the Align constant's
     * name.
     */
    @Config.Key("align")
    public String align = Align.LEFT.name();

    @Config.Key("align_padding")
    public int alignPadding;



}
