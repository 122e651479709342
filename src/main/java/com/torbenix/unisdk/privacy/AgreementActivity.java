package com.torbenix.unisdk.privacy;

import android.app.Activity;
import android.os.Bundle;

/** Shows the agreement in an activity of its own; on accept it calls the callback and finishes. */
public class AgreementActivity extends Activity {
    public static Checker.CheckCallback callback;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StrategyFactory.genAgreementContent(this, new Checker.CheckCallback() {
            @Override
            public void onFinish() {
                Checker.CheckCallback cb = callback;
                callback = null;
                if (cb != null) {
                    cb.onFinish();
                }
                finish();
            }
        }).show();
    }
}
