/*
 * Hosts the in-app browser in a blank activity whose only content is a BrowserDialogFragment shown
 * over it. start() stamps each launch with a fresh random key held in a static field, and onCreate
 * refuses a fresh launch whose key differs from the latest one or whose url is empty. A launch
 * that carries the webview_id of a cached fragment together with action_type "show" reuses that
 * fragment and its stored arguments instead, passing call_js_script to its show. The BrowserOption
 * then sets the screen orientation and whether the back key works, and activity results are
 * forwarded to the fragment.
 */
package com.torbenix.fenvevio;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;

import com.torbenix.fenvevio.browser.BrowserDialogFragment;
import com.torbenix.fenvevio.browser.BrowserInjection;
import com.torbenix.fenvevio.browser.BrowserOption;
import com.torbenix.fenvevio.utils.LogUtil;

import java.util.UUID;

@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
public class EjoyWebViewActivity extends Activity {

    static final String TAG = "FENVEVIO_WEB";

    private static final String WEBVIEW_ID = "webview_id";
    private static final String KEY_RANDOM = "random-key";
    /**
     * Holds the key from the most recent start call. Because it is static and overwritten on each
     * call, only the newest pending create intent passes the check in onCreate.
     */
    private static String tmpRandomKey;
    private BrowserDialogFragment mFragment;
    private BrowserOption mBrowserOption;

    @SuppressWarnings("unused")
    public static void start(Activity parent, Bundle extra) {

        Intent intent = new Intent();
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        intent.setClassName(parent, EjoyWebViewActivity.class.getName());
        // The key is written into the caller's own Bundle, so that Bundle is changed by this call.
        tmpRandomKey = UUID.randomUUID().toString();
        extra.putString(KEY_RANDOM, tmpRandomKey);
        intent.putExtras(extra);
        parent.startActivity(intent);
    }

    /**
     * Branches by API level. Levels 16 to 18 set a visibility value on the decor view. Level 19
     * and up use immersive flags that hide the status and navigation bars, let the layout extend
     * beneath them and make the navigation bar translucent. Level 28 and up also let content draw
     * into short-edge display cutouts.
     */
    public void hideBottomUIMenu() {
        //隐藏虚拟按键，并且全屏
        if (Build.VERSION.SDK_INT > 15 && Build.VERSION.SDK_INT < 19) { // lower api
            View v = this.getWindow().getDecorView();
            v.setSystemUiVisibility(View.GONE);
        } else if (Build.VERSION.SDK_INT >= 19) {
            //for new api versions.
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                            // Hide the nav bar buttons
                            | View.SYSTEM_UI_FLAG_FULLSCREEN
                            // Hide the status bar
                            | View.SYSTEM_UI_FLAG_IMMERSIVE
                            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }

        if (Build.VERSION.SDK_INT >= 28) {
            WindowManager.LayoutParams attributes = getWindow().getAttributes();
            attributes.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            getWindow().setAttributes(attributes);
        }
    }

    @Override
    public void onBackPressed() {
        // When the options disable the back key, the press is swallowed and the activity stays
        // open.
        if (mBrowserOption.disableBackKeyPress) {
            LogUtil.d(TAG, "onBackPressed skip, for disableBackKeyPress is true");
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fenvevio_blank_layout);
        // An intent without extras finishes the activity at once.
        if (getIntent().getExtras() != null) {
            String webviewId = getIntent().getExtras().getString("webview_id", "");
            String type = getIntent().getExtras().getString("action_type", "create");
            String script = getIntent().getExtras().getString("call_js_script", "");
            Boolean isShowMode = false;
            // Show mode needs both a cached fragment for the id and action_type "show"
            // (case-insensitive). A cached fragment with any other action type falls through to
            // create mode, which then needs a url and a matching key like a new launch.
            if (webviewId != null && !"".equals(webviewId)) {
                mFragment = BrowserDialogFragment.getMultiBrowserFragmentCache().get(webviewId);
                if (mFragment != null && "show".equalsIgnoreCase(type)) {
                    isShowMode = true;
                }
            }
            LogUtil.d(TAG, "onCreate type:" + type + ", isShow:" + isShowMode);
            final Bundle args;
            BrowserOption option = null;
            if (isShowMode) {
                // Reuses the arguments the cached fragment was built with, so the option here
                // comes from its original launch, not from this intent.
                args = mFragment.getArguments();
                option = args.getParcelable("option");
            } else {
                final String url = getIntent().getExtras().getString("url");
                final String randomKey = getIntent().getExtras().getString(KEY_RANDOM);
                // Rejects stale intents. For example, if start ran twice, the first intent's key
                // no longer equals tmpRandomKey and that activity finishes.
                if (TextUtils.isEmpty(url) || TextUtils.isEmpty(randomKey) || !randomKey.equals(tmpRandomKey)) {
                    finish();
                    return;
                }
                option =  getIntent().getExtras().getParcelable("option");
                final BrowserInjection injection = getIntent().getExtras().getParcelable("injection");
                args = new Bundle();
                args.putString("url", url);
                args.putParcelable("injection", injection);
                args.putParcelable("option", option);
            }

            // Falls back to options parsed from an empty JSON object, so later reads of
            // mBrowserOption, such as in onBackPressed, get defaults.
            mBrowserOption = option != null ? option : new BrowserOption("{}");
            if (isShowMode) {
                // The reused fragment is shown before orientation and window flags are applied,
                // whereas a new fragment is shown after them.
                mFragment.show(getFragmentManager(), "Browser DialogFragment", script);
            }

            try {
                LogUtil.d("fenvevio", "ejoy web view activity parse injection ok");
                String orientation = mBrowserOption.screenOrientation;
                    // "all" and "sensor" both follow the sensor freely, and portrait and landscape
                    // still allow their reversed variants. Any other value, or none, follows the
                    // orientation of the activity underneath.
                    if (!TextUtils.isEmpty(orientation)) {
                        if ("all".equals(orientation) || "sensor".equals(orientation)) {
                            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
                        } else if ("portrait".equals(orientation)) {
                            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
                        } else if ("landscape".equals(orientation)) {
                            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
                        } else {
                            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_BEHIND);
                        }
                    } else {
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_BEHIND);
                    }
            } catch (Exception e) {
                e.printStackTrace();
                LogUtil.d(TAG, "ejoy web view activity parse injection error " + option);
            }
            hideBottomUIMenu();
            /*
             * 开启硬件加速
             */
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
            if(!isShowMode){
                mFragment = new BrowserDialogFragment();
                mFragment.setArguments(args);
                mFragment.show(getFragmentManager(), "Browser DialogFragment");

            }
        }else{
            finish();
        }
    }



    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        LogUtil.i(TAG, "onNewIntent");
    }

    @Override
    protected void onStart() {
        super.onStart();
        LogUtil.i(TAG, "onStart");
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        LogUtil.i(TAG, "onRestart");
    }

    @Override
    protected void onResume() {
        super.onResume();
        LogUtil.i(TAG, "onResume");
    }

    @Override
    protected void onPause() {
        super.onPause();
        LogUtil.i(TAG, "onPause");
    }

    @Override
    protected void onStop() {
        super.onStop();
        LogUtil.i(TAG, "onStop");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LogUtil.i(TAG, "onDestroy");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtil.i(TAG, "onActivityResult");
        // Results are passed on to the browser fragment when one exists.
        if (mFragment != null) {
            mFragment.onActivityResult(requestCode, resultCode, data);
        }
    }
}
