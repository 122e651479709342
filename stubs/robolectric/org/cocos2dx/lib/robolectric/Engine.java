/*
 * Part of the engine stand-in: Robolectric's side of the start. With the server stand-ins of stubs/
 * running (sdkserver.SdkServer, the vng SDK's servers; GgSignInService, the GG sign-in service;
 * cn.melbenex.sdk.collector.LogCollectorServer,
 * the XData log collector, which the XData SDK's api server setting points at), it launches the app as Android does for the
 * launcher (the manifest's application, then its launcher activity; the player agrees to the
 * privacy agreement, which Lua waits for) and makes the Lua
 * game's calls on the engine's GL thread (Cocos2dxEngine.call), letting the main thread, the GL
 * thread and the SDK loop run after each one. The player's part is a line of its own: a tap, text
 * typed into a field, the answer to a permission prompt, the image before the camera
 * (BackCamera), the sign-in on a browser page (Browser) and the close of an outside screen (a
 * browser page, or Facebook's login, which is not rebuilt and so not created). A screen that finishes hands its result to the screen
 * that started it for one, as Android does.
 */
package org.cocos2dx.lib.robolectric;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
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
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSurfaceView;

import sdkserver.SdkServer;
import vn.com.quadeno.gg.ggsigninsdk.GgConfiguration;
import vn.com.quadeno.gg.ggsigninsdk.GgEnvironment;
import vn.com.quadeno.gg.ggsigninsdk.GgSignInSDK;
import vn.com.quadeno.gg.signinservice.GgSignInService;

