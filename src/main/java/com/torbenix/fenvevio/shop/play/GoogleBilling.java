/*
 * Wraps a single shared billing client for querying owned in-app purchases. getPurchaseItems first
 * checks that the Play Store package exists and fails with -1 if not. It then builds the client on
 * first use and reuses it if already connected; otherwise it connects and reports -2 on failure.
 * queryInventoryByType flattens the asynchronous result into product ids and original JSON for
 * onSucc. It then ends the connection, so each later call reconnects.
 */
package com.torbenix.fenvevio.shop.play;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryPurchasesParams;
import com.torbenix.fenvevio.FenveVio;

import java.util.List;

import org.json.JSONArray;

public class GoogleBilling implements PurchasesUpdatedListener
{
    private static final String TAG = "hysdk.GoogleChannel";

    private static final String GOOGLE_PLAY_PACKAGE_NAME = "com.android.vending";

    /**
     * The holder class is initialised on the first instance() call, and the JVM's class
     * initialisation makes that creation happen once even across threads.
     */
    private static final class InstanceHolder{
        private static final GoogleBilling instance = new GoogleBilling();
    }

    public static GoogleBilling instance(){
        return InstanceHolder.instance;
    }

    private GoogleBilling()
    {
    }

    /**
     * MATCH_UNINSTALLED_PACKAGES also matches a package removed while keeping its data, so such a
     * store still counts as present.
     */
    private boolean isHaveGooglePlay() {
        Context ctx = FenveVio.getInstance().getCtx();
        PackageManager pm = ctx.getPackageManager();
        PackageInfo pi = null;
        try {
            pi = pm.getPackageInfo(GOOGLE_PLAY_PACKAGE_NAME, PackageManager.MATCH_UNINSTALLED_PACKAGES);
        } catch (PackageManager.NameNotFoundException e) {
            // A missing package lands here, leaving pi null so the method returns false.
            e.printStackTrace();
        }
        return pi != null;
    }

    private void queryInventoryByType(String type, Google.Callback callback) {
        Log.d(TAG, "queryInventoryByType -> " + type);
        // The client is only created in getPurchaseItems, so this guards a direct call made before
        // it.
        if (mBillingClient == null) {
            return;
        }
        mBillingClient.queryPurchasesAsync(
                QueryPurchasesParams.newBuilder().setProductType(type).build(),
                new PurchasesResponseListener() {
                    @Override
                    public void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> list) {
                        if (billingResult != null) {
                            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                                JSONArray products = new JSONArray();
                                JSONArray originalJsons = new JSONArray();
                                // Example: purchases with products [a, b] and [c] give products
                                // [a, b, c] but only two original JSON entries, so the arrays are
                                // not index-aligned when a purchase holds several products.
                                for (Purchase p : list) {
                                    for (String pid : p.getProducts()) {
                                        products.put(pid);
                                    }
                                    originalJsons.put(p.getOriginalJson());
                                }
                                callback.onSucc(products, originalJsons);
                            }
                        }
                        // Runs whatever the response code, so the next getPurchaseItems finds the
                        // client not ready and goes through startConnection again.
                        if (mBillingClient.isReady()) {
                            mBillingClient.endConnection();
                        }
                    }
                }
        );
    }

    /**
     * Shared by every request on the singleton; it is built once and kept, while its connection is
     * opened and closed per query.
     */
    private BillingClient mBillingClient = null;

    public void getPurchaseItems(Context ctx, Google.Callback callback){
        if (!isHaveGooglePlay()) {
            callback.onFail(-1, "Not Support");
            return;
        }
        if (mBillingClient == null) {
            // Uses the application context, which lives as long as the app, so the long-lived
            // client does not keep whatever context the caller passed.
            mBillingClient = BillingClient.newBuilder(ctx.getApplicationContext())
                    .setListener(this)
                    .enablePendingPurchases()
                    .build();
        }
        if (mBillingClient.isReady()) {
            queryInventoryByType(BillingClient.ProductType.INAPP, callback);
        } else {
            // Both a failed setup and a lost service connection report the same code -2 to the
            // caller.
            mBillingClient.startConnection(new BillingClientStateListener() {
                @Override
                public void onBillingSetupFinished(BillingResult billingResult) {
                    if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                        queryInventoryByType(BillingClient.ProductType.INAPP, callback);
                    } else {
                        callback.onFail(-2, "fail to connect billing service");
                    }
                }
                @Override
                public void onBillingServiceDisconnected() {
                    callback.onFail(-2, "fail to connect billing service");
                }
            });
        }
    }


    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> list) {

    }
}
