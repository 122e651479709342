/*
 * Holds four mutable edge values plus a gravity, each defaulting to -1.
 */
package vng.com.sdk.internal

class EdgeInsets(
    var left: Int = -1,
    var top: Int = -1,
    var right: Int = -1,
    var bottom: Int = -1,
    var gravity: Int = -1
)
