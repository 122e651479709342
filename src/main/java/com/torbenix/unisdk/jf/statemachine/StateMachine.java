package com.torbenix.unisdk.jf.statemachine;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import java.util.ArrayList;
import java.util.List;

/**
 * A flat state machine on a thread of its own. The current state gets each message; a transition
 * asked for while handling it runs afterwards (exit, then enter), and the messages deferred until
 * then go to the front of the queue, in the order they came.
 */
public class StateMachine {
    private final String mName;
    private final List<Message> mDeferred = new ArrayList<>();
    private Handler mHandler;
    private State mCurrent;
    private State mDest;

    protected StateMachine(String name) {
        mName = name;
    }

    /** The states are flat (no parents), so a state needs no more than to be named here. */
    public final void addState(State state) {
    }

    public final void setInitialState(State state) {
        mCurrent = state;
    }

    /** Starts the thread and enters the initial state. */
    public void start() {
        HandlerThread thread = new HandlerThread(mName);
        thread.start();
        mHandler = new Handler(thread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (!mCurrent.processMessage(msg)) {
                    unhandledMessage(msg);
                }
                performTransitions();
            }
        };
        mHandler.postAtFrontOfQueue(new Runnable() {
            @Override
            public void run() {
                mCurrent.enter();
                performTransitions();
            }
        });
    }

    public final Message obtainMessage(int what) {
        return Message.obtain(mHandler, what);
    }

    public final void sendMessage(int what) {
        mHandler.sendMessage(obtainMessage(what));
    }

    public final void sendMessage(int what, Object obj) {
        mHandler.sendMessage(Message.obtain(mHandler, what, obj));
    }

    public final void sendMessage(Message msg) {
        mHandler.sendMessage(msg);
    }

    /** Keeps a copy of the message until the next transition; only on the machine's thread. */
    protected final void deferMessage(Message msg) {
        Message copy = Message.obtain(msg);
        copy.setTarget(mHandler);
        mDeferred.add(copy);
    }

    /** Asks for a transition once the message being handled is done; only on the machine's thread. */
    protected final void transitionTo(IState dest) {
        mDest = (State) dest;
    }

    protected void unhandledMessage(Message msg) {
    }

    private void performTransitions() {
        boolean moved = false;
        while (mDest != null) {
            State dest = mDest;
            mDest = null;
            mCurrent.exit();
            mCurrent = dest;
            mCurrent.enter();
            moved = true;
        }
        if (moved) {
            for (int i = mDeferred.size() - 1; i >= 0; i--) {
                mHandler.sendMessageAtFrontOfQueue(mDeferred.get(i));
            }
            mDeferred.clear();
        }
    }
}
