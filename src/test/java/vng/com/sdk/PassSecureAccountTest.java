package vng.com.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import java.time.Duration;
import java.util.List;
import java.util.Map;
import java.util.function.Supplier;

import org.cocos2dx.lib.robolectric.AndroidKeyStore;
import org.cocos2dx.lib.robolectric.Engine;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import vng.com.sdk.internal.LoginType;

/**
 * linkingAccount when the boot info asks guests to secure their account (secure_account_status 1)
 * and the guest's account is not secured: the secure-account screen, its prompt and the email form,
 * in a game session against the server stand-ins.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, instrumentedPackages = "vng.com.sdk.passsecure")
public class PassSecureAccountTest extends PassSession {
    @Test
    public void secureAccountInAGameSession() throws Exception {
        AndroidKeyStore.install();
        app = RuntimeEnvironment.getApplication();
        server.setSecureAccountStatus(1);
        initFromAGame();
        signInAGuest();
        // no sign-in answer carries secureAcnStatus (a new user is secured): an unsecured one is what an older store hands on
        storeTheUserAs(user -> user.secureAcnStatus = false, () -> !PASS.getCurrentUserInfo().secureAcnStatus);
        jobs.checkSucceeds(() -> { ignoreDeclines(); return null; });
        jobs.checkSucceeds(() -> { agreeSecuresTheAccountWithAZingId(); return null; });
        storeTheUserAs(user -> user.secureAcnStatus = false, () -> !PASS.getCurrentUserInfo().secureAcnStatus);
        jobs.checkSucceeds(() -> { agreeSecuresTheAccountWithAnEmail(); return null; });
    }

    /** linkingAccount opens the secure-account screen, whose prompt offers Ignore and Agree. */
    private Activity openPrompt(Answer answer) throws Exception {
        forgetStarted();
        PASS.linkingAccount(accepted -> answer.put("onResult", accepted));
        shadowOf(Looper.getMainLooper()).idle();
        Activity screen = openStarted();
        awaitMessage(app.getString(R.string.secureAccountInfoMessage, "Guest"));
        return screen;
    }

    /** Ignore: onResult(false). */
    private void ignoreDeclines() throws Exception {
        Answer answer = new Answer();
        openPrompt(answer);
        Engine.tap(app.getString(R.string.ignore));
        await(answer::given);
        assertEquals(List.of("onResult"), answer.calls);
        assertEquals(false, answer.value.get());
    }

    /**
     * Agree: the stand-in offers the email and ZingID channels, so the screen shows a button each;
     * ZingID's form, empty, asks for the account; filled, the stand-in makes the ZingID account, the
     * success message shows and OK answers onResult(true).
     */
    private void agreeSecuresTheAccountWithAZingId() throws Exception {
        Answer answer = new Answer();
        Activity screen = openPrompt(answer);
        Engine.tap(app.getString(R.string.agree));
        await(() -> channel(screen, LoginType.ZINGID) != null);
        assertNotNull(channel(screen, LoginType.EMAIL));
        channel(screen, LoginType.ZINGID).performClick();
        await(() -> screen.findViewById(R.id.txtAccount) != null);
        checkThenSecure(screen, answer, app.getString(R.string.enterAccountMessage), "guestzing",
                Map.of(R.id.txtAccount, "guestzing", R.id.txtPassword, "secret1"));
    }

    /**
     * Agree again (an older store's user, unsecured): the stand-in offers only the email channel,
     * which the user has no account of yet, so its form shows at once;
     * empty, it asks for the email; filled, the stand-in makes the email account, the success
     * message shows and OK answers onResult(true); the user is secured.
     */
    private void agreeSecuresTheAccountWithAnEmail() throws Exception {
        Answer answer = new Answer();
        Activity screen = openPrompt(answer);
        Engine.tap(app.getString(R.string.agree));
        await(() -> screen.findViewById(R.id.txtEmail) != null);
        checkThenSecure(screen, answer, app.getString(R.string.enterEmailMessage), "guest@example.com",
                Map.of(R.id.txtEmail, "guest@example.com", R.id.txtPassword, "secret1", R.id.txtRePassword, "secret1"));
        // the form's one request is sent once: a later change of the stored user sends it no more
        int sent = server.received("secure").size();
        storeTheUserAs(user -> user.secureAcnStatus = false, () -> !PASS.getCurrentUserInfo().secureAcnStatus);
        await(() -> server.received("secure").size() > sent, Duration.ZERO);
        assertEquals(sent, server.received("secure").size());
    }

    /**
     * A secure form that shows: Continue on the empty form gives its message; filled with the
     * fields (view id, text), Continue secures the account, the success message names it and OK
     * answers onResult(true); the user is secured.
     */
    private void checkThenSecure(Activity screen, Answer answer, String emptyMessage, String name, Map<Integer, String> fields)
            throws Exception {
        screen.findViewById(R.id.btnContinue).performClick();
        awaitMessage(emptyMessage);
        Engine.tap(app.getString(R.string.ok));
        fields.forEach((id, text) -> ((TextView) screen.findViewById(id)).setText(text));
        // the player types for more than the second in which the form takes no second tap
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        screen.findViewById(R.id.btnContinue).performClick();
        awaitMessage(app.getString(R.string.secureAccountSuccessfullyMessage, name));
        Engine.tap(app.getString(R.string.ok));
        await(answer::given);
        assertEquals(List.of("onResult"), answer.calls);
        assertEquals(true, answer.value.get());
        assertEquals(true, PASS.getCurrentUserInfo().secureAcnStatus);
    }

    private static void awaitMessage(String message) throws InterruptedException {
        Supplier<View> shown = () -> ShadowDialog.getLatestDialog() == null ? null
                : findView(ShadowDialog.getLatestDialog().getWindow().getDecorView(),
                        v -> v instanceof TextView && message.contentEquals(((TextView) v).getText()));
        await(() -> shown.get() != null);
        assertNotNull("not shown: " + message, shown.get());
    }
}
