/*
 * Covers LoginTrackingSession, whose uid is cleared only when resetIfSameActivity is called with
 * the activity the session was given. Also covers EmailAuthFlow built for a REGISTER form, whose
 * getAccessToken yields the form's first error message, or null when the form passes.
 */
package vng.com.sdk.internal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import vng.com.sdk.R;
import vng.com.sdk.core.data.models.SocialUserInfo;
import vng.com.sdk.internal.core.data.models.GameInfo;

/**
 * A login attempt: its session belongs to the screen that started it, and a registration whose
 * form is wrong is refused before it is sent (LoginFlow throws the request's first form error).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LoginSessionTest {
    @Test
    public void onlyTheActivityThatOwnsTheSessionClearsIt() {
        // Two separate activity instances, built but not started, are all the check needs to tell
        // the owner from any other activity.
        Activity owner = Robolectric.buildActivity(Activity.class).get();
        Activity other = Robolectric.buildActivity(Activity.class).get();
        LoginTrackingSession session = new LoginTrackingSession();
        session.setActivity(owner);
        session.setSessionUid("attempt-1");

        // A call with a different activity leaves the uid untouched; only the owner's call clears
        // it to null.
        session.resetIfSameActivity(other);
        assertEquals("attempt-1", session.getSessionUid());

        session.resetIfSameActivity(owner);
        assertNull(session.getSessionUid());
    }

    /**
     * Fills only email, password and confirmation, with every other field null, over a default
     * GameInfo and GameConfig.
     */
    private static EmailAuthFlow register(String email, String password, String confirmPassword) {
        SocialUserInfo form = new SocialUserInfo(null, null, null, null, email, null, null, null,
                LoginType.REGISTER, password, confirmPassword, null, null);
        return new EmailAuthFlow(new GameInfo(), new GameConfig(), form);
    }

    @Test
    public void aRegistrationFormGivesItsFirstErrorAndNoneWhenItIsRight() {
        Context context = RuntimeEnvironment.getApplication();
        PassSdk.Companion.initialize(context, false, null);
        // A malformed email gives the email message even though the passwords match. A valid email
        // with unequal passwords gives the confirmation message. A valid email with matching
        // passwords gives null.
        assertEquals(context.getString(R.string.invalidEmailMessage),
                register("not-an-email", "secret1", "secret1").getAccessToken());
        assertEquals(context.getString(R.string.confirmPasswordInvalid),
                register("a@b.co", "secret1", "secret2").getAccessToken());
        assertNull(register("a@b.co", "secret1", "secret1").getAccessToken());
    }
}
