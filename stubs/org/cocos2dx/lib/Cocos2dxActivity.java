/*
 * Stand-in for the cocos2d-x engine's Cocos2dxActivity (the engine is not part of this project).
 * It keeps only what the tree uses: the static context, the virtual-button switch and the GL
 * thread on which the engine's Lua side runs; the lifecycle methods are Activity's own. Once the
 * activity first resumes (the engine's GL surface is up), the engine's native side starts Lua
 * (Cocos2dxEngine).
 */
package org.cocos2dx.lib;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;

public abstract class Cocos2dxActivity extends Activity {
    private static Context sContext;
    private static Handler sGLHandler;
    private boolean mEnableVirtualButton = true;
    private boolean mLuaStarted = false;

    public static Context getContext() {
        return sContext;
    }

    public void setEnableVirtualButton(boolean value) {
        mEnableVirtualButton = value;
    }

    /** The engine runs its GL and Lua work on one thread of its own; so does the stand-in. */
    public void runOnGLThread(Runnable runnable) {
        synchronized (Cocos2dxActivity.class) {
            if (sGLHandler == null) {
                HandlerThread glThread = new HandlerThread("GLThread");
                glThread.start();
                sGLHandler = new Handler(glThread.getLooper());
            }
        }
        sGLHandler.post(runnable);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sContext = this;
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (!mLuaStarted) {
            mLuaStarted = true;
            Cocos2dxEngine.startLua(this);
        }
    }
}
