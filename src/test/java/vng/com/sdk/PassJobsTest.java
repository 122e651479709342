package vng.com.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.cocos2dx.lib.robolectric.AndroidKeyStore;
import org.cocos2dx.lib.robolectric.Engine;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import vn.com.quadeno.gg.ggsigninsdk.GgConfiguration;
import vn.com.quadeno.gg.ggsigninsdk.GgEnvironment;
import vn.com.quadeno.gg.ggsigninsdk.GgSignInSDK;
import vng.com.sdk.core.data.models.CustomerSupportInfo;
import vng.com.sdk.core.data.models.PaymentInfo;
import vng.com.sdk.core.data.models.ShareType;
import vng.com.sdk.core.data.models.SkuDetails;
import vng.com.sdk.core.data.models.UserInfo;
import vng.com.sdk.core.interfaces.CustomerSupportListener;
import vng.com.sdk.core.interfaces.InitListener;
import vng.com.sdk.core.interfaces.ManageAccountListener;
import vng.com.sdk.core.interfaces.PaymentListener;
import vng.com.sdk.core.interfaces.ProductListListener;
import vng.com.sdk.internal.LoginType;
import vng.com.sdk.internal.core.ui.views.SDKLayoutBackground;

/**
 * The vng SDK's jobs as the game makes them: each through PASS, with the arguments that
 * org.cocos2dx.lua.AppActivity builds and a listener in the place of AppActivity's, against the
 * server stand-ins (sdkserver.SdkServer, the SDK's own servers; GgSignInService, the GG sign-in
 * service). Screens that a job opens are started as Android starts them, from the intent the SDK
 * hands to startActivity.
 *
 * The SDK is one per process and keeps the first application context that it is given, while
 * Robolectric gives each test a new application: so the jobs run in one test, in the order of a
 * game session (init, support before login, login, what needs a user, logout), each checked on its
 * own (ErrorCollector). A package to instrument that holds no class gives this class a sandbox of
 * its own, so that no SDK that another test started is reused here.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, instrumentedPackages = "vng.com.sdk.passjobs")
public class PassJobsTest extends PassSession {
    @Test
    public void aGameSessionThroughPass() throws Exception {
        AndroidKeyStore.install();
        app = RuntimeEnvironment.getApplication();
        jobs.checkSucceeds(() -> { init(); return null; });
        jobs.checkSucceeds(() -> { countryCodeIsTheStandInsAnswer(); return null; });
        jobs.checkSucceeds(() -> { customerSupportWithNoUserAnswersOnError(); return null; });
        jobs.checkSucceeds(() -> { productListWithNoStoreIsEmpty(); return null; });
        jobs.checkSucceeds(() -> { translateAnswersTheText(); return null; });
        jobs.checkSucceeds(() -> { translateAsksForTheGivenLanguage(); return null; });
        jobs.checkSucceeds(() -> { showLoginThenCloseAnswersOnFail(); return null; });
        jobs.checkSucceeds(() -> { quickLoginAsGuestAnswersTheSignInServicesUser(); return null; });
        jobs.checkSucceeds(() -> { payWithNoStoreAnswersOnFail(); return null; });
        jobs.checkSucceeds(() -> { shareToInstagramFeedAnswersOnSuccess(); return null; });
        jobs.checkSucceeds(() -> { logoutLeavesNoCurrentUser(); return null; });
        jobs.checkSucceeds(() -> { manageAccountWithNoUserCloses(); return null; });
    }

    /**
     * PASS.init(activity, no permissions, listener) from the game activity's onCreate, as AppActivity
     * makes it: the permission screen opens, nothing is left to ask, and init waits for the ads id
     * and the push token, which Play services would give: with none here, it answers onFail(-2)
     * once, after its 10 s.
     */
    private void init() throws Exception {
        forgetStarted();
        Answer answer = new Answer();
        ActivityController<Activity> game = Robolectric.buildActivity(Activity.class).create();
        PASS.init(game.get(), new ArrayList<>(), new InitListener() {
            @Override
            public void onComplete() {
                answer.put("onComplete", null);
            }

            @Override
            public void onFail(int errorCode, String message) {
                answer.put("onFail", errorCode + " " + message);
            }
        });
        game.start().resume();
        openStarted();
        await(answer::given);
        assertEquals(List.of("onFail"), answer.calls);
        assertTrue(((String) answer.value.get()).startsWith("-2 "));
    }

    /**
     * getCountryCode: the SDK asks the stand-in at init with the game's id alone, and a request
     * naming no language is answered with the country of this machine's locale.
     */
    private void countryCodeIsTheStandInsAnswer() throws Exception {
        await(() -> PASS.getCountryCode() != null);
        assertEquals(Locale.getDefault().getCountry(), PASS.getCountryCode());
    }

    /** With no user there is no support link to sign: onError with the "log in first" text. */
    private void customerSupportWithNoUserAnswersOnError() throws Exception {
        forgetStarted();
        assertNull(PASS.getCurrentUserInfo());
        Answer answer = new Answer();
        CustomerSupportInfo info = new CustomerSupportInfo();
        info.setRoleName("Ann");
        info.setLevel("12");
        info.setGuild("g1");
        info.setServerId("s1");
        info.setContent("my order is missing");
        PASS.showCustomerSupport(info, new CustomerSupportListener() {
            @Override
            public void onComplete() {
                answer.put("onComplete", null);
            }

            @Override
            public void onError(Error error) {
                answer.put("onError", error.getMessage());
            }
        });
        await(answer::given);
        assertEquals(List.of("onError"), answer.calls);
        assertEquals(app.getString(R.string.needLoginToUseFeatureMessage), answer.value.get());
    }

    /** No Play Store here: the payment screen shows why, and OK hands the game an empty list ("[]"). */
    private void productListWithNoStoreIsEmpty() throws Exception {
        forgetStarted();
        Answer answer = new Answer();
        Dialog before = ShadowDialog.getLatestDialog();
        List<String> items = new Gson().fromJson("[\"gem_100\",\"gem_500\"]", new TypeToken<ArrayList<String>>() {}.getType());
        PASS.getProductList(items, new ProductListListener() {
            @Override
            public void onFinished(List<? extends SkuDetails> list) {
                answer.put("onFinished", list);
            }
        });
        openStarted();
        awaitAnswerOrDialog(answer, before);
        Engine.tap(app.getString(R.string.ok));
        await(answer::given);
        assertEquals(List.of("onFinished"), answer.calls);
        assertTrue(((List<?>) answer.value.get()).isEmpty());
    }

    /** The stand-in's boot info names its translate service, which knows no language: the text comes back. */
    private void translateAnswersTheText() throws Exception {
        forgetStarted();
        Answer answer = new Answer();
        PASS.translate("Xin chào & hẹn gặp lại", "en", text -> answer.put("onComplete", text));
        openStarted();
        await(answer::given);
        assertEquals(List.of("onComplete"), answer.calls);
        assertEquals("Xin chào & hẹn gặp lại", answer.value.get());
    }

    /** The language that the game names is the one that the translate service is asked for. */
    private void translateAsksForTheGivenLanguage() throws Exception {
        forgetStarted();
        Answer answer = new Answer();
        PASS.translate("Bonjour", "fr", text -> answer.put("onComplete", text));
        openStarted();
        await(answer::given);
        List<String> asked = server.received("translate");
        assertTrue(asked.toString(), asked.stream().anyMatch(q -> q.contains("\"target\":\"fr\"")));
    }

    /** The login form shows the boot info's channels; the player closes it and the game is told onFail. */
    private void showLoginThenCloseAnswersOnFail() throws Exception {
        forgetStarted();
        Answer answer = new Answer();
        PASS.showLogin(login(answer));
        Activity form = openStarted();
        assertNotNull(channel(form, LoginType.GUEST));
        SDKLayoutBackground frame = (SDKLayoutBackground) findView(form.getWindow().getDecorView(), v -> v instanceof SDKLayoutBackground);
        frame.getBinding().btnCloseLayout.performClick();
        await(answer::given);
        assertEquals(List.of("onFail"), answer.calls);
        assertNull(PASS.getCurrentUserInfo());
    }

    /**
     * Quick login with no earlier user shows the channels; the player taps the guest one, which
     * signs a new guest in to the GG sign-in service: onSuccess with that service's user, whose
     * session is its access token; it becomes the current user (AppActivity's login type and pay
     * read it).
     */
    private void quickLoginAsGuestAnswersTheSignInServicesUser() throws Exception {
        forgetStarted();
        // the sign-in SDK's own environment setting: its servers are the stand-in on this machine
        GgSignInSDK.INSTANCE.setConfiguration(new GgConfiguration(GgEnvironment.LOCAL));
        Answer answer = new Answer();
        PASS.quickLogin(login(answer));
        View guest = channel(openStarted(), LoginType.GUEST);
        assertNotNull("no guest channel on the login screen", guest);
        guest.performClick();
        await(answer::given);
        assertEquals(List.of("onSuccess"), answer.calls);
        UserInfo user = (UserInfo) answer.value.get();
        assertEquals(LoginType.GUEST, user.loginType);
        assertTrue(new Gson().toJson(user).contains(user.userId));
        assertTrue(profileOfToken(user.sessionId).contains("\"user_id\":\"" + user.userId + "\""));
        assertEquals(user.userId, PASS.getCurrentUserInfo().userId);
        assertEquals(LoginType.GUEST.toString(), PASS.getCurrentUserInfo().loginTypeStr());
    }

    /** Pay as AppActivity.pay builds it: no store to buy from, so the notice's OK answers onFail with why. */
    private void payWithNoStoreAnswersOnFail() throws Exception {
        forgetStarted();
        Answer answer = new Answer();
        PaymentInfo info = new PaymentInfo();
        info.setUserID(PASS.getCurrentUserInfo().userId);
        info.setRoleID("r1");
        info.setServerID("s1");
        info.setAddInfo("extra");
        info.setAmount(Double.parseDouble("22000"));
        info.setAppTransID("order-1");
        info.setItemID("gem_100");
        info.setItemDisplayName("100 gems");
        Dialog before = ShadowDialog.getLatestDialog();
        PASS.pay(info, listener(PaymentListener.class, answer));
        openStarted();
        awaitAnswerOrDialog(answer, before);
        Engine.tap(app.getString(R.string.ok));
        await(answer::given);
        assertEquals(List.of("onFail"), answer.calls);
        assertFalse(((String) answer.value.get()).trim().isEmpty());
    }

    /**
     * Share to the Instagram feed (AppActivity's "instagram" branch): the SDK copies the image under
     * its FileProvider and hands it to the system's share chooser, and answers onSuccess at once.
     */
    private void shareToInstagramFeedAnswersOnSuccess() throws Exception {
        forgetStarted();
        File shot = new File(app.getCacheDir(), "shot.png");
        try (FileOutputStream out = new FileOutputStream(shot)) {
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Answer answer = new Answer();
        PASS.shareToSocial(new ShareType.InstagramPhotoFeed(Uri.fromFile(shot)), this.<String>social(answer));
        awaitOpeningScreens(answer);
        assertEquals(List.of("onSuccess"), answer.calls);
    }

    /**
     * Logout (AppActivity passes no flag, so it is not forced; nothing asked to remember the login):
     * every provider but the guest signs out, which forgets the last login, so the game has no
     * current user (AppActivity's login type is "").
     */
    private void logoutLeavesNoCurrentUser() throws Exception {
        assertNotNull(PASS.getCurrentUserInfo());
        PASS.logout();
        await(() -> PASS.getCurrentUserInfo() == null);
        assertNull(PASS.getCurrentUserInfo());
    }

    /** Manage account with no user: onClose at once, no screen (AppActivity tells the engine nothing). */
    private void manageAccountWithNoUserCloses() throws Exception {
        forgetStarted();
        Answer answer = new Answer();
        PASS.manageAccount(listener(ManageAccountListener.class, answer));
        assertEquals(List.of("onClose"), answer.calls);
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
