/*
 * Positions for an item's title relative to its icon; ItemConfig's align setting defaults to the
 * LEFT name.
 */
package com.torbenix.fenvevio.browser.toolbar.config;

public enum Align {
    LEFT, TOP, RIGHT, BOTTOM, CENTER
}
