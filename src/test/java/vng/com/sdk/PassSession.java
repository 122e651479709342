package vng.com.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import java.lang.reflect.Proxy;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.rules.ErrorCollector;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import sdkserver.SdkServer;
import vn.com.quadeno.gg.ggsigninsdk.GgConfiguration;
import vn.com.quadeno.gg.ggsigninsdk.GgEnvironment;
import vn.com.quadeno.gg.ggsigninsdk.GgSignInSDK;
import vn.com.quadeno.gg.signinservice.GgSignInService;
import vng.com.sdk.core.data.models.UserInfo;
import vng.com.sdk.core.interfaces.InitListener;
import vng.com.sdk.core.interfaces.LoginListener;
import vng.com.sdk.core.interfaces.SocialListener;
import vng.com.sdk.internal.LoginChannelButton;
import vng.com.sdk.internal.LoginType;
import vng.com.sdk.internal.PassSdk;
import vng.com.sdk.internal.SdkUtilsKtKt;
import vng.com.sdk.internal.core.ui.activities.main.MainActivity;

/**
 * What the vng job tests share: the server stand-ins (sdkserver.SdkServer, the SDK's own servers;
 * GgSignInService, the GG sign-in service), started once a class, and the steps of a job as the game
 * sees it: a listener's answer, the screens that the job starts, opened as Android opens them.
 */
public abstract class PassSession {
    protected static SdkServer server;
    protected static GgSignInService signIn;

    @Rule
    public final ErrorCollector jobs = new ErrorCollector();

    protected Application app;

    /** What a listener was told: the name of the call, then its value. */
    protected static final class Answer {
        final List<String> calls = new ArrayList<>();
        final AtomicReference<Object> value = new AtomicReference<>();

        synchronized void put(String call, Object v) {
            calls.add(call);
            value.set(v);
        }

        synchronized boolean given() {
            return !calls.isEmpty();
        }
    }

    @BeforeClass
    public static void startServers() throws Exception {
        server = SdkServer.start(0);
        System.setProperty("vng.sdk.server", server.baseUrl());
        signIn = new GgSignInService();
    }

    @AfterClass
    public static void stopServers() {
        server.stop();
        signIn.stop();
        System.clearProperty("vng.sdk.server");
    }

    /**
     * Lets the main thread (100 ms of its clock a step, for 20 s of it) and the SDK's threads run
     * until done; on a loaded machine, until done or 60 s of wall time.
     */
    protected static void await(BooleanSupplier done) throws InterruptedException {
        await(done, Duration.ofSeconds(60));
    }

