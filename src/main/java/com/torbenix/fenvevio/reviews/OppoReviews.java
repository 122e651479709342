/*
 * Opens a market app's comment page for this app through a deep link. supportReview probes two
 * market packages by version code, preferring the first one it checks, and records the chosen
 * package in supportMKPkg. openOppoReview then starts a view intent pinned to that package. The
 * result reaches the callback as a Message: 1 when the page was launched, 74004002 when no package
 * qualifies, and 74004001 when launching threw.
 */
package com.torbenix.fenvevio.reviews;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;

import com.torbenix.fenvevio.FenveVio;
import com.torbenix.fenvevio.utils.DeviceInfoUtil;
import com.torbenix.fenvevio.utils.LogUtil;

public class OppoReviews {

    private static final String PKG_MK_OPPO = "com.oppo.market";
    private static final String PKG_MK_HEYTAP = "com.heytap.market";

    private static final String COMMENT_DEEPLINK_PREFIX = "oaps://mk/developer/comment?pkg=";
    /**
     * Minimum version code for either package; a package reporting a lower code is not used.
     */
    private static final int SUPPORT_MK_VERSION = 84000;

    private String TAG = "OppoReviews";
    
    /**
     * Written by supportReview and read by openOppoReview right after that check.
     */
    private String supportMKPkg = "";

    private static final class InstanceHolder {
        private static final OppoReviews instance = new OppoReviews();
    }

    public static OppoReviews instance() {
        return InstanceHolder.instance;
    }

    /**
     * 打开当前应用市场评论界面
     */
    public void openOppoReview(Handler.Callback callback) {
        int code = 74004001;
        String msg = "Oppo评分失败";
            
        // supportReview must run first because it sets supportMKPkg, which is used as the intent's
        // package.
        if(supportReview()){
             try {
                    Context context = FenveVio.getInstance().getCtx();
                    String uriString = COMMENT_DEEPLINK_PREFIX + context.getPackageName();
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.addCategory(Intent.CATEGORY_DEFAULT);
                    //指定包名调启动运营平台相对应的页面
                    intent.setPackage(supportMKPkg);
                    intent.setData(Uri.parse(uriString));
                    context.startActivity(intent);
                 
                    code = 1;
                    msg = "Oppo评分成功";
                } catch (Throwable e) {
                    e.printStackTrace();
                }
        }else{
            // The message text stays the failure text; only the code separates "no market" from a
            // launch error.
            code = 74004002;
        }
             
        // The callback, if any, is invoked synchronously with the outcome.
        Message message = Message.obtain(null,code, msg);
        if (callback != null)
            callback.handleMessage(message);
    }

    public boolean supportReview(){
        Activity activity = FenveVio.getInstance().getCtx();
        // check oapps version support openApps
        long heyTapMKVersion = DeviceInfoUtil.getPkgVersionCode(activity, PKG_MK_HEYTAP);
        // PKG_MK_HEYTAP is checked first, so it wins when both packages qualify.
        if (heyTapMKVersion>= SUPPORT_MK_VERSION){
            supportMKPkg = PKG_MK_HEYTAP;
            LogUtil.i(TAG, "支持Oppo评分，包名: "+ PKG_MK_HEYTAP);
            return true;
        }else{
            long oppoMKVersion = DeviceInfoUtil.getPkgVersionCode(activity, PKG_MK_OPPO);
            if(oppoMKVersion >= SUPPORT_MK_VERSION){
                LogUtil.i(TAG, "支持Oppo评分，包名: "+ PKG_MK_OPPO);
                supportMKPkg = PKG_MK_OPPO;
                return true;
            }
        }
        
        LogUtil.i(TAG, "不支持Oppo评分");
        return false;
    }
}
