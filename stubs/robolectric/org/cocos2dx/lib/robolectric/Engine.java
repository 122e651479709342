/*
 * Part of the engine stand-in: Robolectric's side of the start. With the server stand-ins of stubs/
 * running (sdkserver.SdkServer, the vng SDK's servers; cn.melbenex.sdk.collector.LogCollectorServer,
 * the XData log collector, which the XData SDK's api server setting points at), it launches the app as Android does for the
 * launcher (the manifest's application, then its launcher activity; the player agrees to the
 * privacy agreement, which Lua waits for) and makes the Lua
 * game's calls on the engine's GL thread (Cocos2dxEngine.call), letting the main thread, the GL
 * thread and the SDK loop run after each one.
 */
package org.cocos2dx.lib.robolectric;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.os.Looper;

import cn.melbenex.sdk.collector.LogCollectorServer;
import cn.melbenex.sdk.export.AgaConfig;

import com.torbenix.fenvevio.R;
import com.torbenix.unisdk.jf.XDataEngine;
import com.torbenix.unisdk.privacy.AgreementCheck;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxEngine;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import sdkserver.SdkServer;

import java.time.Duration;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public final class Engine {
    private static SdkServer sdkServer;
    private static LogCollectorServer collector;

    private Engine() {
    }

    private static Context providersStartedFor;

    /**
     * The manifest's androidx.startup provider (WorkManager, ProcessLifecycleOwner), which Android
     * creates at process start and Robolectric does not. (The FileProvider is left to its first use.)
     */
    @SuppressWarnings("unchecked")
    private static void startProviders(Context app) throws Exception {
        if (providersStartedFor == app) return;
        providersStartedFor = app;
        ProviderInfo[] providers = app.getPackageManager()
                .getPackageInfo(app.getPackageName(), PackageManager.GET_PROVIDERS).providers;
        for (ProviderInfo p : providers == null ? new ProviderInfo[0] : providers) {
            if (p.name.startsWith("androidx.startup.")) Robolectric.setupContentProvider((Class<ContentProvider>) Class.forName(p.name), p.authority);
        }
    }

    /** The launcher activity of the manifest, created, started and resumed. */
    @SuppressWarnings("unchecked")
    public static ActivityController<Activity> launch() throws Exception {
        if (sdkServer == null) {
            sdkServer = SdkServer.start(0);
            System.setProperty("vng.sdk.server", sdkServer.baseUrl());
        }
        if (collector == null) {
            collector = LogCollectorServer.start();
            // the api server setting, taken once the game has started XData (initServer)
            XDataEngine.getInstance().onUpdateConfig(new AgaConfig.Builder().setAgaApiServer(collector.url()).build());
        }
        if (Thread.getDefaultUncaughtExceptionHandler() == null) {
            // Android's runtime always has a default handler (it logs the crash); the app's handlers chain to it
            Thread.setDefaultUncaughtExceptionHandler((t, e) -> {
                Cocos2dxEngine.out.println("FATAL EXCEPTION: " + t.getName());
                e.printStackTrace(Cocos2dxEngine.out);
            });
        }
        AndroidKeyStore.install();
        Context app = RuntimeEnvironment.getApplication();
        startProviders(app);
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends Activity> launcher =
                (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        ActivityController<Activity> controller =
                (ActivityController<Activity>) Robolectric.buildActivity(launcher, intent).setup();
        shadowOf(Looper.getMainLooper()).idle();
        if (!AgreementCheck.getInstance().hasAgreed()) {
            // Lua waits for the privacy agreement: the player taps Agree, as on a first start
            Cocos2dxEngine.out.println("user taps Agree on the privacy agreement");
            ShadowDialog.getLatestDialog().findViewById(R.id.btn_positive).performClick();
        }
        settle(controller.get());
        return controller;
    }

    /** One call of the Lua game, made on the GL thread; then what it started runs. */
    public static void call(Activity activity, String line) throws InterruptedException {
        Cocos2dxEngine.call((Cocos2dxActivity) activity, line);
        settle(activity);
    }

    /** Lets the GL thread, the main thread (2 s of its clock) and the SDK loop run. */
    public static void settle(Activity activity) throws InterruptedException {
        for (int i = 0; i < 20; i++) {
            final CountDownLatch gl = new CountDownLatch(1);
            ((Cocos2dxActivity) activity).runOnGLThread(gl::countDown);
            gl.await(10, TimeUnit.SECONDS);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(5);
        }
    }
}
