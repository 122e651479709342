/*
 * Contract for one state-machine state: enter, process messages returning HANDLED or NOT_HANDLED,
 * exit.
 */
package com.torbenix.unisdk.jf.statemachine;

import android.os.Message;

public interface IState {
    boolean HANDLED = true;
    boolean NOT_HANDLED = false;
    void enter();
    boolean processMessage(Message msg);
    void exit();
    String getName();
}
