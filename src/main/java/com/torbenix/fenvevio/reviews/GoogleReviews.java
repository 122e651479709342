/*
 * Sends the user to rate the app on Google Play, either through the Play in-app review flow or by
 * opening the store listing. openGoogleReviewInApp uses a cached ReviewInfo or requests one
 * through preWramReview, then launches the review flow; each failure on that path falls back to
 * openGoogleReview. Results reach the caller's Handler.Callback as a Message whose what is 1 on
 * success and an error code otherwise. The singleton keeps shared state: the cached ReviewInfo,
 * which is cleared after each launched flow, and the lazily checked availability of the review
 * classes.
 */
package com.torbenix.fenvevio.reviews;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.torbenix.fenvevio.FenveVio;
import com.torbenix.fenvevio.utils.DeviceInfoUtil;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;

public class GoogleReviews {

    private String TAG = "GoogleReviews";

    /**
     * Set by a successful requestReviewFlow in preWramReview and cleared once a launched flow
     * completes.
     */
    private Object mReviewInfo;
    /**
     * Both class fields are filled only when supportReviewInApp loads both classes; otherwise they
     * stay null.
     */
    private Class mReviewManagerClass = null;
    private Class mReviewInfoClass = null;
    /**
     * Null until the first check. After that, the answer is kept for the life of the instance.
     */
    private Boolean mSupportRevieInApp = null;

    /**
     * The instance is created by class initialisation on the first call to instance().
     */
    private static final class InstanceHolder {
        private static final GoogleReviews instance = new GoogleReviews();
    }

    public static GoogleReviews instance() {
        return InstanceHolder.instance;
    }

    private Object obtainReviewInfo(){
        if(!supportReviewInApp()){
            return null;
        }

        // The type check is what lets the later cast to ReviewInfo succeed.
        if(mReviewInfo != null && mReviewInfoClass.isAssignableFrom(mReviewInfo.getClass())){
            return mReviewInfo;
        }

        return null;
    }

    private boolean supportReviewInApp(){
        if(mSupportRevieInApp == null){
            try {
                // Class.forName throws when the Play review library is not on the classpath, and
                // the catch then records false.
                mReviewManagerClass = Class.forName("com.google.android.play.core.review.ReviewManager");
                mReviewInfoClass = Class.forName("com.google.android.play.core.review.ReviewInfo");
                mSupportRevieInApp = true;
            } catch (Exception e) {
                mSupportRevieInApp = false;
            }
        }
       return mSupportRevieInApp;
    }

    /**
     * 打开googleplay上该app应用评分
     *
     * @param ctx
     * @param callback
     */
    public void openGoogleReview(Context ctx, Handler.Callback callback) {

        // The context used comes from FenveVio, not from the ctx argument.
        Context activity = FenveVio.getInstance().getCtx();

        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setPackage("com.android.vending");
        // NEW_TASK lets startActivity be called from a context that is not an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        // The message starts as a failure and is switched to success only after startActivity
        // returns without throwing.
        Message msg = Message.obtain(null, 74004001, "谷歌评分失败");
        try {
            String appPkgName = activity.getPackageName();

            // check is exist market
            ComponentName marketComponent = intent.resolveActivity(activity.getPackageManager());
            // When the store package has no activity for the view intent, a web URL intent with no
            // package is used instead, so any browser can open the listing.
            if(marketComponent != null) {
                intent.setData(Uri.parse("market://details?id=" + appPkgName));
            }else {
                intent = new Intent(Intent.ACTION_VIEW,
                        Uri.parse("http://play.google.com/store/apps/details?id=" + appPkgName));
            }

            // open market activity
            activity.startActivity(intent);
            msg.what = 1;
            msg.obj = "谷歌评分成功";
        } catch (Throwable tr) {
            
        }
        
        if(callback != null){
            // The callback runs synchronously on the calling thread after either outcome.
            callback.handleMessage(msg);
        }
    }

