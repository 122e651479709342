/*
 * An empty class with no fields or methods; nothing here defines a toolbar action.
 */
package com.torbenix.fenvevio.browser.toolbar;

@SuppressWarnings("unused")
public class Actions {
}
