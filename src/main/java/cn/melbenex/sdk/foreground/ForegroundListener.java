/*
 * Callback for ForegroundMonitor changes: 0 is foreground, 1 background and 2 stopped.
 */
package cn.melbenex.sdk.foreground;

public interface ForegroundListener {
    void onStateChanged(int state);
}
