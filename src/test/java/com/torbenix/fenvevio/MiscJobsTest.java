/*
 * Drives jobs through LuaCall the way Lua does, then checks the result under Robolectric. Async
 * calls are matched to their answers by call id through LuaEngine.answer, which waits up to the
 * given milliseconds. Jobs that start activities are checked differently: LuaEngine.idle drains
 * queued work, then the shadow activity's next started intent is read. Each test gets its activity
 * from LuaEngine.start in the @Before method. The init test reuses the FenveVio singleton with a
 * callback handler that runs posted work at once, so the recorded event types are complete when
 * they are asserted.
 */
package com.torbenix.fenvevio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;

import com.torbenix.fenvevio.badge.BadgeManager;
import com.torbenix.fenvevio.export.SDKEventHandler;
import com.torbenix.fenvevio.utils.EjoyUtils;
import com.torbenix.unisdk.shortcut.ShortcutWebViewActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** App review, share, shop, shortcut, badge and the unisdk calls, as Lua makes them. */
@RunWith(RobolectricTestRunner.class)
public class MiscJobsTest {
    private Activity activity;

    @Before
    public void start() {
        activity = LuaEngine.start();
    }

    @Test
    public void reviewWithoutAShopIsNotSupported() throws Exception {
        // Call id 1 is the key that LuaEngine.answer waits on, for up to 2000 ms; with no shop
        // available, the review job answers with the not-supported code.
        LuaCall.async_call("APP_REVIEWS", 1, "{}", null);
        assertEquals(EjoyUtils.CODE_REVIEW_NOT_SUPPORT, LuaEngine.answer(1, 2000).getInt("code"));
    }

    @Test
    public void shareOpensTheSystemChooser() throws Exception {
        LuaCall.async_call("SHARE_TO_SYSTEM", 2, "{\"title\":\"Share\",\"message\":\"hello\"}", null);
        // Drains the queued share work, so the chooser has been started before the intent is read.
        LuaEngine.idle();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the actual ACTION_SEND intent as EXTRA_INTENT, which is where the
        // message text lands.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("hello", send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void shareWithAPackageGoesToThatApp() throws Exception {
        // another app that takes shared text
        ComponentName chat = new ComponentName("com.example.chat", "com.example.chat.ShareActivity");
        // The filter (ACTION_SEND, default category, text/plain) is what lets the package manager
        // resolve a text share to com.example.chat.
        IntentFilter takesText = new IntentFilter(Intent.ACTION_SEND);
        takesText.addCategory(Intent.CATEGORY_DEFAULT);
        takesText.addDataType("text/plain");
        // Both the activity and its filter must be registered, or no activity in that package
        // would match the send intent.
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(chat);
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(chat, takesText);
        LuaCall.async_call("SHARE_TO_SYSTEM", 4, "{\"message\":\"hello\",\"package_name\":\"com.example.chat\"}", null);
        LuaEngine.idle();
        // The target component is set on the inner send intent, not on the chooser that wraps it.
        Intent send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("com.example.chat.ShareActivity", send.getComponent().getClassName());
    }

    @Test
    public void purchasesWithoutPlayBillingFail() throws Exception {
        LuaCall.async_call("GET_GOOGLE_PURCHASE_ITEMS", 3, "{}", null);
        // Uses a longer wait of 5000 ms; without Play Billing, the job reports succ false instead
        // of timing out.
        assertFalse(LuaEngine.answer(3, 5000).getBoolean("succ"));
    }

    @Test
    public void aShortcutsSdkVmIsFinishedAndInitRunsAgainFromTheAgreement() {
        final List<Integer> events = new ArrayList<>();
        // Records each event type in the order the SDK reports it.
        SDKEventHandler handler = (type, params) -> events.add(type);
        LuaCallbackHandler post = new LuaCallbackHandler() {
            // Runs callbacks on the calling thread, so events is filled by the time idle returns.
            @Override public void post(Runnable r) { r.run(); }
        };
        FenveVio.getInstance().init(activity, post, handler);
        LuaEngine.idle();
        // Drops the first init's events, so only the repeat init's events are compared.
        events.clear();
        FenveVio.getInstance().init(activity, post, handler);
        LuaEngine.idle();
        assertEquals("a repeat init only tells its result again", Arrays.asList(101), events);

        // Marks the shortcut web activity as running; the next init must clear this flag and
        // report 100 then 101, where the plain repeat reported only 101.
        ShortcutWebViewActivity.running = true;
        events.clear();
        FenveVio.getInstance().init(activity, post, handler);
        LuaEngine.idle();
        assertFalse(ShortcutWebViewActivity.running);
        assertEquals(Arrays.asList(100, 101), events);
    }

    @Test
    public void badgeTreeIsBuiltFromLuasConfig() throws Exception {
        // The config nests app, then tree t1, whose tree_info has root with a child n1; lookups
        // take the same three keys.
        LuaCall.invoke("UPDATE_BADGE_CONFIG", "{\"app\":{\"t1\":{\"tree_id\":\"t1\",\"tree_info\":"
                + "{\"node_id\":\"root\",\"children\":[{\"node_id\":\"n1\",\"st\":2}]}}}}", null);
        assertNotNull(BadgeManager.instance().getNodeInfo("app", "t1", "n1"));
    }

    @Test
    public void unisdkSyncCallAnswersForItsChannel() throws Exception {
        // sync_call returns its answer string directly, with no call id; the ability answer must
        // also parse as a JSON object.
        assertNotNull(LuaCall.sync_call("GET_SDK_INFOS", "{}", null));
        assertNotNull(new JSONObject(LuaCall.sync_call("UNISDK_GET_ABILITY", "{}", null)));
    }
}
