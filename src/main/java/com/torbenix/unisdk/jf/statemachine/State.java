package com.torbenix.unisdk.jf.statemachine;

import android.os.Message;

/** A state that does nothing on enter and exit and handles no message until a subclass does. */
public abstract class State implements IState {

    @Override
    public void enter() {
    }

    @Override
    public void exit() {
    }

    @Override
    public boolean processMessage(Message msg) {
        return NOT_HANDLED;
    }

    @Override
    public String getName() {
        return getClass().getSimpleName();
    }
}
