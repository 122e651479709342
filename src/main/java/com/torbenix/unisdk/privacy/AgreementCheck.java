/*
 * Decides whether the user must still accept the privacy agreement and, if so, hands blocking and
 * display to a Checker chosen by the configured strategy. The flag mAgreementCheckPassed is static
 * and shared by the singleton and by the static hasAgreed(Context), so either can set it.
 * checkShowAgreement either finishes at once or shows the agreement and, when the delegate reports
 * completion, stores the agreed marker, sets the flag and forwards the callback. With no delegate,
 * check() and show() do nothing.
 */
package com.torbenix.unisdk.privacy;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.torbenix.fenvevio.EjoyPreference;
import com.torbenix.fenvevio.FenveVio;
import com.torbenix.fenvevio.utils.LogUtil;
import com.torbenix.unisdk.SDKProxy;

import org.json.JSONObject;

public class AgreementCheck implements Checker {
    private Checker mChecker = null;

    /**
     * Static so the Context-based hasAgreed can set it before the singleton exists; once true,
     * only the constructor can assign it again.
     */
    private static boolean mAgreementCheckPassed = false;

    private static class SingletonHolder {
        private static final AgreementCheck INSTANCE = new AgreementCheck();
    }

    public static final AgreementCheck getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private AgreementCheck() {
        JSONObject fenvevioObj = SDKProxy.getInstance().getFenvevioObj(FenveVio.getInstance().getCtx());
        if (fenvevioObj == null) {
            fenvevioObj = new JSONObject();
        }
        boolean enable_permission_agreement = fenvevioObj.optBoolean(META_KEY_ENABLE_PERMISSION_AGREEMENT, false);
        // The stored integer is mapped through PrivacyStrategy.valueOf; when the key is absent,
        // LUA's ordinal is the default.
        PrivacyStrategy strategy = PrivacyStrategy.valueOf(fenvevioObj.optInt(META_KEY_PRIVACY_AGREEMENT_STRATEGY, PrivacyStrategy.LUA.ordinal()));
        String hasAgreed = EjoyPreference.getString(PREF_KEY_AGREEMENT_HAS_AGREED, "");

        // Passes when the feature is disabled, which is the default when the key is missing, or
        // when any non-empty marker is stored; e.g. enabled with "1" stored passes, enabled with
        // nothing stored does not.
        mAgreementCheckPassed = !enable_permission_agreement || !TextUtils.isEmpty(hasAgreed);

        if (!mAgreementCheckPassed) {
            mChecker = StrategyFactory.genChecker(strategy);
        }
    }

    /**
     * Usable before the singleton exists; reads the "fenvevio" preferences file directly through
     * the given context.
     */
    public static boolean hasAgreed(Context context) {
        if (mAgreementCheckPassed) {
            return true;
        }

        JSONObject fenvevioObj = SDKProxy.getInstance().getFenvevioObj(context);
        if (fenvevioObj == null) {
            fenvevioObj = new JSONObject();
        }
        boolean enable_permission_agreement = fenvevioObj.optBoolean(META_KEY_ENABLE_PERMISSION_AGREEMENT, false);

        String hasAgreed = context.getSharedPreferences("fenvevio", Context.MODE_PRIVATE).getString(PREF_KEY_AGREEMENT_HAS_AGREED, "");
        mAgreementCheckPassed = !enable_permission_agreement || !TextUtils.isEmpty(hasAgreed);
        return mAgreementCheckPassed;
    }

    @Override
    public void check() {
        LogUtil.d(TAG, "隐私协议检查");
        if (mChecker != null) {
            mChecker.check();
        }
    }

    public void checkShowAgreement(final Activity activity, final CheckCallback callback) {
        LogUtil.d(TAG, "checkShowAgreement begin");
        if (hasAgreed()) {
            LogUtil.d(TAG, "agreement passed, return");
            callback.onFinish();
        } else {
            show(activity, new CheckCallback() {
                @Override
                public void onFinish() {
                    // Persisted before the flag and callback, so a later constructor finds the
                    // marker and creates no delegate.
                    EjoyPreference.setString(PREF_KEY_AGREEMENT_HAS_AGREED, "1");
                    mAgreementCheckPassed = true;
                    callback.onFinish();
                }
            });
        }
    }

    public boolean hasAgreed() {
        return mAgreementCheckPassed;
    }


    @Override
    public void show(Activity activity, CheckCallback callback) {
        if (mChecker != null) {
            mChecker.show(activity, callback);
        }
    }


    private static final String TAG = "AgreementCheck";

    private static final String PREF_KEY_AGREEMENT_HAS_AGREED = "pref_key_fenvevio_agreement_showed";

    private static final String META_KEY_ENABLE_PERMISSION_AGREEMENT = "enable_permission_agreement";
    private static final String META_KEY_PRIVACY_AGREEMENT_STRATEGY = "privacy_agreement_strategy";
}
