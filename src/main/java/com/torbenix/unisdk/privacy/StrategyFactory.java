/*
 * Builds the Checker for a privacy strategy and the agreement UI it shows. LUA gives a checker
 * whose check() blocks non-main threads on a one-shot latch until the agreement dialog finishes;
 * every other strategy gives a checker whose check() does nothing and whose show() launches
 * AgreementActivity, handing it the callback through a static field.
 */
package com.torbenix.unisdk.privacy;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.util.Log;

import java.util.concurrent.CountDownLatch;

public class StrategyFactory {

    public interface IAgreementContent {
        void show();
    }

    public static IAgreementContent genAgreementContent(Activity activity, Checker.CheckCallback callback) {
        return new EjoyAgreementContent(activity, callback);
    }

    public static Checker genChecker(PrivacyStrategy strategyEnum) {
        Checker checker;
        switch (strategyEnum) {
            case LUA:
                checker = new LuaBlocker();
                break;
            default:
                checker = new ActivityBlocker();
                break;
        }
        return checker;
    }



    private static final class LuaBlocker implements Checker {
        /**
         * One-shot: once counted down, every later check() returns immediately.
         */
        private CountDownLatch mLuaBlockLatch = new CountDownLatch(1);

        @Override
        public void check() {
            Log.d("LuaBlocker#check", "tryLock");
            // 主线程不等待，只在非主线程等待解锁
            if (Thread.currentThread() != Looper.getMainLooper().getThread()) {
                // The main thread must not wait, since the dialog that opens the latch runs there;
                // an interrupt just ends the wait.
                Log.d("LuaBlocker#check", "await");
                try {
                    mLuaBlockLatch.await();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }

        public void releaseBlockLua() {
            Log.d("LuaBlocker#check", "releaseLock");
            mLuaBlockLatch.countDown();
        }

        @Override
        public void show(Activity attach, final CheckCallback callback) {
            Log.d("LuaBlocker#show", "AgreementContent show");
            StrategyFactory.genAgreementContent(attach, new CheckCallback() {
                @Override
                public void onFinish() {
                    // Waiting callers are released before the outer callback runs.
                    releaseBlockLua();
                    callback.onFinish();
                }
            }).show();
        }
    }

    private static final class ActivityBlocker implements Checker {

        @Override
        public void check() {
            Log.d("ActivityBlocker#check", "do nothing");
            // do nothing
        }

        @Override
        public void show(Activity attach, CheckCallback callback) {
            Log.d("ActivityBlocker#show", "startActivity");
            // The callback reaches the activity through a static field, not through the intent.
            AgreementActivity.callback = callback;
            attach.startActivity(new Intent(attach, AgreementActivity.class));
        }
    }
}
