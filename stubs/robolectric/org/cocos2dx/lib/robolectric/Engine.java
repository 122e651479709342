/*
 * Part of the engine stand-in: Robolectric's side of the start. With the server stand-ins of stubs/
 * running (sdkserver.SdkServer, the vng SDK's servers; GgSignInService, the GG sign-in service;
 * cn.melbenex.sdk.collector.LogCollectorServer,
 * the XData log collector, which the XData SDK's api server setting points at), it launches the app as Android does for the
 * launcher (the manifest's application, then its launcher activity; the player agrees to the
 * privacy agreement, which Lua waits for) and makes the Lua
 * game's calls on the engine's GL thread (Cocos2dxEngine.call), letting the main thread, the GL
 * thread and the SDK loop run after each one.
 */
package org.cocos2dx.lib.robolectric;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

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
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;

import sdkserver.SdkServer;
import vn.com.quadeno.gg.ggsigninsdk.GgConfiguration;
import vn.com.quadeno.gg.ggsigninsdk.GgEnvironment;
import vn.com.quadeno.gg.ggsigninsdk.GgSignInSDK;
import vn.com.quadeno.gg.signinservice.GgSignInService;

import java.time.Duration;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public final class Engine {
    private static SdkServer sdkServer;
    private static LogCollectorServer collector;
    private static GgSignInService signIn;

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

    /** The XData log collector that the start points the game's XData at. */
    public static LogCollectorServer collector() {
        return collector;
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
        if (signIn == null) {
            // the GG sign-in service (guest and social logins of the vng SDK), reached through the
            // sign-in SDK's own environment setting
            signIn = new GgSignInService();
            GgSignInSDK.INSTANCE.setConfiguration(new GgConfiguration(GgEnvironment.LOCAL));
        }
        return controller;
    }

    /**
     * One call of the Lua game, made on the GL thread; then what it started runs. A line "tap TEXT"
     * is the player's tap on the view with that text, in the latest dialog or screen.
     */
    public static void call(Activity activity, String line) throws InterruptedException {
        if (line.startsWith("tap ")) {
            tap(line.substring(4).trim());
        } else {
            Cocos2dxEngine.call((Cocos2dxActivity) activity, line);
        }
        settle(activity);
    }

    private static Activity lastScreen;

    /** The player's tap on the view with this text: in the latest dialog if one shows, else in the last screen opened. */
    public static void tap(String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        View view = dialog != null && dialog.isShowing() ? find(dialog.getWindow().getDecorView(), text) : null;
        if (view == null && lastScreen != null && !lastScreen.isFinishing()) view = find(lastScreen.getWindow().getDecorView(), text);
        // the label, or the view around it that takes the tap
        while (view != null && !view.hasOnClickListeners() && view.getParent() instanceof View) view = (View) view.getParent();
        Cocos2dxEngine.out.println(view == null ? "nothing to tap: " + text : "player taps " + text);
        if (view != null) view.performClick();
    }

    private static View find(View view, String text) {
        if (view instanceof TextView && text.equalsIgnoreCase(((TextView) view).getText().toString())) return view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    /**
     * Lets the GL thread, the main thread (2 s of its clock) and the SDK loop run; the app's own
     * screens that they start (the vng SDK's MainActivity, ...) are created as Android creates them.
     */
    public static void settle(Activity activity) throws InterruptedException {
        for (int i = 0; i < 20; i++) {
            final CountDownLatch gl = new CountDownLatch(1);
            ((Cocos2dxActivity) activity).runOnGLThread(gl::countDown);
            gl.await(10, TimeUnit.SECONDS);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            openStartedScreens();
            Thread.sleep(5);
        }
    }

    @SuppressWarnings("unchecked")
    private static void openStartedScreens() {
        Application app = RuntimeEnvironment.getApplication();
        ShadowApplication started = shadowOf(app);
        for (Intent next = started.peekNextStartedActivity();
                next != null && next.getComponent() != null && app.getPackageName().equals(next.getComponent().getPackageName());
                next = started.peekNextStartedActivity()) {
            started.getNextStartedActivity();
            try {
                lastScreen = Robolectric.buildActivity((Class<Activity>) Class.forName(next.getComponent().getClassName()), next).setup().get();
            } catch (ClassNotFoundException e) {
                Cocos2dxEngine.out.println("no screen " + next.getComponent().getClassName());
            }
        }
    }
}
