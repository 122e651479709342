/*
 * Parses boot-info JSON through the SDK's shared Gson instance and checks the button mode each
 * login item ends up with. That mode depends on how many items share a group_index and on the
 * item's type. modes wraps item strings in a login_channel object and maps each parsed item's type
 * to its mode. The tests cover groups of one, two and three items, and a guest item in the last
 * group or elsewhere.
 */
package vng.com.sdk.internal;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import vng.com.sdk.internal.core.data.models.ItemData;
import vng.com.sdk.internal.core.data.models.LoginButtonMode;
import vng.com.sdk.internal.core.domain.remote.responses.BootInfoResponse;
import vng.com.sdk.internal.core.helper.gson.GsonUtils;

/** The boot info's login buttons get their look from their group, as the SDK's Gson parses them. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BootInfoParsingTest {
    /**
     * Keys by login type, so if one input held a type twice, only the last such item's mode would
     * be kept.
     */
    private static Map<LoginType, LoginButtonMode> modes(String items) {
        BootInfoResponse boot = GsonUtils.INSTANCE.fromJson("{\"login_channel\":{\"items\":[" + items + "]}}", BootInfoResponse.class);
        Map<LoginType, LoginButtonMode> modes = new HashMap<>();
        for (ItemData item : boot.getLoginChannel().getItems()) {
            modes.put(item.getLoginType(), item.getButtonMode());
        }
        return modes;
    }

    private static String item(String type, int group, int order) {
        // Every item claims HIGHLIGHT, so any other mode asserted below is one the parser derived
        // from the grouping.
        return "{\"type\":\"" + type + "\",\"group_index\":" + group + ",\"sort_order\":" + order + ",\"button_mode\":\"HIGHLIGHT\"}";
    }

    @Test
    public void aLoneItemIsLongAPairIsShortAndAppleInAPairHasNoText() {
        // Group 1 holds GOOGLE alone and group 3 holds ZINGID alone, so both become LONG. Group 2
        // pairs APPLE with FACEBOOK, so both become SHORT, and APPLE also loses its text.
        Map<LoginType, LoginButtonMode> modes = modes(String.join(",",
            item("FACEBOOK", 2, 1), item("GOOGLE", 1, 0), item("APPLE", 2, 0), item("ZINGID", 3, 0)));
        assertEquals(LoginButtonMode.LONG, modes.get(LoginType.GOOGLE));
        assertEquals(LoginButtonMode.SHORT, modes.get(LoginType.FACEBOOK));
        assertEquals(LoginButtonMode.SHORT_WITHOUT_TEXT, modes.get(LoginType.APPLE));
        assertEquals(LoginButtonMode.LONG, modes.get(LoginType.ZINGID));
    }

    @Test
    public void aGuestAloneInTheLastGroupIsDimmedAndElsewhereLong() {
        // Group 9 is the highest index in the first call and not the highest in the second, so the
        // guest's mode turns on being in the last group, not on the number 9 itself.
        assertEquals(LoginButtonMode.DIM, modes(item("GUEST", 9, 0) + "," + item("GOOGLE", 1, 0)).get(LoginType.GUEST));
        assertEquals(LoginButtonMode.LONG, modes(item("GUEST", 1, 0) + "," + item("GOOGLE", 9, 0)).get(LoginType.GUEST));
    }

    @Test
    public void aGroupOfThreeKeepsTheModeThatTheServerSent() {
        // All three items share group 1, so none is reshaped and GOOGLE keeps the HIGHLIGHT it was
        // sent with.
        Map<LoginType, LoginButtonMode> modes = modes(String.join(",",
            item("FACEBOOK", 1, 0), item("GOOGLE", 1, 1), item("APPLE", 1, 2)));
        assertEquals(LoginButtonMode.HIGHLIGHT, modes.get(LoginType.GOOGLE));
    }
}
