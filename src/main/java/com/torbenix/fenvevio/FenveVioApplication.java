/*
 * Application entry that forwards attachBaseContext and onCreate to the shared helper. The field
 * initializer runs at construction, before either call, so the helper already holds this
 * application.
 */
package com.torbenix.fenvevio;

import android.app.Application;
import android.content.Context;

@SuppressWarnings("unused")
public class FenveVioApplication extends Application {
    private FenveVioApplicationHelper mAppHelper = FenveVioApplicationHelper.instance(this);

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        mAppHelper.attachBaseContext(base);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mAppHelper.onCreate();
    }
}
