/*
 * Connects the Cocos2d-x game engine to Android services and to the PASS SDK. Public static
 * methods act on the single activity held in _activity. Results from SDK listeners, the input
 * dialog and the network observer are posted to the GL thread with runOnGLThread before the
 * matching native callback runs. Lifecycle callbacks are forwarded to the FenveVio singleton.
 * onCreate also starts a 100 ms loop that calls nativeOnCallSDKLoop. Shared static state includes
 * _luaStateInited, which gates the platform calls, and _filePath, which links saveImageToAlbum to
 * the permission result.
 */
package org.cocos2dx.lua;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.StatFs;
import android.text.TextUtils;
import android.util.Log;
import android.view.WindowManager;
import android.widget.Toast;

import com.torbenix.fenvevio.FenveVio;
import com.torbenix.fenvevio.LuaCallbackHandler;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeoutException;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lua.utils.NotchUtils;

import vng.com.sdk.PASS;
import vng.com.sdk.VGSDKAnalytics;
import vng.com.sdk.core.data.models.CustomerSupportInfo;
import vng.com.sdk.core.data.models.PaymentInfo;
import vng.com.sdk.core.data.models.ShareType;
import vng.com.sdk.core.data.models.SkuDetails;
import vng.com.sdk.core.data.models.UserInfo;
import vng.com.sdk.core.interfaces.CustomerSupportListener;
import vng.com.sdk.core.interfaces.InitListener;
import vng.com.sdk.core.interfaces.LoginListener;
import vng.com.sdk.core.interfaces.ManageAccountListener;
import vng.com.sdk.core.interfaces.PaymentListener;
import vng.com.sdk.core.interfaces.ProductListListener;
import vng.com.sdk.core.interfaces.SocialListener;
import vng.com.sdk.core.interfaces.TranslateListener;

public class AppActivity extends Cocos2dxActivity implements NetStateChangeReceiver.NetStateChangeObserver {

    /**
     * Set in onCreate only while it is null, and cleared in onDestroy only by the instance it
     * points to. Most static helpers dereference it without a null check, so they need onCreate to
     * have run first; isWifiConnected is the one that checks.
     */
    static AppActivity _activity = null;
    /**
     * Written by initLuaState. The value actually handed to FenveVio.luaInit comes from
     * nativeGetLuaState, not from this field.
     */
    static long _luaState = 0;
    /**
     * Stays false until platformInit returns. Until then platformLogin, platformLogout and
     * platformExit silently do nothing. platformListServer and platformLoginGame are not gated.
     */
    private static boolean _luaStateInited = false;

    /**
     * Compared to Build.MODEL with exact string equality in _getNotchHeight, so only that exact
     * model string takes its branch.
     */
    private static final String ONEPLUS6 = "ONEPLUS A6000"; //一加6的Build.MODEL

    /**
     * Written by getNotchHeight each time it runs; nothing else in this class reads it.
     */
    static int _notchHeight = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The virtual-button flag is set before the base class's onCreate runs.
        super.setEnableVirtualButton(false);
        super.onCreate(savedInstanceState);

        // When an instance is already registered, this one gets only the base-class setup.
        // FenveVio and PASS initialisation, the crash handler and the SDK loop are then set up
        // only once while _activity stays non-null.
        if (_activity != null) {
            return;
        }

        _activity = this;

        // FenveVio's callbacks are routed through runOnGLThread, so they run on the GL thread like
        // every other native callback in this class.
        FenveVio.getInstance().init(AppActivity._activity, new LuaCallbackHandler() {
            @Override
            public void post(Runnable r) {
                _activity.runOnGLThread(r);
            }
        });
        FenveVio.getInstance().onCreate(this);
        // PASS is initialised with an empty list. Its outcome only reaches passInitListener, which
        // logs it.
        PASS.init(this, new ArrayList<String>(), passInitListener);

        // The layoutInDisplayCutoutMode field exists from API level 28, so older devices skip this
        // block.
        if (Build.VERSION.SDK_INT >= 28) {
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            // 设置页面延伸进刘海区显示
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            getWindow().setAttributes(lp);
        }

