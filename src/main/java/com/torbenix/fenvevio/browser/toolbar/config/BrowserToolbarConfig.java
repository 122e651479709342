/*
 * Holds parsed toolbar settings for each screen orientation. The Config.Key annotations bind the
 * JSON keys "portrait" and "landscape" to two view configs. Each of these carries a top bar config
 * and a bottom bar config of the same ToolbarConfig type.
 */
package com.torbenix.fenvevio.browser.toolbar.config;

import com.torbenix.fenvevio.utils.parser.Config;

public class BrowserToolbarConfig {

    @Config.Key("portrait")
    public ToolbarViewConfig portraitConfig;

    @Config.Key("landscape")
    public ToolbarViewConfig landscapeConfig;

    /**
     * top_bar : {}
     * bottom_bar : {}
     */
    public static class ToolbarViewConfig {
        /**
         * Either bar is left null when its key is absent from the JSON.
         */
        @Config.Key("top_bar")
        public ToolbarConfig topBarConfig;
        @Config.Key("bottom_bar")
        public ToolbarConfig bottomBarConfig;
    }

}