    public void openGoogleReviewInApp(Context ctx,  final Handler.Callback callback){
        
        // Null contexts also land here, since instanceof is false for null.
        if( !(ctx instanceof Activity)){
          // the in-app review flow needs an Activity, fall back to the store page
          openGoogleReview(ctx,  callback);  
          return;
        }
        final Activity activity = (Activity) ctx;
        // Receives either the cached ReviewInfo or the result of preWramReview. A what of 1
        // carrying a ReviewInfo launches the flow; anything else falls back to the store page.
        Handler.Callback localCallback = new Handler.Callback() {

            @Override
            public boolean handleMessage(Message msg) {
                // The what check runs first, so mReviewInfoClass, which is null when the library
                // is missing, is never read for failure messages.
                if (msg.what == 1 && mReviewInfoClass.isAssignableFrom(msg.obj.getClass())) {
                    ReviewManager manager = ReviewManagerFactory.create(activity);
                    ReviewInfo reviewInfo = (ReviewInfo) msg.obj;
                    Task<Void> flow = manager.launchReviewFlow(activity, reviewInfo);
                  
                    flow.addOnCompleteListener(new OnCompleteListener<Void>() {
                        @Override
                        public void onComplete(Task<Void> task) {
                         // The flow has finished. The API does not indicate whether the user
                         // reviewed or not, or even whether the review dialog was shown. Thus, no
                         // matter the result, we continue our app flow.
                            if (task.isSuccessful() && task.isComplete()) {
                                Log.i(TAG, "review in app succ");
                                if(callback != null){
                                    callback.handleMessage(Message.obtain(null, 1, "谷歌(应用内)评分成功"));
                                }
                            }else{
                                Log.w(TAG, "review in app failed");
                                // 打开谷歌市场
                                openGoogleReview(activity, callback);
                            }
                            // Clearing the cache makes the next in-app request fetch a fresh
                            // ReviewInfo.
                            mReviewInfo = null;
                        }
                    });

                }else{
                    // 本来要应用内评分，结果 预受阻， 直接打开谷歌市场
                    openGoogleReview(activity, callback);
                }
              // The return value is ignored by the callers in this class.
              return false;
            }
          };
          
          // The cache counts only when the library check passes and the object has the expected
          // type.
          Object reviewInfoObj = obtainReviewInfo();
          if(reviewInfoObj == null){
              Log.i(TAG, "has not reviewInfo cache");
              preWramReview(activity, localCallback);
          }else{
              Log.i(TAG, "has reviewInfo cache");
              // Cached path: the flow starts synchronously, with no new request.
              localCallback.handleMessage(Message.obtain(null, 1, reviewInfoObj));
          }
          
    }
    
    /**
     * 预热应用内评分
     * 
     * prewarm the Google Play reviews flow for yield easy use
     *
     * @param activity
     * @param  callback
     */
    public void preWramReview(final Activity activity, final Handler.Callback callback) {

        // When unsupported, the callback immediately gets 74004001, which localCallback treats as
        // failure and answers by opening the store page.
        if(supportReviewInApp()){
            ReviewManager manager = ReviewManagerFactory.create(activity);
            Task<ReviewInfo> request = manager.requestReviewFlow();
            request.addOnCompleteListener(new OnCompleteListener<ReviewInfo>() {
                @Override
                public void onComplete(Task<ReviewInfo> task) {
                    // Runs asynchronously once the Play request finishes.
                    if (task.isSuccessful()) {
                        // We can get the ReviewInfo object
                        Log.i(TAG, "cache reviewInfo succ");
                        // The result is cached even without a callback, so a later
                        // openGoogleReviewInApp can use it directly.
                        mReviewInfo = task.getResult();
                        if(callback != null){
                            callback.handleMessage(Message.obtain(null, 1, mReviewInfo));
                        }
                    } else {
                        // There was some problem, continue regardless of the result.
                        Log.i(TAG, "cache reviewInfo fail");
                        if(callback != null){
                            Exception excep = task.getException();
                            // A generic text is used when the failed task carries no exception.
                            String errMsg = excep == null ? "请求应用内评分失败" : excep.getMessage();
                            Log.w(TAG, errMsg);
                            callback.handleMessage(Message.obtain(null, 74004002, errMsg));
                        }
                    }
                }
            });
        }else if(callback != null){
            callback.handleMessage(Message.obtain(null, 74004001, "不支持谷歌(应用内)评分"));
        }
    }

    public boolean supportReview(){
        Activity activity = FenveVio.getInstance().getCtx();
        // Checks only whether the store package is installed, independent of the in-app review
        // classes.
        return DeviceInfoUtil.hasPkgInstalled(activity, "com.android.vending");
    }
}