        // The previous default handler is captured so that every other crash still reaches it.
        // Only a TimeoutException raised on the thread named "FinalizerWatchdogDaemon" is
        // swallowed.
        Thread.UncaughtExceptionHandler defaultUncaughtExceptionHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread t, Throwable e) {
                if(t.getName().equals("FinalizerWatchdogDaemon")&&e instanceof TimeoutException){
                    return;
                }
                defaultUncaughtExceptionHandler.uncaughtException(t, e);
            }
        });

        mHandler = new Handler();
        // Each tick first reschedules itself 100 ms later and then posts nativeOnCallSDKLoop to
        // the GL thread. The loop ends when onDestroy nulls mHandler: a tick that sees null
        // returns without rescheduling.
        mRunnable = new Runnable() {
            @Override
            public void run() {
                if (AppActivity.this.mHandler != null) {
                    AppActivity.this.mHandler.postDelayed(this, 100);
                } else {
                    return;
                }
                if (AppActivity._activity != null)
                    _activity.runOnGLThread(new Runnable() {
                        @Override
                        public void run() {
                            nativeOnCallSDKLoop();
                        }
                    });
            }
        };
        mHandler.postDelayed(mRunnable, 100);

        // The notch check also runs again from onAttachedToWindow.
        NotchUtils.checkNotchParams(_activity);
    }

    /**
     * Each lifecycle callback forwards to FenveVio after the base class has handled it.
     */
    @Override
    protected void onPause() {
        super.onPause();
        FenveVio.getInstance().onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        FenveVio.getInstance().onResume(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        FenveVio.getInstance().onStart(this);
        // The receiver and observer are registered in onStart and removed in onStop in reverse
        // order. Network callbacks therefore arrive only between those two calls.
        NetStateChangeReceiver.registerReceiver(this);
        NetStateChangeReceiver.registerObserver(this);
        // vng appevent
        regAppOpen();
    }

    @Override
    protected void onStop() {
        NetStateChangeReceiver.unregisterObserver(this);
        NetStateChangeReceiver.unregisterReceiver(this);
        super.onStop();
        FenveVio.getInstance().onStop(this);

    }

    @Override
    protected void onDestroy() {
        // The identity check stops an instance that returned early from onCreate from clearing the
        // reference held by the live instance.
        if (_activity == this) {
            _activity = null;
        }
        super.onDestroy();
        FenveVio.getInstance().onDestroy(this);

        // mHandler is null in an instance that returned early from onCreate, hence the check.
        // Nulling it afterwards also stops a tick that is already running from rescheduling
        // itself.
        if (mHandler != null) {
            mHandler.removeCallbacks(mRunnable);
        }
        mHandler = null;
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        FenveVio.getInstance().onRestart(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        FenveVio.getInstance().onNewIntent(this, intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        FenveVio.getInstance().onActivityResult(this, requestCode, resultCode, data);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        NotchUtils.checkNotchParams(_activity);
    }

    /**
     * Also acts as the stop flag that the loop runnable reads on each tick.
     */
    Handler mHandler = null;
    Runnable mRunnable = null;

    /**
     * Shared by every openInput call. A cancel only logs, so native code gets no call for it. A
     * submit hops to the GL thread and passes the text to nativeOnInputEnd.
     */
    static BottomDialogCallback editorCallback = new BottomDialogCallback() {
        @Override
        public void onCancel() {
            Log.d("cocos2dx", "==========> openInput cancel");
        }

        @Override
        public void onSubmit(final String submitText) {
            Log.d("cocos2dx", "==========> openInput confirm input:" + submitText);

            _activity.runOnGLThread(new Runnable() {
                public void run() {
                    nativeOnInputEnd(submitText);
                }
            });
        }
    };

    /**
     * The nativeOn* callbacks in this class are invoked from GL-thread posts. The nativePlatform*
     * calls run on whatever thread called the matching platform* method.
     */
    public static native void nativeOnInputEnd(String text);
    public static native void nativePlatformInit();
    public static native void nativePlatformListServer();
    public static native void nativePlatformLogin();
    public static native void nativePlatformLoginGame(String serverID, String roleID);
    public static native void nativePlatformLogout();
    public static native void nativePlatformExit();
    public static native void nativeOnShare(boolean success, String Error);
    public static native void nativeOnLogin(boolean success, String info);
    /**
     * The first argument is a status word, not a boolean: one of "onSuccess", "onProcessing",
     * "onCancel" or "onFail", as sent by paymentListener.
     */
    public static native void nativeOnPay(String success, String info);
    private static native void nativeOnCallSDKLoop();
    private static native long nativeGetLuaState();
    /**
     * The type is 0 when disconnected or when the network type is unknown or none, 1 for Wi-Fi,
     * and 2 for any other connected type.
     */
    public static native void nativeOnNetworkChange(int type);
    public static native void nativeOnProductList(String result);
    public static native void nativeOnTranslate(String inputContent, String outputContent);
    public static native void nativeOnManageAccount(String result);

    /**
     * Any exception from parsing or from startActivity, for example when no app can handle the
     * URI, is logged and swallowed. The caller gets no result either way.
     */
    public static void openWeb(final String url) {
        try {
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            getContext().startActivity(intent);
        } catch (Exception e) {
            Log.e("ERROR", e.getMessage());
        }
    }

    /**
     * When called off the UI thread the write is posted, so a getClipboard call made right after
     * it may still read the old text.
     */
    public static void setClipboard(final String text) {
        AppActivity._activity.runOnUiThread(new Runnable() {
            public void run() {
                ClipboardManager clipboard = (ClipboardManager) getContext().getSystemService(CLIPBOARD_SERVICE);
                clipboard.setText(text);
            }
        });
    }

    public static String getClipboard() {
        // Unlike setClipboard, the read happens directly on the calling thread.
        ClipboardManager clipboard = (ClipboardManager) getContext().getSystemService(CLIPBOARD_SERVICE);
        CharSequence text = clipboard.getText();
        // 剪贴板为空时 getText 返回 null
        return text == null ? "" : text.toString();
    }

    private static void initLuaState(long luaState) {
        // Logs the old and new values. On a first call _luaState still shows its initial 0.
        Log.d("fenvevio", "==========> initLuaState 1 _luaState " + _luaState + " luaState " + luaState);

        _luaState = luaState;
        // The native state is fetched after the field is written, and that native value, not the
        // argument, goes to luaInit.
        long nativeLuaState = nativeGetLuaState();
        Log.d("fenvevio", "==========> initLuaState 2 _luaState " + _luaState + " luaState " + luaState);

        FenveVio.getInstance().luaInit(nativeLuaState, true);
        Log.d("fenvevio", "==========> initLuaState 3 _luaState " + _luaState + " luaState " + luaState);
    }

    public static void platformInit() {
        Log.d("fenvevio", "==========> platformInit nativePlatformInit _luaState : " + _luaState);
        Log.d("fenvevio", "==========> platformInit nativePlatformInit 1");

        // The flag is set only after nativePlatformInit returns. Gated platform calls made while
        // it is still running are therefore dropped.
        nativePlatformInit();

        Log.d("fenvevio", "==========> platformInit nativePlatformInit 2");
        _luaStateInited = true;
    }

    public static void platformListServer() {
        Log.d("fenvevio", "==========> platformListServer");
        nativePlatformListServer();
    }

    public static void platformLogin() {
        Log.d("fenvevio", "==========> platformLogin nativePlatformLogin");
        // Called before platformInit completes, this returns without doing anything and without
        // telling the caller.
        if (_luaStateInited) {
            nativePlatformLogin();
        }
    }

    public static void platformLoginGame(String serverID, String roleID) {
        Log.d("fenvevio", "==========> platformLogin nativePlatformLogin");
        // Not gated by _luaStateInited, unlike login, logout and exit.
        nativePlatformLoginGame(serverID, roleID);
    }

    public static void platformLogout() {
        Log.d("fenvevio", "==========> platformLogout nativePlatformLogout");
        if (_luaStateInited) {
            nativePlatformLogout();
        }
    }

    public static void platformExit() {
        Log.d("fenvevio", "==========> platformExit nativePlatformExit");
        if (_luaStateInited) {
            nativePlatformExit();
        }
    }

    /**
     * Returns the decoded path component of a file: URI built from filePath, so an absolute path
     * such as "/data/x.png" comes back unchanged. A null filePath makes the File constructor
     * throw, which is caught, and "" is returned.
     */
    public static String getFileUri(final String filePath) {
        try {
            Uri uri = Uri.fromFile(new File(filePath));
            if (uri == null) {
                return "";
            } else {
                return uri.getPath();
            }
        } catch (Exception e) {
            Log.e("ERROR", e.getMessage());
        }
        return "";
    }

    public static void setPushAccount(final String account) {
        Log.d("cocos2dx", "==========> setPushAccount account:"+account);
    }

    public static void addPushTag(final String tag) {
        Log.d("cocos2dx", "==========> addPushTag tag:"+tag);
    }

    public static void removePushTag(final String tag) {
        Log.d("cocos2dx", "==========> removePushTag tag:"+tag);
    }

    /**
     * The dialog is shown on the UI thread. Its result arrives through editorCallback.
     */
    public static void openInput(final String title, final String text) {
        // Returns at once. The dialog is built on the UI thread, and the entered text reaches
        // native code later through nativeOnInputEnd.
        _activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                BottomSheetBar l = BottomSheetBar.delegation(_activity);
                l.show(title, text, editorCallback);
            }
        });
    }

    /**
     * The checks run in a fixed order and the first match wins: the vendor-specific checks in
     * NotchUtils, then the ONEPLUS6 model string, then the generic display-cutout check. A
     * matching branch sets flag and a candidate height; the matched vendor branch takes element
     * [1] of the returned size array.
     */
    public static int _getNotchHeight() {
        Log.d("cocos2dx", "==========> _getNotchHeight model:" + Build.MODEL);
        int notchHeight = 0;
        boolean flag = false;
        if (NotchUtils.hasNotchAtHuawei(_activity)) {
            notchHeight = NotchUtils.getNotchSizeAtHuawei(_activity)[1];
            flag = true;
            Log.d("cocos2dx", "==========> _getNotchHeight: hasNotchAtHuawei");
        }else if (NotchUtils.hasNotchAtXiaomi(_activity)) {
            notchHeight = NotchUtils.getNotHeightAtXiaomi(_activity);
            flag = true;
            Log.d("cocos2dx", "==========> _getNotchHeight: hasNotchAtXiaomi");
        }else if (NotchUtils.hasNotchAtOppo(_activity)) {
            notchHeight = NotchUtils.getStatusBarHeight(_activity);
            flag = true;
            Log.d("cocos2dx", "==========> _getNotchHeight: hasNotchAtOppo");
        }else if (NotchUtils.hasNotchAtVivo(_activity)){
            notchHeight = NotchUtils.getStatusBarHeight(_activity);
            flag = true;
            Log.d("cocos2dx", "==========> _getNotchHeight: hasNotchAtVivo");
        }else if (ONEPLUS6.equals(Build.MODEL)) {
            notchHeight = NotchUtils.getStatusBarHeight(_activity);
            flag = true;
            Log.d("cocos2dx", "==========> _getNotchHeight: hasNotchAtOnePlus6");
        }
        else if (NotchUtils.hasNotchByDisplayCutout(_activity)) {
            notchHeight = NotchUtils.getStatusBarHeight(_activity);
            flag = true;
            Log.d("cocos2dx", "==========> _getNotchHeight: hasNotchByDisplayCutout");
        }
        Log.d("cocos2dx", "==========> _getNotchHeight: flag " + flag + ", height " + notchHeight);

        // This value is returned only when no check above matched. Otherwise it is only logged.
        int height = NotchUtils.getNotchHeight();
        int statusBarH = NotchUtils.getStatusBarHeight(_activity);

        Log.d("cocos2dx", "==========> _getNotchHeight: notchHeight "+height+ " statusBarH "+statusBarH);
        // When a check matched, its candidate is returned unless it is 0; a zero candidate falls
        // back to the status-bar height whatever height holds. For example, a cutout match with
        // candidate 0 and statusBarH 80 returns 80, while a match with candidate 90 returns 90.
        if ( flag ) {
            if ( notchHeight == 0 && height == 0) {
                Log.d("cocos2dx", "==========> _getNotchHeight: return getStatusBarHeight statusBarH "+statusBarH);
                return statusBarH;
            }else if( notchHeight == 0) {
                return  statusBarH;
            }
            return notchHeight;
        }
        return height;
    }

    /**
     * Recomputes the height on every call; the stored _notchHeight is never read back here.
     */
    public static int getNotchHeight() {
        _notchHeight = _getNotchHeight();
        Log.d("cocos2dx", "==========> getNotchHeight: " + _notchHeight);
        return _notchHeight;
    }

    /**
     * Size in bytes of each chunk copyFile reads from an asset and writes to the destination.
     */
    private static int BUFFER_SIZE = 3072;

    public static String getStoragePath() {
        String path = Environment.getExternalStorageDirectory().getAbsolutePath();
        return path;
    }
    /**
     * Copies one asset, named relative to the assets root, to a filesystem path. An existing
     * destination is never overwritten, so a changed asset does not replace an earlier copy. Empty
     * names make this a no-op.
     */
    public static void copyFile(String sourceName, String destinationName) {
        if (TextUtils.isEmpty(sourceName) || TextUtils.isEmpty(destinationName)) {
            return;
        }

        Log.d("cocos2dx", "==========> copyFile:" + sourceName + " ->" + destinationName);

        File file = new File(destinationName);
        if (file.exists()) {
            Log.d("cocos2dx", "==========> 1 copyFile:" + sourceName + " return. file exists");
            return;
        }

        Log.d("cocos2dx", "==========> 2 copyFile:" + sourceName + " continue file not exists");

        // The asset manager comes from the activity, so _activity must already be set.
        Context context = _activity;

        // 创建对应父目录
        file.getParentFile().mkdirs();

        InputStream is = null;
        BufferedInputStream bufferedInputStream = null;

        OutputStream os = null;
        BufferedOutputStream bufferedOutputStream = null;
        try {
            is = context.getAssets().open(sourceName);
            bufferedInputStream = new BufferedInputStream(is);

            os = new FileOutputStream(file);
            bufferedOutputStream = new BufferedOutputStream(os);

            byte[] buffer = new byte[BUFFER_SIZE];
            // Reads until read returns -1 at end of stream; each pass writes only the len bytes
            // actually read.
            while (true) {
                int len = bufferedInputStream.read(buffer);
                if (len == -1) {
                    break;
                }
                bufferedOutputStream.write(buffer, 0, len);
            }

            bufferedOutputStream.close();
            bufferedInputStream.close();
            is.close();
        } catch (Exception e) {
            e.printStackTrace();
            // Removes a partial copy so that a later call to the same destination does not hit the
            // exists check and skip the copy.
            file.delete();
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (bufferedOutputStream != null) {
                try {
                    bufferedOutputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (bufferedInputStream != null) {
                try {
                    bufferedInputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Walks an asset tree recursively. AssetManager.list returns an empty array for a file, as it
     * also does for an empty or missing directory, and those paths are handed to copyFile. For
     * example, "lua" containing "a.lua" and "sub" copies a.lua to destination/a.lua and recurses
     * into destination/sub.
     */
    public static void copyAssets(String sourcePath, String destinationPath) {
        Log.d("cocos2dx", "==========> copyAssets:" + sourcePath + " ->" + destinationPath);
        if (TextUtils.isEmpty(sourcePath) || TextUtils.isEmpty(destinationPath)) {
            return;
        }

        Context context = _activity;
        String separator = File.separator;

        try {
            String[] list = context.getResources().getAssets().list(sourcePath);
            if (list.length <= 0) { // 文件，直接拷贝
                copyFile(sourcePath, destinationPath);
            } else { // 目录，加斜杠继续拷贝内部文件
                File file = new File(destinationPath);
                // If the target directory can neither be found nor created, its children are
                // skipped without any log entry.
                if (file.exists() || file.mkdirs()) { // 当目标文件夹不存在时，新建一个
                    for (String childDir : list) {
                        // Each recursive call catches its own exceptions, so one failing child
                        // does not stop its siblings.
                        copyAssets(sourcePath + separator + childDir, destinationPath + separator + childDir);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Free bytes on the data partition are available blocks times block size; for example
     * 1,000,000 blocks of 4096 bytes give 4,096,000,000. If StatFs throws, the fixed value
     * 99999999 is returned.
     */
    public static long getAvailableInternalMemorySize() {
        File path = Environment.getDataDirectory();
        try {
            StatFs stat = new StatFs(path.getPath());
            long blockSize = stat.getBlockSizeLong();
            long availableBlocks = stat.getAvailableBlocksLong();
            return availableBlocks * blockSize;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 99999999;
    }

    /**
     * Same calculation for the external storage root, with the same fixed fallback of 99999999.
     */
    public static long getAvailableExternalMemorySize() {
        File path = Environment.getExternalStorageDirectory();
        try {
            StatFs stat = new StatFs(path.getPath());
            long blockSize = stat.getBlockSizeLong();
            long availableBlocks = stat.getAvailableBlocksLong();
            return availableBlocks * blockSize;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 99999999;
    }

    /**
     * Converts external free bytes to units of 1000 and clamps the result before the int cast so
     * it cannot overflow. For example, 3,000,000,000,000 bytes give 3,000,000,000, which is
     * clamped to 2,147,483,647. The fallback 99999999 becomes 99999.
     */
    public static int getAvailableSize() {
        long availableExternalSize = getAvailableExternalMemorySize();
        Log.d("cocos2d-x", "===========> external avalible size " + availableExternalSize);
        availableExternalSize = availableExternalSize / 1000;

        if (availableExternalSize >= Integer.MAX_VALUE) {
            availableExternalSize = Integer.MAX_VALUE;
        }

        int size = (int) availableExternalSize;

        Log.d("cocos2d-x", "===========> getAvailableSize " + size);
        return size;
    }

    /**
     * Set by each saveImageToAlbum call so that onRequestPermissionsResult can repeat the save
     * after a grant. It is cleared only after that repeat; a denial leaves it set.
     */
    private static String _filePath = null;

    /**
     * Returns true only when a request has just been launched, which happens on API 23 or later
     * when the write permission is missing. It returns false when the permission is already
     * granted or the API level is lower. The user's answer arrives later in
     * onRequestPermissionsResult.
     */
    public static boolean checkStoragePermission() {
        Activity activity = _activity;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int permission = activity.checkSelfPermission("android.permission.WRITE_EXTERNAL_STORAGE");
            // The request code 1 is not checked in the result handler.
            if (permission != PackageManager.PERMISSION_GRANTED) {
                activity.requestPermissions(new String[]{"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE",}, 1);
                return true;
            }
        }
        return false;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Ignores results when no save is pending, or when the results array is empty.
        if (_filePath == null || grantResults.length <= 0) {
            return;
        }

        boolean granted = false;
        // Only the write-permission entry decides the outcome; if it appears more than once, the
        // last entry wins, and the read result is ignored.
        for (int i = 0; i < permissions.length; i++) {
            if (permissions[i].equals("android.permission.WRITE_EXTERNAL_STORAGE")) {
                granted = grantResults[i] == PackageManager.PERMISSION_GRANTED;
            }
        }

        if (granted) {
            // Repeats the save with the fixed title "snapshot" and tips "123". Both are only
            // logged, and the returned path is discarded.
            saveImageToAlbum(_filePath, "snapshot", "123");
            _filePath = null;
        } else {
            Log.e("cocos2d-x", "onRequestPermissionsResult: deny");
        }
    }

    /**
     * Decodes the image at filePath and re-encodes it as a quality-100 JPEG named after the
     * current milliseconds, in the app's internal files directory. It returns that file's absolute
     * path on success and null otherwise. It does not check storage permission itself.
     */
    public static String saveImageToAlbum(String filePath, String title, String tips) {
        _filePath = filePath;

        Log.d("cocos2d-x", "===========> saveImageToAlbum filePath " + filePath + " title " + title + " tips " + tips);

        String retImgUri = null;

        String galleryPath = getStoragePath() + File.separator;
        Log.d("cocos2d-x", "===========> saveImageToAlbum galleryPath " + galleryPath);

        String fileName = null;
        FileInputStream fileInputStream = null;
        FileOutputStream fileOutputStream = null;
        try {
            Log.d("cocos2d-x", "===========> saveImageToAlbum 0 fileName " + fileName);
            fileInputStream = new FileInputStream(new File(filePath));
            Log.d("cocos2d-x", "===========> saveImageToAlbum 1 fileName " + fileName);
            // decodeStream yields null for data it cannot decode. The compress call below then
            // throws, and the method returns null.
            Bitmap bitmap = BitmapFactory.decodeStream(fileInputStream);
            Log.d("cocos2d-x", "===========> saveImageToAlbum 2 fileName " + fileName);

            String jpgName = System.currentTimeMillis() + ".jpg";
            File file = new File(AppActivity._activity.getFilesDir(), jpgName);
            fileName = file.toString();
            Log.d("cocos2d-x", "===========> saveImageToAlbum 4 fileName " + fileName);
            fileOutputStream = new FileOutputStream(fileName);
            Log.d("cocos2d-x", "===========> saveImageToAlbum 5 fileName " + fileName);
            boolean flag = bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);

            if (!flag) {
                // A failed compression is reported to the user by a toast on the UI thread; the
                // method still returns null.
                _activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(Cocos2dxActivity.getContext(), "生成图片文件失败！", Toast.LENGTH_SHORT).show();
                    }
                });
            } else {
                retImgUri = file.getAbsolutePath();
                Log.d("cocos2d-x", "===========> saveImageToAlbum succ " + retImgUri);
            }

            fileOutputStream.close();
            // Nulling the stream keeps the finally block from closing it a second time.
            fileOutputStream = null;
            fileInputStream.close();
        } catch (Exception e) {
            Log.d("cocos2d-x", "===========> saveImageToAlbum 7 fileName " + fileName);
            Log.e("cocos2d-x", "saveImageToAlbum Exception: " + Log.getStackTraceString(e));
        } finally {
            Log.d("cocos2d-x", "===========> saveImageToAlbum 8 fileName " + fileName);
            try {
                if (fileOutputStream != null) {
                    fileOutputStream.close();
                }
                if (fileInputStream != null) {
                    fileInputStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            // Returning from finally means any exception caught above ends with the null or the
            // path computed so far, and the caller never sees it.
            return retImgUri;
        }
    }

    public static void startLocalPush(final String set_time, final int push_id) {
    }

    /**
     * Returns true only when the active network is of Wi-Fi type and reports itself available. It
     * returns false when there is no activity, no active network, or a non-Wi-Fi network.
     */
    public static boolean isWifiConnected() {
        if ( _activity == null ) {
            return false;
        }

        ConnectivityManager connectivityManager = (ConnectivityManager) _activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
        if (activeNetInfo != null && activeNetInfo.getType() == ConnectivityManager.TYPE_WIFI) {
            return  activeNetInfo.isAvailable();
        }
        return false;
    }


    @Override
    public void onNetDisconnected() {
        Log.d("cocos2d-x", "===========> onNetDisconnected " + this);
        // Posts type 0 to native code on the GL thread.
        _activity.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                nativeOnNetworkChange(0);
            }
        });
    }

    @Override
    public void onNetConnected(NetworkType networkType) {
        // The mobile-data flag is only logged; it does not affect the type sent.
        boolean dataFlag = NetworkUtils.getDataEnabled(this);
        Log.d("cocos2d-x", "===========> onNetConnected dataFlag: " +  dataFlag + " " + this);

        Log.d("cocos2d-x", "===========> onNetConnected networkType: " +  networkType + " " + this);

        final int typeParam ;
        // Maps the network type to the native code: Wi-Fi gives 1, unknown or none gives 0, and
        // any other type, such as a mobile connection, gives 2.
        if ( networkType == NetworkType.NETWORK_WIFI ) {
            typeParam = 1;
        }else if( networkType == NetworkType.NETWORK_UNKNOWN || networkType == NetworkType.NETWORK_NO) {
            typeParam = 0;
        }else {
          typeParam = 2;
        }

        _activity.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                nativeOnNetworkChange(typeParam);
            }
        });
    }

    /**
     * Looks up the class and a static initServer(Context, boolean, String) by reflection and calls
     * it with false. When the class or method is absent, only a stack trace is printed. Exceptions
     * other than the four caught types propagate to the caller.
     */
    public static void initServer(String param) {
        try {
            Class clazz = Class.forName("com.torbenix.unisdk.jf.VendorSDK");
            java.lang.reflect.Method method = clazz.getMethod("initServer", Context.class, boolean.class, String.class);
            method.invoke(null, (Context) _activity, false, param);
            Log.i("[fenvevio-af]", "initServer, plat:" + param);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (java.lang.reflect.InvocationTargetException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same reflective pattern, calling a static commitEvent(String, String, boolean) with true. A
     * missing class or method only prints a stack trace.
     */
    public static void commitEvent(String name, String detail) {
        try {
            Class clazz = Class.forName("com.torbenix.unisdk.jf.VendorSDK");
            java.lang.reflect.Method method = clazz.getMethod("commitEvent", String.class, String.class, boolean.class);
            method.invoke(null, name, detail, true);
            Log.i("[EJOY][JAVA]", "commitEvent " + name);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (java.lang.reflect.InvocationTargetException e) {
            e.printStackTrace();
        }
    }

    /**
     * Shared by showLogin, autoLogin and quickLogin. On success the UserInfo is serialised to JSON
     * with Gson on the callback thread and posted as nativeOnLogin(true, json). On failure the
     * error message is posted with false.
     */
    private final static LoginListener loginListener = new LoginListener() {
        @Override
        public void onSuccess(UserInfo userInfo) {
            Gson gson = new Gson();
            String userInfoStr = gson.toJson(userInfo);
            _activity.runOnGLThread(new Runnable() {
                @Override
                public void run() {
                    nativeOnLogin(true, userInfoStr);
                }
            });
            Log.d("vng-sdk", "LoginListener onSuccess UserInfo: " + userInfoStr);
        }

        @Override
        public void onFail(Error error) {
            String errStr = error.getMessage();
            _activity.runOnGLThread(new Runnable() {
                @Override
                public void run() {
                    nativeOnLogin(false, errStr);
                }
            });
            Log.e("vng-sdk", "LoginListener onFail Error: " + errStr);
        }
    };

    /**
     * Only logs, so native code is never told whether PASS initialisation succeeded.
     */
    private final static InitListener passInitListener = new InitListener() {
        @Override
        public void onComplete() {
            Log.d("vng-sdk", "PASS init onComplete");
        }

        @Override
        public void onFail(int errorCode, String message) {
            Log.e("vng-sdk", "PASS init onFail " + errorCode + ": " + message);
        }
    };

    /**
     * Only logs; showCustomerSupport gives native code no result.
     */
    private final static CustomerSupportListener customerSupportListener = new CustomerSupportListener() {
        @Override
        public void onComplete() {
            Log.d("vng-sdk", "showCustomerSupport onSuccess");
        }

        @Override
        public void onError(Error error) {
            Log.e("vng-sdk", "showCustomerSupport onFail Error: " + error.getMessage());
        }
    };

    /**
     * The list check runs on the GL thread. A non-empty list is sent as list.toString(), so its
     * format depends on how SkuDetails prints. A null or empty list sends "[]". If toString
     * throws, the error is logged and native code gets no call.
     */
    private final static ProductListListener productListListener = new ProductListListener() {
        @Override
        public void onFinished(List<? extends SkuDetails> list) {
            _activity.runOnGLThread(new Runnable() {
                @Override
                public void run() {
                    if (list != null && !list.isEmpty()) {
                        try {
                            String productListStr = list.toString();
                            Log.d("vng-sdk", "ProductListListener onFinished: " + productListStr);
                            nativeOnProductList(productListStr);
                        } catch (Exception e) {
                            Log.e("vng-sdk", "ProductListListener onFinished: " + e.getMessage());
                        }
                    } else {
                        Log.d("vng-sdk", "ProductListListener onFinished: No products available.");
                        nativeOnProductList("[]");
                    }
                }
            });

        }
    };

    /**
     * Each of the four outcomes is posted to the GL thread as a status word in nativeOnPay. Only
     * onFail carries a non-empty detail string.
     */
    private final static PaymentListener paymentListener = new PaymentListener() {
        @Override
        public void onSuccess() {
            _activity.runOnGLThread(new Runnable() {
                @Override
                public void run() {
                    nativeOnPay("onSuccess", "");
                }
            });
            Log.d("vng-sdk", "PaymentListener onSuccess");
        }

        @Override
        public void onProcessing() {
            _activity.runOnGLThread(new Runnable() {
                @Override
                public void run() {
                    nativeOnPay("onProcessing", "");
                }
            });
            Log.d("vng-sdk", "PaymentListener onProcessing");
        }

        @Override
        public void onCancel() {
            _activity.runOnGLThread(new Runnable() {
                @Override
                public void run() {
                    nativeOnPay("onCancel", "");
                }
            });
            Log.d("vng-sdk", "PaymentListener onCancel");
        }


        @Override
        public void onFail(String error) {
            _activity.runOnGLThread(new Runnable() {
                @Override
                public void run() {
                    nativeOnPay("onFail", error);
                }
            });
            Log.e("vng-sdk", "PaymentListener:onFail " + error);
        }
    };

    /**
     * Like the other listeners, the share results are posted to the GL thread before calling
     * native.
     */
    private final static SocialListener<Object> objectSocialListener = new SocialListener<Object>() {
        @Override
        public void onSuccess(Object response) {
            postShareResult(true, "");
        }

        @Override
        public void onCancel() {
            postShareResult(false, "");

        }

        @Override
        public void onFail(String error) {
            postShareResult(false, error);

        }
    };

    /**
     * Common exit for both social listeners. Success sends (true, ""), cancel sends (false, "")
     * and failure sends (false, error), so native code can tell cancel from failure only by the
     * empty error string.
     */
    private static void postShareResult(final boolean success, final String error) {
        _activity.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                nativeOnShare(success, error);
            }
        });
    }

    /**
     * Used for the "instagram" share path; objectSocialListener handles the "facebook" path.
     */
    private final static SocialListener<String> stringSocialListener = new SocialListener<String>() {
        @Override
        public void onSuccess(String response) {
            postShareResult(true, "");
        }

        @Override
        public void onCancel() {
            postShareResult(false, "");

        }

        @Override
        public void onFail(String error) {
            postShareResult(false, error);

        }
    };


    /**
     * All three login entry points share loginListener, so their results all arrive through
     * nativeOnLogin.
     */
    public static void showLogin() {
        PASS.showLogin(loginListener);
    }

    public static void autoLogin() {
        PASS.autoLogin(loginListener);
    }

    public static void quickLogin() {
        PASS.quickLogin(loginListener);
    }

    /**
     * Produces no native callback; the caller gets no confirmation of the logout.
     */
    public static void logout() {
        PASS.logout();
    }

    public static void showCustomerSupport(String roleName, String level, String guild, String serverID,String content) {
        CustomerSupportInfo customerSupportInfo = new CustomerSupportInfo();
        customerSupportInfo.setRoleName(roleName);
        customerSupportInfo.setLevel(level);
        customerSupportInfo.setGuild(guild);
        customerSupportInfo.setServerId(serverID);
        customerSupportInfo.setContent(content);
        PASS.showCustomerSupport(customerSupportInfo, customerSupportListener);
    }

    /**
     * Expects a JSON array of product ids, for example "[\"gem_1\",\"gem_2\"]". When parsing
     * fails, the error is logged and PASS is never called, so nativeOnProductList does not fire.
     * Input that parses to JSON null passes null on to PASS.getProductList.
     */
    public static void getProductList(String products) {
        Log.d("vng-sdk", "getProductList: " + products);
        Gson gson = new Gson();
        try {
            // 转换 JSON 字符串为 ArrayList<String>
            List<String> productList = gson.fromJson(products, new TypeToken<ArrayList<String>>(){}.getType());
            PASS.getProductList(productList, productListListener);
        } catch (JsonSyntaxException e) {
            Log.e("vng-sdk", "getProductList Failed to parse JSON string: " + e.getMessage());
        } catch (Exception e) {
            Log.e("vng-sdk", "getProductList An error occurred: " + e.getMessage());
        }
    }

    /**
     * Needs a logged-in user, because .userId is read from PASS.getCurrentUserInfo() without a
     * null check. productPrice is parsed with Double.parseDouble, so "0.99" becomes 0.99, and a
     * non-numeric price throws before PASS.pay is reached.
     */
    public static void pay(String roleID, String serverID, String order, String addInfo, String productPrice, String productID, String productName) {
        PaymentInfo paymentInfo = new PaymentInfo();
        paymentInfo.setUserID(PASS.getCurrentUserInfo().userId);
        paymentInfo.setRoleID(roleID);
        paymentInfo.setServerID(serverID);
        paymentInfo.setAddInfo(addInfo);

        paymentInfo.setAmount(Double.parseDouble(productPrice));
        paymentInfo.setAppTransID(order);
        paymentInfo.setItemID(productID);
        paymentInfo.setItemDisplayName(productName);
        PASS.pay(paymentInfo, paymentListener);
    }

    /**
     * When the bitmap or Uri cannot be built, the switch breaks out without calling any listener,
     * and the same holds for an unsupported type. In those cases native code never receives
     * nativeOnShare. The "facebook" post always uses the fixed caption "caption".
     */
    public static void shareToSocial(String socialType, String path) {
        switch (socialType) {
            case "facebook":
                Bitmap bitmap = Utils.loadBitmap(path);
                if (bitmap != null) {
                    PASS.shareToSocial(new ShareType.FacebookPhoto("caption", bitmap), objectSocialListener);
                    return;
                }
                break;
            case "instagram":

                Uri uri = Utils.getUriFromFile(path);
                if (uri != null) {
                    PASS.shareToSocial(new ShareType.InstagramPhotoFeed(uri), stringSocialListener);
                    return;
                }
                break;
            default:
                Log.e("vng-sdk", "shareToSocial platform not support: " + socialType);
        }

    }

    public static void translate(String inputContent, String languageCode){
        Log.d("vng-sdk", "translate: " + inputContent + languageCode);
        // The listener captures inputContent, so native code receives each translation together
        // with the text it came from.
        PASS.translate(inputContent, languageCode, new TranslateListener() {
            @Override
            public void onComplete(final String outputContent) {
                _activity.runOnGLThread(new Runnable() {
                    @Override
                    public void run() {
                        nativeOnTranslate(inputContent, outputContent);
                    }
                });
            }
        });
    }

    private void regAppOpen(){

        // Sends an empty parameter map on each call.
        HashMap<String, Object> param = new HashMap<>();
        VGSDKAnalytics.regAppOpen(param);
        Log.d("vng-sdk", "regAppOpen");

    }

    /**
     * msg must be a JSON object, for example "{\"level\":5}", which Gson reads into a raw map
     * holding level as a Double. When parsing throws, the empty map created above is sent, so the
     * event is still reported without parameters.
     */
    public static void vngCustomEvent(String eventName, String msg){

        HashMap<String, Object> param = new HashMap<>();
        if (msg != null && ! msg.isEmpty()) {

            Gson gson = new Gson();
            try {
                // 转换 JSON 字符串为 Map
                param = gson.fromJson(msg, new HashMap<String, Object>().getClass());

            } catch (Exception e) {
                // 处理解析异常
                e.printStackTrace();
            }
        }

        Log.d("vng-sdk", "vngCustomEvent: " + eventName );
        VGSDKAnalytics.miscCustomEvent(eventName, param);

    }

    /**
     * Returns "" when PASS has no current user.
     */
    public static String getVngLoginType(){
        UserInfo userInfo = PASS.getCurrentUserInfo();
        if (userInfo != null) {
            return userInfo.loginTypeStr();
        }
        return "";
    }

    public static String getCountryCode(){
        return PASS.getCountryCode();
    }

    /**
     * A new listener is built on each call. Switch and bind results are posted as "switch" and
     * "bind"; a plain close does nothing, so native code is not told about it.
     */
    public static void manageAccount(){
        ManageAccountListener listener = new ManageAccountListener() {
            @Override
            public void onClose() {

            }

            @Override
            public void onSwitchAccountSuccess(UserInfo userInfo) {
                _activity.runOnGLThread(new Runnable() {
                    @Override
                    public void run() {
                        nativeOnManageAccount("switch");
                    }
                });
            }

            @Override
            public void onBoundAccountSuccess(UserInfo userInfo) {
                _activity.runOnGLThread(new Runnable() {
                    @Override
                    public void run() {
                        nativeOnManageAccount("bind");
                    }
                });
            }
        };
        PASS.manageAccount(listener);
    }

}
