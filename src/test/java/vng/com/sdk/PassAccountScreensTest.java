package vng.com.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import org.cocos2dx.lib.robolectric.AndroidKeyStore;
import org.cocos2dx.lib.robolectric.Browser;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import vn.com.quadeno.gg.ggsigninsdk.AuthMethod;
import vn.com.quadeno.gg.ggsigninsdk.GgConfiguration;
import vn.com.quadeno.gg.ggsigninsdk.GgEnvironment;
import vn.com.quadeno.gg.ggsigninsdk.GgSignInSDK;
import vn.com.quadeno.gg.ggsigninsdk.login.GgCustomTabActivity;
import vn.com.quadeno.gg.ggsigninsdk.login.GgLoginAdapterActivity;
import vn.com.quadeno.gg.ggsigninsdk.login.LoginInfo;
import vng.com.sdk.core.data.models.UserInfo;
import vng.com.sdk.core.interfaces.BindAccountListener;
import vng.com.sdk.core.interfaces.InitListener;
import vng.com.sdk.core.interfaces.ManageAccountListener;
import vng.com.sdk.core.interfaces.SwitchAccountListener;
import vng.com.sdk.internal.LoginType;
import vng.com.sdk.internal.core.ui.views.SDKLayoutBackground;

/**
 * The vng SDK's account screens, each opened from the PASS call that shows it, in a game session
 * (init, a guest signed in, then the calls that need a user), against the server stand-ins.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, instrumentedPackages = "vng.com.sdk.passaccount")
public class PassAccountScreensTest extends PassSession {
    @Test
    public void accountScreensInAGameSession() throws Exception {
        AndroidKeyStore.install();
        app = RuntimeEnvironment.getApplication();
        initFromAGame();
        signInAGuest();
        jobs.checkSucceeds(() -> { checkUserBindingAccountOfAGuestIsFalse(); return null; });
        jobs.checkSucceeds(() -> { linkingAccountWithNoSecureStatusDeclines(); return null; });
        jobs.checkSucceeds(() -> { bindAccountOffersNoGuestAndClosing(); return null; });
        jobs.checkSucceeds(() -> { switchAccountAsksToConfirmThenClose(); return null; });
        jobs.checkSucceeds(() -> { manageAccountOfAGuestSwitchesToANewGuest(); return null; });
        jobs.checkSucceeds(() -> { emailChannelSignsInThroughTheSignInPage(); return null; });
        jobs.checkSucceeds(() -> { zingIdFormSignsInThroughTheSignInPage(); return null; });
        jobs.checkSucceeds(() -> { appleChannelSignsInThroughTheSignInPage(); return null; });
        jobs.checkSucceeds(() -> { manageAccountOfABoundUserShowsTheProfile(); return null; });
    }

    /** A guest is bound to no account (checkUserBindingAccount: no screen). */
    private void checkUserBindingAccountOfAGuestIsFalse() throws Exception {
        Answer answer = new Answer();
        PASS.checkUserBindingAccount(bound -> answer.put("onUserBound", bound));
        await(answer::given);
        assertEquals(false, answer.value.get());
    }

    /**
     * linkingAccount opens the headless linking screen; the boot info asks no secured account
     * (secure_account_status 0), so it answers onResult(false) with no secure-account screen.
     */
    private void linkingAccountWithNoSecureStatusDeclines() throws Exception {
        forgetStarted();
        Answer answer = new Answer();
        PASS.linkingAccount(accepted -> answer.put("onResult", accepted));
        // the listener's receiver starts on the main thread before Android would open the screen
        shadowOf(Looper.getMainLooper()).idle();
        openStarted();
        await(answer::given);
        assertEquals(List.of("onResult"), answer.calls);
        assertEquals(false, answer.value.get());
    }

    /** bindAccount opens the login channels less the guest one; closing it answers onClose. */
    private void bindAccountOffersNoGuestAndClosing() throws Exception {
        forgetStarted();
        Answer answer = new Answer();
        PASS.bindAccount(listener(BindAccountListener.class, answer));
        Activity screen = openStarted();
        assertNull(channel(screen, LoginType.GUEST));
        assertNotNull(channel(screen, LoginType.EMAIL));
        background(screen).getBinding().btnCloseLayout.performClick();
        await(answer::given);
        assertEquals(List.of("onClose"), answer.calls);
    }

    /** switchAccount with a guest: the switch stays off until the player ticks "I understand"; close answers onClose. */
    private void switchAccountAsksToConfirmThenClose() throws Exception {
        forgetStarted();
        Answer answer = new Answer();
        PASS.switchAccount(listener(SwitchAccountListener.class, answer));
        Activity screen = openStarted();
        View primary = shown(screen, R.id.btnSwitchAccountPrimary);
        assertFalse(primary.isEnabled());
        shown(screen, R.id.rbUnderstand).performClick();
        assertTrue(primary.isEnabled());
        View close = background(screen).getBinding().btnCloseLayout;
        assertTrue(close.isShown());
        close.performClick();
        await(answer::given);
        assertEquals(List.of("onClose"), answer.calls);
    }

    /**
     * manageAccount with a guest opens the guest's account screen; switch account, ticked, signs
     * out and shows the channels; the guest one signs in (the stand-in keeps one guest a device):
     * onSwitchAccountSuccess with the user, who is the current one.
     */
    private void manageAccountOfAGuestSwitchesToANewGuest() throws Exception {
        forgetStarted();
        Answer answer = new Answer();
        PASS.manageAccount(listener(ManageAccountListener.class, answer));
        Activity screen = openStarted();
        shown(screen, R.id.btnSwitchAccount).performClick();
        shown(screen, R.id.rbUnderstand).performClick();
        shown(screen, R.id.btnSwitchAccountPrimary).performClick();
        await(() -> channel(screen, LoginType.GUEST) != null);
        channel(screen, LoginType.GUEST).performClick();
        await(answer::given);
        assertEquals(List.of("onSwitchAccountSuccess"), answer.calls);
                assertEquals(((UserInfo) answer.value.get()).userId, PASS.getCurrentUserInfo().userId);
    }

    /**
     * The email channel of the login screen (showLogin) hands the login to the GG sign-in SDK's
     * login page: onSuccess with the page's email user.
     */
    private void emailChannelSignsInThroughTheSignInPage() throws Exception {
        forgetStarted();
        Answer answer = new Answer();
        PASS.showLogin(login(answer));
        channel(openStarted(), LoginType.EMAIL).performClick();
        signInOnThePage(AuthMethod.EMAIL, "ann@example.org", answer);
        assertEquals(LoginType.EMAIL, ((UserInfo) answer.value.get()).loginType);
    }

    /**
     * The Zing ID channel opens its form, whose Back brings the channels back; opened again, with
     * an account and a password typed, Log in hands the login to the sign-in page with the Zing ID
     * method: onSuccess with the page's Zing ID user.
     */
    private void zingIdFormSignsInThroughTheSignInPage() throws Exception {
        forgetStarted();
        Answer answer = new Answer();
        PASS.showLogin(login(answer));
        Activity screen = openStarted();
        channel(screen, LoginType.ZINGID).performClick();
        shown(screen, R.id.btnBack).performClick();
        await(() -> channel(screen, LoginType.ZINGID) != null);
        assertNotNull("the channels do not come back", channel(screen, LoginType.ZINGID));
        // a second tap of a button within a second of the first is ignored
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        channel(screen, LoginType.ZINGID).performClick();
        ((TextView) shown(screen, R.id.txtAccount)).setText("zhaoyun");
        ((TextView) shown(screen, R.id.txtPassword)).setText("peach-garden");
        shown(screen, R.id.btnLogin).performClick();
        signInOnThePage(AuthMethod.ZING, "zhaoyun", answer);
        assertEquals(LoginType.ZINGID, ((UserInfo) answer.value.get()).loginType);
    }

    /** The Apple channel's screen hands the login on to the sign-in page with the Apple method: onSuccess with the page's Apple user. */
    private void appleChannelSignsInThroughTheSignInPage() throws Exception {
        forgetStarted();
        Answer answer = new Answer();
        PASS.showLogin(login(answer));
        channel(openStarted(), LoginType.APPLE).performClick();
        signInOnThePage(AuthMethod.APPLE, "tim.apple", answer);
        assertEquals(LoginType.APPLE, ((UserInfo) answer.value.get()).loginType);
    }

    /**
     * The GG sign-in SDK opens its login page with this method (GgLoginAdapterActivity, then the
     * Custom Tab's GgCustomTabActivity and the browser); the player signs in there as the name, and
     * the page's redirect comes back to GgCustomTabActivity: the login answers onSuccess.
     */
    private void signInOnThePage(AuthMethod method, String name, Answer answer) throws Exception {
        AtomicReference<Intent> started = new AtomicReference<>();
        await(() -> {
            started.set(shadowOf(app).getNextStartedActivity());
            return started.get() != null;
        });
        assertEquals(method, ((LoginInfo.Gg) started.get().getParcelableExtra(GgLoginAdapterActivity.LOGIN_INFO_GG)).getAuthMethod());
        Activity adapter = Robolectric.buildActivity(GgLoginAdapterActivity.class, started.get()).setup().get();
        Intent customTab = shadowOf(adapter).getNextStartedActivityForResult().intent;
        ActivityController<GgCustomTabActivity> tab = Robolectric.buildActivity(GgCustomTabActivity.class, customTab).setup();
        String page = shadowOf(tab.get()).getNextStartedActivity().getDataString();
        tab.newIntent(Browser.signIn(page, name));
        shadowOf(adapter).receiveResult(customTab, shadowOf(tab.get()).getResultCode(), shadowOf(tab.get()).getResultIntent());
        await(answer::given);
        assertEquals(List.of("onSuccess"), answer.calls);
    }

    private static SDKLayoutBackground background(Activity screen) {
        return (SDKLayoutBackground) findView(screen.getWindow().getDecorView(),
                v -> v instanceof SDKLayoutBackground && v.isShown());
    }

    /**
     * manageAccount with a bound user (as a protected guest is stored: no bound sign-in runs here)
     * shows the profile: the user's name and VGA ID; switch account shows its switch (no confirm).
     */
    private void manageAccountOfABoundUserShowsTheProfile() throws Exception {
        storeTheUserAs(user -> user.map = true, () -> PASS.getCurrentUserInfo().map);
        forgetStarted();
        PASS.manageAccount(listener(ManageAccountListener.class, new Answer()));
        Activity screen = openStarted();
        await(() -> screen.findViewById(R.id.tvUserID) != null);
        UserInfo user = PASS.getCurrentUserInfo();
        assertEquals(user.displayName, ((TextView) screen.findViewById(R.id.tvUserName)).getText().toString());
        assertEquals("VGA ID: " + user.openId, ((TextView) screen.findViewById(R.id.tvUserID)).getText().toString());
        shown(screen, R.id.btnSwitchAccount).performClick();
        shown(screen, R.id.btnSwitchAccountSecondary);
    }

    /** The view of that id once the player sees it: the step fails if it never shows. */
    private static View shown(Activity screen, int id) throws InterruptedException {
        java.util.function.Predicate<View> seen = v -> v.getId() == id && v.isShown();
        await(() -> findView(screen.getWindow().getDecorView(), seen) != null);
        View view = findView(screen.getWindow().getDecorView(), seen);
        assertNotNull("not shown: " + screen.getResources().getResourceEntryName(id), view);
        return view;
    }
}
