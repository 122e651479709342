/*
 * Lets a toolbar take new settings either as a raw JSON string or as an already parsed config.
 */
package com.torbenix.fenvevio.browser.toolbar;

import com.torbenix.fenvevio.browser.toolbar.config.ToolbarConfig;

public interface ConfigUpdatable {

    void updateConfig(String config);

    void updateConfig(ToolbarConfig config);

}