import java.io.IOException;
import java.time.Duration;
import java.util.AbstractMap;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Deque;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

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

    /** The vng SDK's server stand-in that the start points the SDK at. */
    public static SdkServer sdkServer() {
        return sdkServer;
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
        BackCamera.register();
        Context app = RuntimeEnvironment.getApplication();
        startProviders(app);
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends Activity> launcher =
                (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        ActivityController<Activity> controller =
                (ActivityController<Activity>) Robolectric.buildActivity(launcher, intent).setup();
        screens.clear();
        controllers.clear();
        resultTo.clear();
        forResult.clear();
        outsideScreens.clear();
        screens.add(controller.get());
        controllers.put(controller.get(), controller);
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
     * One call of the Lua game, made on the GL thread; then what it started runs. The player's
     * lines: "tap TEXT", the tap on the view with that text, in the latest dialog or screen;
     * "type HINT: TEXT", TEXT typed into the field with that hint, found the same way (each
     * once its view shows, as a player waits for it: await);
     * "grant PERMISSION" and "deny PERMISSION", the answer to the latest permission prompt;
     * "camera FILE", the image at FILE before the open camera; "browser NAME", the sign-in as
     * NAME on the latest browser page; "back", the close of the latest outside screen.
     */
    public static void call(Activity activity, String line) throws InterruptedException {
        String arg = line.substring(line.indexOf(' ') + 1).trim();
        if (line.startsWith("tap ")) {
            await(activity, () -> inFront(arg, false) != null); // the player waits for the view to show
            tap(arg);
        } else if (line.startsWith("type ") && arg.contains(": ")) {
            String hint = arg.substring(0, arg.indexOf(": "));
            await(activity, () -> inFront(hint, true) != null);
            type(hint, arg.substring(arg.indexOf(": ") + 2));
        } else if (line.startsWith("grant ") || line.startsWith("deny ")) {
            answerPrompt(line.startsWith("grant "), arg);
        } else if (line.startsWith("camera ")) {
            try {
                Cocos2dxEngine.out.println(BackCamera.show(arg) ? "camera shows " + arg : "no camera open");
            } catch (IOException e) {
                Cocos2dxEngine.out.println("error " + e);
            }
        } else if (line.startsWith("browser ")) {
            browse(arg);
        } else if (line.equals("back")) {
            back();
        } else {
            Cocos2dxEngine.call((Cocos2dxActivity) activity, line);
        }
        settle(activity);
    }

    /** The app's activities, the launcher's first, then each screen in the order it opened. */
    private static final List<Activity> screens = new ArrayList<>();
    private static final Map<Activity, ActivityController<Activity>> controllers = new IdentityHashMap<>();
    /** The open screens that were started for a result: each with the screen that waits for it and the intent. */
    private static final Map<Activity, Map.Entry<Activity, Intent>> resultTo = new IdentityHashMap<>();
    private static final Set<Intent> otherApps = Collections.newSetFromMap(new IdentityHashMap<>());
    private static final Set<ShadowActivity.PermissionsRequest> answered = Collections.newSetFromMap(new IdentityHashMap<>());
    /** The outside screens started and not closed, the latest first: each with the screen that waits for its result (or null). */
    private static final Deque<Map.Entry<Activity, Intent>> outsideScreens = new ArrayDeque<>();

    /** The player's answer to the latest permission prompt; the activity that asked gets the results, as Android gives them. */
    private static void answerPrompt(boolean grant, String permission) {
        for (int i = screens.size() - 1; i >= 0; i--) {
            Activity screen = screens.get(i);
            ShadowActivity.PermissionsRequest request = shadowOf(screen).getLastRequestedPermission();
            if (screen.isFinishing() || request == null || !answered.add(request)) continue;
            ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
            if (grant) {
                app.grantPermissions(permission);
            } else {
                // a first denial lets the app explain and ask again; a second one is "don't ask again"
                app.denyPermissions(permission);
                shadowOf(screen.getPackageManager()).setShouldShowRequestPermissionRationale(permission,
                        !screen.shouldShowRequestPermissionRationale(permission));
            }
            int[] results = new int[request.requestedPermissions.length];
            for (int p = 0; p < results.length; p++) results[p] = screen.checkSelfPermission(request.requestedPermissions[p]);
            Cocos2dxEngine.out.println("player " + (grant ? "grants " : "denies ") + permission);
            screen.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
            return;
        }
        Cocos2dxEngine.out.println("no permission prompt: " + permission);
    }

    /**
     * The player closes the latest outside screen: the screen that started it for a result gets
     * RESULT_CANCELED; else the app's screen in front comes back to the front (paused, resumed).
     */
    private static void back() {
        Map.Entry<Activity, Intent> outside = outsideScreens.poll();
        if (outside == null) {
            Cocos2dxEngine.out.println("no outside screen to close");
            return;
        }
        Cocos2dxEngine.out.println("player closes " + outsideName(outside.getValue()));
        if (outside.getKey() != null) {
            giveResult(outside, Activity.RESULT_CANCELED, null);
            return;
        }
        controllers.get(screens.get(front())).pause().resume();
    }

    /** The index of the latest screen still open (0: the launcher's). */
    private static int front() {
        int front = screens.size() - 1;
        while (front > 0 && screens.get(front).isFinishing()) front--;
        return front;
    }

    /** The screen that waits for a result gets it as it comes back to the front (paused, the result, resumed). */
    private static void giveResult(Map.Entry<Activity, Intent> to, int resultCode, Intent data) {
        Activity starter = to.getKey();
        if (starter == null || starter.isFinishing()) return;
        ActivityController<Activity> controller = controllers.get(starter);
        if (controller != null) controller.pause();
        shadowOf(starter).receiveResult(to.getValue(), resultCode, data);
        if (controller != null && !starter.isFinishing()) controller.resume();
    }

    /**
     * The player signs in as NAME on the latest browser page (Browser.signIn); the page's redirect
     * goes to the app's screen that takes it (the manifest's intent-filters), as a new intent to
     * the open one when its launch mode keeps one.
     */
    private static void browse(String name) {
        Map.Entry<Activity, Intent> page = null;
        for (Map.Entry<Activity, Intent> outside : outsideScreens) {
            if (page == null && isBrowserPage(outside.getValue())) page = outside;
        }
        if (page == null) {
            Cocos2dxEngine.out.println("no browser page open");
            return;
        }
        outsideScreens.remove(page);
        Cocos2dxEngine.out.println("player signs in as " + name + " on the " + outsideName(page.getValue()));
        Intent redirect;
        try {
            redirect = Browser.signIn(page.getValue().getDataString(), name);
        } catch (IOException e) {
            Cocos2dxEngine.out.println("error " + e);
            return;
        }
        ResolveInfo taker = redirect == null ? null : RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(redirect, 0);
        ActivityInfo screen = taker == null ? null : taker.activityInfo;
        if (screen == null) {
            Cocos2dxEngine.out.println("no screen takes " + (redirect == null ? "the page's answer" : redirect.getDataString()));
            return;
        }
        redirect.setClassName(screen.packageName, screen.name);
        for (int i = screens.size() - 1; i >= 0; i--) {
            Activity open = screens.get(i);
            if (screen.launchMode != ActivityInfo.LAUNCH_MULTIPLE && !open.isFinishing() && open.getClass().getName().equals(screen.name)) {
                Cocos2dxEngine.out.println("screen gets the redirect: " + screen.name);
                controllers.get(open).newIntent(redirect);
                return;
            }
        }
        RuntimeEnvironment.getApplication().startActivity(redirect.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    private static boolean isBrowserPage(Intent intent) {
        return Intent.ACTION_VIEW.equals(intent.getAction()) && intent.getComponent() == null && intent.getData() != null
                && ("http".equals(intent.getData().getScheme()) || "https".equals(intent.getData().getScheme()));
    }

    private static String outsideName(Intent intent) {
        if (!isBrowserPage(intent)) return intent.getComponent().getClassName();
        return "browser page " + intent.getData().getScheme() + "://" + intent.getData().getAuthority() + intent.getData().getPath();
    }

    /** The player's tap on the view with this text: in the latest dialog if one shows, else in the latest screen still open. */
    public static void tap(String text) {
        View view = inFront(text, false);
        // the label, or the view around it that takes the tap
        while (view != null && !view.hasOnClickListeners() && view.getParent() instanceof View) view = (View) view.getParent();
        Cocos2dxEngine.out.println(view == null ? "nothing to tap: " + text : "player taps " + text);
        if (view != null) view.performClick();
    }

    /** The player types TEXT into the field with this hint, found as tap finds its view. */
    private static void type(String hint, String text) {
        View field = inFront(hint, true);
        Cocos2dxEngine.out.println(field == null ? "no field: " + hint : "player types " + text + " into " + hint);
        if (field != null) ((TextView) field).setText(text);
    }

    /** The view with this text (or hint): in the latest dialog if one shows, else in the latest screen still open. */
    private static View inFront(String text, boolean hint) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        View view = dialog != null && dialog.isShowing() ? find(dialog.getWindow().getDecorView(), text, hint) : null;
        int latest = front();
        if (view == null && latest > 0) view = find(screens.get(latest).getWindow().getDecorView(), text, hint);
        return view;
    }

    private static View find(View view, String text, boolean hint) {
        if (view instanceof TextView && view.isShown() && text.equalsIgnoreCase(String.valueOf(hint ? ((TextView) view).getHint() : ((TextView) view).getText()))) return view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text, hint);
            if (found != null) return found;
        }
        return null;
    }

    /**
     * Lets the GL thread, the main thread (2 s of its clock) and the SDK loop run; the app's own
     * screens that they start (the vng SDK's MainActivity, ...) are created as Android creates them.
     */
    public static void settle(Activity activity) throws InterruptedException {
        for (int i = 0; i < 20; i++) round(activity, Duration.ofMillis(100));
    }

    /**
     * Lets the app run on, as settle does, until done or 60 s of wall time (a loaded machine's
     * answers take that long at most): the main thread's clock keeps pace with the wall clock.
     * Answers whether done came.
     */
    public static boolean await(Activity activity, BooleanSupplier done) throws InterruptedException {
        long start = System.nanoTime(), clock = SystemClock.uptimeMillis();
        for (long wall = 0; !done.getAsBoolean(); wall = (System.nanoTime() - start) / 1_000_000) {
            if (wall > 60_000) return false;
            round(activity, Duration.ofMillis(clock + wall - SystemClock.uptimeMillis()));
        }
        return true;
    }

    /** One round: the GL thread's queue, the main thread's due work for that much of its clock, the screens it started. */
    private static void round(Activity activity, Duration clock) throws InterruptedException {
        final CountDownLatch gl = new CountDownLatch(1);
        ((Cocos2dxActivity) activity).runOnGLThread(gl::countDown);
        gl.await(10, TimeUnit.SECONDS);
        shadowOf(Looper.getMainLooper()).idleFor(clock);
        openStartedScreens();
        giveFinishedResults();
        Thread.sleep(5);
    }

    /** Each screen that finished gives its result to the screen that started it for one. */
    private static void giveFinishedResults() {
        for (Activity screen : new ArrayList<>(resultTo.keySet())) {
            if (screen.isFinishing()) giveResult(resultTo.remove(screen), shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        }
    }

    @SuppressWarnings("unchecked")
    private static void openStartedScreens() {
        Application app = RuntimeEnvironment.getApplication();
        ShadowApplication started = shadowOf(app);
        Intent next = started.peekNextStartedActivity();
        for (; next != null && (isBrowserPage(next) || next.getComponent() != null && app.getPackageName().equals(next.getComponent().getPackageName()));
                next = started.peekNextStartedActivity()) {
            started.getNextStartedActivity();
            noteStartedForResult();
            if (isBrowserPage(next) || next.getComponent().getClassName().startsWith("com.facebook.")) {
                openOutside(next);
                continue;
            }
            String name = next.getComponent().getClassName();
            try {
                Activity starter = starterOf(next);
                ActivityController<Activity> controller = Robolectric.buildActivity((Class<Activity>) Class.forName(name), next).setup();
                Activity screen = controller.get();
                screens.add(screen);
                controllers.put(screen, controller);
                if (starter != null) resultTo.put(screen, new AbstractMap.SimpleEntry<>(starter, next));
                Cocos2dxEngine.out.println("screen opened: " + name);
                createSurfaces(screen.getWindow().getDecorView());
            } catch (ClassNotFoundException e) {
                Cocos2dxEngine.out.println("no screen " + name);
            }
        }
        // another app's screen (the system's chooser, a browser ...) is left where it was started
        if (next != null && otherApps.add(next)) {
            Cocos2dxEngine.out.println("screen opened: " + (next.getComponent() != null ? next.getComponent().getClassName() : next.getAction()) + " (another app's, not created)");
        }
    }

    /**
     * A browser page, or one of Facebook's screens (its login, an outside sign-in service), is not
     * created: the screen is only said to open.
     */
    private static void openOutside(Intent intent) {
        outsideScreens.push(new AbstractMap.SimpleEntry<>(starterOf(intent), intent));
        Cocos2dxEngine.out.println("screen opened: " + outsideName(intent) + " (outside, not created)");
    }

    /** The intents started for a result, each with the screen in front when it was started. */
    private static final List<Map.Entry<Activity, Intent>> forResult = new ArrayList<>();

    /** The screen that started this intent for a result (null: none). */
    private static Activity starterOf(Intent intent) {
        for (Map.Entry<Activity, Intent> started : forResult) {
            if (started.getValue().filterEquals(intent)) {
                forResult.remove(started);
                return started.getKey();
            }
        }
        return null;
    }

    /** Robolectric keeps one list of the intents started for a result; each is noted with the screen in front. */
    private static void noteStartedForResult() {
        Activity front = null;
        for (Activity screen : screens) if (!screen.isFinishing()) front = screen;
        for (ShadowActivity.IntentForResult started; (started = shadowOf(screens.get(0)).getNextStartedActivityForResult()) != null; ) {
            if (started.requestCode >= 0) forResult.add(new AbstractMap.SimpleEntry<>(front, started.intent));
        }
    }

    /** A shown window's surfaces are created, as the device's compositor does; their holders' callbacks hear it. */
    private static void createSurfaces(View view) {
        if (view instanceof SurfaceView) {
            ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf((SurfaceView) view).getFakeSurfaceHolder();
            for (SurfaceHolder.Callback callback : new ArrayList<>(holder.getCallbacks())) callback.surfaceCreated(holder);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            createSurfaces(((ViewGroup) view).getChildAt(i));
        }
    }
}
