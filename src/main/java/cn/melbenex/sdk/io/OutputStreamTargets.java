/*
 * Supplies output streams for a primary destination and a backup one.
 */
package cn.melbenex.sdk.io;

import java.io.OutputStream;

public interface OutputStreamTargets {

    OutputStream openPrimary();

    OutputStream openBackup();

}
