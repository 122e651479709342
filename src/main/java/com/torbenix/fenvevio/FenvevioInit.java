/*
 * Runs SDK start-up: a privacy agreement check, then system info setup, SDK initialisation through
 * SDKProxy and broadcast manager setup. Progress goes to the SDKEventHandler as event 100 when the
 * agreement is accepted and as event 101, carrying result (and msg on failure), when init
 * finishes. The outcome also reaches an InitListener through a handshake: whichever of the result
 * and the listener arrives first is kept in a static field until the other appears, and it is
 * cleared once delivered. isIniting stops overlapping init calls.
 */
package com.torbenix.fenvevio;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.zenmerel.bridge.AGPEjoyEnv;
import com.torbenix.fenvevio.broadcast.BroadcastManager;
import com.torbenix.fenvevio.export.SDKEventHandler;
import com.torbenix.fenvevio.shortcut.EjoyShortcutManager;
import com.torbenix.unisdk.SDKDelegate;
import com.torbenix.unisdk.SDKProxy;
import com.torbenix.unisdk.privacy.AgreementCheck;
import com.torbenix.unisdk.privacy.Checker;

import java.util.HashMap;
import java.util.Map;

public class FenvevioInit {
    private final static String TAG = "FenvevioInit";

    private static boolean isIniting = false;

    /**
     * Holds a finished result only while no listener is waiting.
     */
    private static FenvevioInit.InitResult initResult;

    private static FenvevioInit.InitListener initListener;


    public static class InitResult {
        boolean isSucc; // 初始化是否成功
        int errorCode; // 初始化失败时的错误码
        String errorMsg; // 错误的提示文案
    }

    public interface InitListener {
        void onSuccess();

        void onFailure(int error, String msg);
    }

    static void init(Activity activity, SDKDelegate delegate, SDKEventHandler eventHandler) {
        // When the shortcut VM activity was stopped, the stored result and the in-progress flag
        // are reset, so initialisation runs again from the start.
        boolean ret = EjoyShortcutManager.stopShortcutVMActivity(activity);
        if (ret) {
            Log.i(TAG, "hadClearSDKVM");
            FenvevioInit.initResult = null;
            isIniting = false;
        }
        // Replays a stored success as event 101 without initialising again. This needs an event
        // handler, and there is no stored result once a listener has consumed it.
        if (FenvevioInit.initResult != null && FenvevioInit.initResult.isSucc && eventHandler != null) {
            Log.i(TAG, "fenvevio has inited succ, callback");
            Map<String, Object> pcb= new HashMap<>();
            pcb.put("result", true);
            eventHandler.onEvent(101, pcb);
            return;
        }
        // A call made while init is running returns with no callback, so its handler receives
        // neither event 100 nor event 101.
        if (FenvevioInit.isIniting) {
            Log.i(TAG, "fenvevio isIniting return");
            return;
        }
        FenvevioInit.isIniting = true;
        FenveVioPrivacyManager.prepareBeforeAgreement();
        AgreementCheck.getInstance().checkShowAgreement(activity, new Checker.CheckCallback() {
            @Override
            public void onFinish() {
                AGPEjoyEnv.setPrivacyAgreed(true);
                if (eventHandler != null) {
                    Map<String, Object> pcb= new HashMap<>();
                    pcb.put("result", true);
                    eventHandler.onEvent(100, pcb);
                }
                Log.i(TAG, "fenvevio utdid=" + EjoySysinfo.getUtdid());
                EjoySysinfo.init(activity);
                SDKProxy.getInstance().init(activity, new com.torbenix.unisdk.InitListener() {
                    @Override
                    public void onInitSuccess(String s) {
                        FenvevioInit.InitResult ret = new InitResult();
                        ret.isSucc = true;
                        setInitResult(ret);
                        if (eventHandler != null) {
                            Map<String, Object> pcb= new HashMap<>();
                            pcb.put("result", true);
                            eventHandler.onEvent(101, pcb);
                        }
                    }

                    @Override
                    public void onInitFailure(String s, String errorMsg) {
                        InitResult ret = new InitResult();
                        ret.isSucc = false;
                        // Failures report error code 0; only errorMsg tells them apart.
                        ret.errorCode = 0;
                        ret.errorMsg = errorMsg;
                        setInitResult(ret);
                        if (eventHandler != null) {
                            Map<String, Object> pcb= new HashMap<>();
                            pcb.put("result", false);
                            if (!TextUtils.isEmpty(errorMsg)) {
                                pcb.put("msg", errorMsg);
                            }
                            eventHandler.onEvent(101, pcb);
                        }
                    }
                }, delegate);

                /**
                 * 初始化广播管理器,监听重大事件
                 */
                BroadcastManager.getInstance().init(activity);
            }
        });
    }

    /**
     * If a result is already stored, it is delivered now and cleared, which also ends isIniting.
     * Otherwise the listener waits for setInitResult and replaces any listener that was already
     * waiting.
     */
    static void setInitListener(InitListener listener) {
        if (FenvevioInit.initResult != null) {
            if (FenvevioInit.initResult.isSucc) {
                listener.onSuccess();
            } else {
                listener.onFailure(FenvevioInit.initResult.errorCode, FenvevioInit.initResult.errorMsg);
            }
            FenvevioInit.initResult = null;
            FenvevioInit.isIniting = false;
        } else {
            initListener = listener;
        }
    }

    /**
     * Delivers the result to a waiting listener and drops that listener, or stores the result for
     * a later setInitListener. Either way init is no longer in progress, so a later init call
     * starts again unless a stored success short-circuits it.
     */
    private static void setInitResult(FenvevioInit.InitResult ret) {
        if (initListener != null) {
            if (ret.isSucc) {
                initListener.onSuccess();
            } else {
                initListener.onFailure(ret.errorCode, ret.errorMsg);
            }
            initListener = null;
        } else {
            initResult = ret;
        }
        isIniting = false;
    }
}
