package vng.com.sdk.internal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** A login attempt's session belongs to the screen that started it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LoginSessionTest {
    @Test
    public void onlyTheActivityThatOwnsTheSessionClearsIt() {
        Activity owner = Robolectric.buildActivity(Activity.class).get();
        Activity other = Robolectric.buildActivity(Activity.class).get();
        LoginSession3 session = new LoginSession3();
        session.setActivity(owner);
        session.setSessionUid("attempt-1");

        session.resetIfSameActivity(other);
        assertEquals("attempt-1", session.getSessionUid());

        session.resetIfSameActivity(owner);
        assertNull(session.getSessionUid());
    }
}
