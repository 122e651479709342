/*
 * Settings for one toolbar bar: whether it is shown, its background colour string and its list of
 * item configs.
 */
package com.torbenix.fenvevio.browser.toolbar.config;

import com.torbenix.fenvevio.utils.parser.Config;

import java.util.List;

public class ToolbarConfig {


    /**
     * visible : true
     * background_color : #EEEEEE
     * items : []
     */

    @Config.Key("visible")
    public boolean visible = true;
    @Config.Key("background_color")
    public String backgroundColor;

    @Config.Key("items")
    public List<ItemConfig> itemList;
}
