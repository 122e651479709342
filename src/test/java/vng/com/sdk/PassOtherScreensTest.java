package vng.com.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.cocos2dx.lib.robolectric.AndroidKeyStore;
import org.cocos2dx.lib.robolectric.Engine;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import vn.com.quadeno.gg.ggsigninsdk.GgConfiguration;
import vn.com.quadeno.gg.ggsigninsdk.GgEnvironment;
import vn.com.quadeno.gg.ggsigninsdk.GgSignInSDK;
import vng.com.sdk.core.data.models.AIHelpUserInfo;
import vng.com.sdk.core.data.models.CustomerSupportInfo;
import vng.com.sdk.core.data.models.UserInfo;
import vng.com.sdk.core.data.models.UserNotificationInfo;
import vng.com.sdk.core.interfaces.CustomerSupportListener;
import vng.com.sdk.core.interfaces.InitListener;
import vng.com.sdk.core.interfaces.RequestPermissionListener;
import vng.com.sdk.core.interfaces.ShowPageListener;
import vng.com.sdk.core.interfaces.UserNotificationListener;
import vng.com.sdk.internal.LoginType;

/**
 * The vng SDK's screens other than the account ones, each opened from the PASS call that shows it
 * (as PassJobsTest runs its jobs: one session in one test, in a sandbox of its own).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, instrumentedPackages = "vng.com.sdk.passother")
public class PassOtherScreensTest extends PassSession {
    /** A listener of each kind these jobs take, telling what it heard. */
    private static final class Heard implements InitListener, ShowPageListener, CustomerSupportListener,
            UserNotificationListener {
        final Answer answer = new Answer();

        @Override
        public void onFail(int errorCode, String message) {
            answer.put("onFail", errorCode + " " + message);
        }

        @Override
        public void onError(Error error) {
            answer.put("onError", error.getMessage());
        }

        @Override
        public void onClose() {
            answer.put("onClose", null);
        }

        @Override
        public void onComplete() {
            answer.put("onComplete", null);
        }
    }

    @Test
    public void theScreensThroughPass() throws Exception {
        AndroidKeyStore.install();
        app = RuntimeEnvironment.getApplication();
        ActivityController<Activity> game = Robolectric.buildActivity(Activity.class).create();
        jobs.checkSucceeds(() -> { initAsksWhyItNeedsAPermissionAndHearsNo(game); return null; });
        jobs.checkSucceeds(() -> { requestPermissionAsksTheSystemAndHearsTheGrant(); return null; });
        jobs.checkSucceeds(() -> { popupPageClosesAsComplete(); return null; });
        jobs.checkSucceeds(() -> { webPageClosesAsComplete(); return null; });
        signInAGuest();
        jobs.checkSucceeds(() -> { customerSupportOpensTheSignedLink(); return null; });
        jobs.checkSucceeds(() -> { userNotificationOpensTheSignedLink(); return null; });
        jobs.checkSucceeds(() -> { aiHelpUserIsHandedOnAndItsScreenCloses(); return null; });
    }

    /**
     * PASS.init asking for a permission the game lacks: the permission screen explains why in the
     * SDK dialog; the player's Deny fails init with the code of a denial.
     */
    private void initAsksWhyItNeedsAPermissionAndHearsNo(ActivityController<Activity> game) throws Exception {
        Heard heard = new Heard();
        PASS.init(game.get(), new ArrayList<>(List.of(Manifest.permission.RECORD_AUDIO)), heard);
        game.start().resume();
        openStarted();
        awaitAnswerOrDialog(heard.answer, null);
        View title = findView(ShadowDialog.getLatestDialog().getWindow().getDecorView(), v -> v instanceof TextView
                && app.getString(R.string.title_header_explanation_permission).contentEquals(((TextView) v).getText()));
        assertNotNull("no explanation", title);
        // the Deny button shows its text config's grey, not its style's colour
        TextView deny = (TextView) findView(ShadowDialog.getLatestDialog().getWindow().getDecorView(), v -> v instanceof TextView
                && app.getString(R.string.button_deny_permission).contentEquals(((TextView) v).getText()));
        assertEquals(Color.parseColor("#787879"), deny.getCurrentTextColor());
        Engine.tap(app.getString(R.string.button_deny_permission));
        await(heard.answer::given);
        assertEquals(List.of("onFail"), heard.answer.calls);
        assertEquals("-1 User denies request permission.", heard.answer.value.get());
    }

    /**
     * PASS.requestPermission with the camera not granted: the permission screen asks the system at
     * once, and the listener hears the player's grant.
     */
    private void requestPermissionAsksTheSystemAndHearsTheGrant() throws Exception {
        forgetStarted();
        Answer answer = new Answer();
        PASS.requestPermission(new ArrayList<>(List.of(Manifest.permission.CAMERA)), new RequestPermissionListener() {
            @Override
            public void onSuccess() {
                answer.put("onSuccess", null);
            }

            @Override
            public void onFailed(int code, String message) {
                answer.put("onFailed", code + " " + message);
            }
        });
        Activity screen = openStarted();
        await(() -> shadowOf(screen).getLastRequestedPermission() != null);
        ShadowActivity.PermissionsRequest asked = shadowOf(screen).getLastRequestedPermission();
        assertEquals(List.of(Manifest.permission.CAMERA), List.of(asked.requestedPermissions));
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        screen.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[] {PackageManager.PERMISSION_GRANTED});
        await(answer::given);
        assertEquals(List.of("onSuccess"), answer.calls);
    }

    /** Opens the page screen that the call started, closes it, and gives the link it loaded. */
    private String openPageAndClose(Answer answer, String heardOnClose) throws Exception {
        Activity screen = openStarted();
        WebView web = (WebView) findView(screen.getWindow().getDecorView(), v -> v instanceof WebView);
        assertNotNull("no web view", web);
        screen.findViewById(R.id.imgClose).performClick();
        await(answer::given);
        assertEquals(List.of(heardOnClose), answer.calls);
        assertTrue(screen.isFinishing());
        return shadowOf(web).getLastLoadedUrl();
    }

    /** PASS.showWebView: the popup page loads the link; closed with no error, it completes. */
    private void popupPageClosesAsComplete() throws Exception {
        forgetStarted();
        Heard heard = new Heard();
        PASS.showWebView("http://localhost/popup", heard);
        assertEquals("http://localhost/popup", openPageAndClose(heard.answer, "onComplete"));
    }

    /** PASS.showPage: the full page loads the link; closed with no error, it completes. */
    private void webPageClosesAsComplete() throws Exception {
        forgetStarted();
        Heard heard = new Heard();
        PASS.showPage("http://localhost/page", heard);
        assertEquals("http://localhost/page", openPageAndClose(heard.answer, "onComplete"));
    }

    /**
     * With a user, support opens its page at the link signed for that user and role, carrying the
     * player's text; its close reaches the game as onClose.
     */
    private void customerSupportOpensTheSignedLink() throws Exception {
        forgetStarted();
        Heard heard = new Heard();
        CustomerSupportInfo info = new CustomerSupportInfo("my order is missing");
        info.setRoleName("Ann");
        info.setServerId("s1");
        PASS.showCustomerSupport(info, heard);
        String url = openPageAndClose(heard.answer, "onClose");
        UserInfo user = PASS.getCurrentUserInfo();
        assertTrue(url, url.contains("userId=" + user.userId + "&") && url.contains("rolename=Ann&")
                && url.endsWith("&content=my%20order%20is%20missing"));
    }

    /** With a user, the notifications open at the link signed for that user; closed, onClose. */
    private void userNotificationOpensTheSignedLink() throws Exception {
        forgetStarted();
        Heard heard = new Heard();
        PASS.showUserNotification(new UserNotificationInfo(), heard);
        String url = openPageAndClose(heard.answer, "onClose");
        assertTrue(url, url.contains("userId=" + PASS.getCurrentUserInfo().userId + "&"));
    }

    /** setAIHelpUser hands the game's user, its profile signed, to AIHelp on a screen that then closes. */
    private void aiHelpUserIsHandedOnAndItsScreenCloses() throws Exception {
        forgetStarted();
        PASS.setAIHelpUser(new AIHelpUserInfo.Builder().setUserID(PASS.getCurrentUserInfo().userId).setLoginType("guest").build());
        Activity screen = openStarted();
        await(screen::isFinishing);
        assertTrue(screen.isFinishing());
    }
}
