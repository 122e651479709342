/*
 * Reports the in-app purchases the user already owns through a Callback. It first checks that the
 * billing library classes and GoogleBilling can be loaded, and fails with code -1 if they cannot.
 * Only then does it pass the app context to the GoogleBilling singleton, which answers
 * asynchronously.
 */
package com.torbenix.fenvevio.shop.play;

import com.torbenix.fenvevio.FenveVio;
import com.torbenix.fenvevio.utils.LogUtil;

import org.json.JSONArray;

public class Google
{
    /**
     * Exactly one of the two methods is expected per request; onSucc receives the product ids and
     * the raw purchase JSON as two separate arrays.
     */
    public static interface Callback{
        public void onSucc(JSONArray products, JSONArray originalJson);
        public void onFail(int code, String errmsg);
    }

    private static final String[] GOOGLE_SUPPORT_CHECK_LIST = new String[]{
            "com.android.billingclient.api.BillingClient",
            "com.torbenix.fenvevio.shop.play.GoogleBilling",
            "com.android.billingclient.api.QueryPurchasesParams",
            "com.android.billingclient.api.PurchasesResponseListener",
    };
    private static final int ERR_CODE_NOT_SUPPORT = -1;

    public static void getPurchaseItems(Callback callback)
    {
        // With no callback nobody could receive the result, so it returns without probing
        // anything.
        if (callback == null) {
            return;
        }
        if (!isSupportGoogleBilling()) {
            callback.onFail(ERR_CODE_NOT_SUPPORT, "Google Billing Not Support");
            return;
        }
        GoogleBilling.instance().getPurchaseItems(FenveVio.getInstance().getCtx(), callback);
    }

    /**
     * Any Throwable, including a linkage error from a missing library, counts as unsupported. This
     * check runs before GoogleBilling is first touched.
     */
    public static final boolean isSupportGoogleBilling() {
        try
        {
            for (String className : GOOGLE_SUPPORT_CHECK_LIST)
            {
                Class.forName(className);
            }
        }
        catch (Throwable tr)
        {
            LogUtil.i("GOOGLE", "isSupportGoogleBilling catch exception, do not support google billing pay service");
            return false;
        }
        return true;
    }
}
