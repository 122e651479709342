/*
 * Joins the ISDK call interface with the JSHandler receiving side.
 */
package com.torbenix.fenvevio.lua.channel;

import com.torbenix.fenvevio.JSHandler;
import com.torbenix.fenvevio.lua.export.ISDK;

public abstract class Channel implements ISDK, JSHandler {
}
