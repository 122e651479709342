/*
 * Drives AccountLoader and MigrationManager against preference files written the way an older
 * install left them, then reads the results from the test's PreferenceStore. store commits one
 * string under a file and key, and the two counter helpers write the guest counter into two such
 * files. The tests cover which counter source wins, how a saved channel sets a profile's login
 * type, how a legacy profile and its user id are moved, and when migrate runs its legacy steps at
 * all.
 */
package vng.com.sdk.internal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import vng.com.sdk.core.data.models.UserInfo;
import vng.com.sdk.internal.core.helper.PreferenceStore;

/** The move of an older install's stores: what is taken from where, and when it runs at all. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MigrationTest {
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Read by both the loader and the assertions. Robolectric gives each test a fresh application
     * and fresh preferences, so values do not carry over between tests.
     */
    private final PreferenceStore pref = new PreferenceStore(context, "migration_test", null, false);
    private final AccountLoader loader = new AccountLoader(pref, context, false);

    private void store(String file, String key, String value) {
        context.getSharedPreferences(file, Context.MODE_PRIVATE).edit().putString(key, value).commit();
    }

    private void legacyCounter(String value) {
        store(".338273", "counter", value);
    }

    private void secureCounter(String value) {
        store(".315f915464392a8c35b8a59b84166667", "counter", value);
    }

    @Test
    public void aNumericLegacyGuestCounterWinsOverTheSecureOne() {
        legacyCounter("4");
        secureCounter("7");
        // Both sources hold a number, and the legacy 4 is taken over the secure 7.
        loader.migrateGuestCounter();
        assertEquals(4, pref.getInt("counter_guest_login", 0));
    }

    @Test
    public void aLegacyCounterThatIsNoNumberFallsToTheSecureOneAndNoneKeepsTheCounter() {
        pref.putValue("counter_guest_login", 2);
        // A non-numeric legacy value with no secure value changes nothing, so the preset 2 stays.
        // Once the secure file holds 7, the same call takes 7.
        legacyCounter("x");
        loader.migrateGuestCounter();
        assertEquals(2, pref.getInt("counter_guest_login", 0));

        secureCounter("7");
        loader.migrateGuestCounter();
        assertEquals(7, pref.getInt("counter_guest_login", 0));
    }

    @Test
    public void aStoredChannelOverridesTheTypeOfTheKeyTheProfileWasFoundUnder() {
        // With no channel, the argument 3 gives GOOGLE. A channel of FB replaces that with
        // FACEBOOK, and an unrecognized channel gives UNKNOWN rather than falling back to the type
        // from 3.
        assertEquals(LoginType.GOOGLE, loader.loadUserInfo("{}", 3).loginType);
        assertEquals(LoginType.FACEBOOK, loader.loadUserInfo("{\"channel\":\"FB\"}", 3).loginType);
        assertEquals(LoginType.UNKNOWN, loader.loadUserInfo("{\"channel\":\"XX\"}", 3).loginType);
    }

    @Test
    public void aLegacyProfileMovesUnderItsTypeWithTheStoredUserIdDecoded() {
        PassSdk.Companion.initialize(context, false, null);
        store(".338273", "GG_VN", "{\"userId\":\"old\"}");
        StringBuilder shifted = new StringBuilder();
        // Each character of the written id is shifted up by 100, so the loader has to shift it
        // back. The asserted id also lacks the trailing -9 of the written text.
        for (char c : "1234-5678-9".toCharArray()) {
            shifted.append((char) (c + 100));
        }
        store(".338273", ".3382743", shifted.toString());

        // Moves the GG_VN profile. The result is read back from the SDK's own pass_sdk_pref store,
        // not from the test's store.
        loader.applyLoginTypes(loader.getVersionKeys());

        UserInfo saved = new PreferenceStore(PassSdk.getInstance().getContextSDK(), "pass_sdk_pref", null, false)
                .getObject("GTUserInfo" + LoginType.GOOGLE.getCode(), UserInfo.class);
        assertEquals("1234-5678", saved.userId);
    }

    @Test
    public void anInstallAlreadyMigratedSkipsTheLegacyStepsAndCompletes() {
        PassSdk.Companion.initialize(context, false, null);
        // Version 3.11.1 and both data store flags mark the migration as done. The legacy counter
        // 4 is therefore never copied, the test's counter stays 0, and the completion is still
        // called.
        pref.putValue("mto_latest_version", "3.11.1");
        pref.putValue("using_data_store", true);
        pref.putValue("using_data_store_no_backup", true);
        legacyCounter("4");
        AtomicBoolean completed = new AtomicBoolean();

        new MigrationManager(loader).migrate(() -> {
            completed.set(true);
            return kotlin.Unit.INSTANCE;
        });

        assertTrue(completed.get());
        assertEquals(0, pref.getInt("counter_guest_login", 0));
    }

    @Test
    public void aFreshInstallRunsTheLegacyStepsOnceAndRecordsTheVersion() {
        PassSdk.Companion.initialize(context, false, null);
        legacyCounter("4");
        store(".338273", "THE_LASTEST_LOGIN_TYPE", "GG_VN");

        // With no version stored, migrate runs the legacy steps: it copies the counter 4 and the
        // last login type GG_VN as GOOGLE's code, and then writes 3.11.1, the value the previous
        // test uses to skip these steps.
        new MigrationManager(loader).migrate(() -> kotlin.Unit.INSTANCE);

        assertEquals(4, pref.getInt("counter_guest_login", 0));
        assertEquals(LoginType.GOOGLE.getCode(), pref.getInt("lastLoginType", -1));
        assertEquals("3.11.1", pref.getString("mto_latest_version", null));
    }
}