    /** As await, with at most that wall time: with none, it ends after the main thread's 20 s (what has not come by then does not come). */
    protected static void await(BooleanSupplier done, Duration wall) throws InterruptedException {
        long end = System.nanoTime() + wall.toNanos();
        for (int i = 0; !done.getAsBoolean() && (i < 200 || System.nanoTime() < end); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(i < 200 ? 100 : 0));
            Thread.sleep(10);
        }
    }

    /** Forgets the screens that earlier work started and nothing opened. */
    protected void forgetStarted() {
        while (shadowOf(app).getNextStartedActivity() != null) {
            // dropped
        }
    }

    /** The next SDK screen (MainActivity) that the job started, created as Android creates it. */
    protected Activity openStarted() throws InterruptedException {
        return openStarted(started -> true).get();
    }

    /** The next SDK screen that the job started and that matches, created as Android creates it; its controller ends it. */
    protected ActivityController<MainActivity> openStarted(java.util.function.Predicate<Intent> match) throws InterruptedException {
        AtomicReference<Intent> started = new AtomicReference<>();
        await(() -> {
            for (Intent i = shadowOf(app).getNextStartedActivity(); i != null; i = shadowOf(app).getNextStartedActivity()) {
                if (i.getComponent() != null && MainActivity.class.getName().equals(i.getComponent().getClassName()) && match.test(i)) {
                    started.set(i);
                    return true;
                }
            }
            return false;
        });
        assertNotNull("the job opens no screen", started.get());
        ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class, started.get()).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return screen;
    }

    /** Waits until the listener is answered, opening each SDK screen that the job starts meanwhile. */
    protected void awaitOpeningScreens(Answer answer) throws InterruptedException {
        await(() -> {
            for (Intent i = shadowOf(app).getNextStartedActivity(); i != null; i = shadowOf(app).getNextStartedActivity()) {
                if (i.getComponent() != null && MainActivity.class.getName().equals(i.getComponent().getClassName())) {
                    Robolectric.buildActivity(MainActivity.class, i).setup();
                }
            }
            return answer.given();
        });
    }

    /** Waits until the listener is answered or a dialog other than [before] shows. */
    protected static void awaitAnswerOrDialog(Answer answer, Dialog before) throws InterruptedException {
        await(() -> answer.given() || ShadowDialog.getLatestDialog() != before);
    }

    /** The login screen's shown button of that channel, or null. */
    protected static View channel(Activity screen, LoginType type) {
        return findView(screen.getWindow().getDecorView(),
                v -> v instanceof LoginChannelButton && v.isShown() && ((LoginChannelButton) v).getLoginType() == type);
    }

    protected static View findView(View view, java.util.function.Predicate<View> match) {
        if (match.test(view)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findView(((ViewGroup) view).getChildAt(i), match);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** A listener of that interface that tells the answer each call it hears, with its first argument. */
    @SuppressWarnings("unchecked")
    protected static <T> T listener(Class<T> type, Answer answer) {
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type}, (proxy, method, args) -> {
            if (method.getDeclaringClass() == Object.class) {
                return method.getName().equals("equals") ? proxy == args[0]
                        : method.getName().equals("hashCode") ? (Object) System.identityHashCode(proxy) : type.getName();
            }
            answer.put(method.getName(), args == null ? null : args[0]);
            return null;
        });
    }

    /** PASS.init from a new game activity as AppActivity makes it, waited for (with no Play services it answers onFail(-2)). */
    protected Activity initFromAGame() throws Exception {
        forgetStarted();
        Answer init = new Answer();
        ActivityController<Activity> game = Robolectric.buildActivity(Activity.class).create();
        PASS.init(game.get(), new ArrayList<>(), listener(InitListener.class, init));
        game.start().resume();
        openStarted();
        await(init::given);
        return game.get();
    }

    /** Quick login: the player taps the guest channel, which signs a guest in to the GG sign-in service stand-in. */
    protected void signInAGuest() throws Exception {
        forgetStarted();
        // the sign-in SDK's own environment setting: its servers are the stand-in on this machine
        GgSignInSDK.INSTANCE.setConfiguration(new GgConfiguration(GgEnvironment.LOCAL));
        Answer login = new Answer();
        PASS.quickLogin(login(login));
        channel(openStarted(), LoginType.GUEST).performClick();
        await(login::given);
        assertEquals(List.of("onSuccess"), login.calls);
    }

    /**
     * The signed-in user as the SDK's own store update leaves it (an older store, a protected guest),
     * which no sign-in answer here gives; waits until the SDK reads it back.
     */
    protected static void storeTheUserAs(java.util.function.Consumer<UserInfo> change, BooleanSupplier seen) throws InterruptedException {
        SdkUtilsKtKt.updateDataStoreOf(PassSdk.getInstance().userConfigLazy.get(), (users, next) -> {
            change.accept(users.getLastUserInfo());
            return users.addUserInfo(users.getLastUserInfo());
        }, null);
        await(seen);
    }

    protected LoginListener login(Answer answer) {
        return new LoginListener() {
            @Override
            public void onSuccess(UserInfo userInfo) {
                answer.put("onSuccess", userInfo);
            }

            @Override
            public void onFail(Error error) {
                answer.put("onFail", error.getMessage());
            }
        };
    }

    @SuppressWarnings("unchecked")
    protected <T> SocialListener<T> social(Answer answer) {
        return listener(SocialListener.class, answer);
    }

    /** The profile that the sign-in service stand-in answers for an access token. */
    protected static String profileOfToken(String accessToken) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL("http://localhost:" + GgSignInService.PORT + "/personal/v1/me").openConnection();
        c.setRequestProperty("Authorization", "Bearer " + accessToken);
        return new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
    }
}
