/*
 * Opens each UI job through LuaCall and checks what appears in the Robolectric activity. Dialogs
 * are read with ShadowDialog.getLatestDialog, and dialog fragments are found by their tags. Button
 * clicks are checked by the index that the call answers. The browser test follows a full round
 * trip: WEBVIEW_OPEN starts EjoyWebViewActivity, a prompt on the jsinterface scheme reaches Lua as
 * a WEBVIEW_EVENT, and WEBVIEW_CALLBACK_JS sends a script back to the page. The find helper walks
 * view trees to reach views that the test has no id for.
 */
package com.torbenix.fenvevio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JsPromptResult;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.torbenix.fenvevio.browser.BrowserWebView;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Modal, toast, loading, QR image and the in-app browser with its JS bridge, as Lua opens them. */
@RunWith(RobolectricTestRunner.class)
public class UiJobsTest {
    private Activity activity;

    @Before
    public void start() {
        activity = LuaEngine.start();
    }

    @Test
    public void systemModalAnswersTheClickedButton() throws Exception {
        LuaCall.async_call("MODAL_OPEN", 3, "{\"title\":\"T\",\"option\":{\"message\":\"M\",\"buttons\":[\"No\",\"Yes\"]}}", null);
        LuaEngine.idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // In the system dialog, the positive button answers index 1, the second of the buttons No
        // and Yes.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(1, LuaEngine.answer(3, 2000).getInt("index"));
    }

    @Test
    public void lingxiModalUsesItsLayout() throws Exception {
        LuaCall.async_call("MODAL_OPEN", 4, "{\"title\":\"T\",\"option\":{\"style\":\"lingxi\",\"message\":\"M\",\"buttons\":[\"Only\"]}}", null);
        LuaEngine.idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The lingxi style inflates its own layout, so the message and buttons are found by that
        // layout's ids.
        assertEquals("M", ((TextView) dialog.findViewById(com.torbenix.fenvevio.R.id.dialog_message)).getText().toString());
        // A single button is placed in btn_positive and answers index 0.
        Button only = dialog.findViewById(com.torbenix.fenvevio.R.id.btn_positive);
        assertEquals("Only", only.getText().toString());
        only.performClick();
        assertEquals(0, LuaEngine.answer(4, 2000).getInt("index"));
    }

    @Test
    public void lingxiModalWithThreeButtonsShows() throws Exception {
        LuaCall.async_call("MODAL_OPEN", 5, "{\"title\":\"T\",\"option\":{\"style\":\"lingxi\",\"message\":\"M\",\"buttons\":[\"A\",\"B\",\"C\"]}}", null);
        LuaEngine.idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // With three buttons, A sits in btn_negative and B in btn_positive, and B answers its list
        // index 1; the third button is not checked.
        assertEquals("A", ((Button) dialog.findViewById(com.torbenix.fenvevio.R.id.btn_negative)).getText().toString());
        Button second = dialog.findViewById(com.torbenix.fenvevio.R.id.btn_positive);
        assertEquals("B", second.getText().toString());
        second.performClick();
        assertEquals(1, LuaEngine.answer(5, 2000).getInt("index"));
    }

    @Test
    public void toastAndLoadingShowAndGo() {
        LuaCall.invoke("TOAST_OPEN", "{\"message\":\"hello\",\"option\":{}}", null);
        LuaEngine.idle();
        // The toast and loading jobs add dialog fragments under these fixed tags.
        assertNotNull(activity.getFragmentManager().findFragmentByTag("Toast DialogFragment"));
        LuaCall.invoke("LOADING_SHOW", "{\"option\":{}}", null);
        LuaEngine.idle();
        assertNotNull(activity.getFragmentManager().findFragmentByTag("Loading DialogFragment"));
        LuaCall.invoke("LOADING_DISMISS", "{}", null);
        LuaEngine.idle();
        // After dismiss and an idle, the loading fragment must be gone from the fragment manager.
        assertEquals(null, activity.getFragmentManager().findFragmentByTag("Loading DialogFragment"));
    }

    @Test
    public void qrCodeShowsItsImage() {
        LuaCall.invoke("SHOW_QRCODE", "{\"content\":\"https://example.com\"}", null);
        LuaEngine.idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The first ImageView in the dialog must have a drawable, which shows the code image was
        // set.
        assertNotNull(find(dialog.getWindow().getDecorView(), ImageView.class).getDrawable());
    }

    @Test
    public void browserOpensAndItsPageAndLuaTalkBothWays() throws Exception {
        // The injection map is keyed by host; only pages on example.com may use the JS bridge.
        LuaCall.invoke("WEBVIEW_OPEN", "{\"url\":\"https://example.com/p\",\"injection\":{\"example.com\":{}},\"option\":{}}", null);
        LuaEngine.idle();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(EjoyWebViewActivity.class.getName(), started.getComponent().getClassName());
        // The browser activity is built from the captured intent, so it receives the same url and
        // options.
        Activity browser = Robolectric.buildActivity(EjoyWebViewActivity.class, started).setup().get();
        // A second idle lets the browser fragment be added after the activity's setup.
        LuaEngine.idle();
        android.app.DialogFragment page = (android.app.DialogFragment) browser.getFragmentManager().findFragmentByTag("Browser DialogFragment");
        BrowserWebView web = find(page.getDialog().getWindow().getDecorView(), BrowserWebView.class);
        assertNotNull(web);
        // One prompt result with a no-op receiver serves both prompts; only its string result is
        // read.
        JsPromptResult result = new JsPromptResult(r -> { });
        // Calls the chrome client the way a page's prompt would, with the request in the default
        // value: name notifyLua, args, and the page's callback id x.
        shadowOf(web).getWebChromeClient().onJsPrompt(web, "https://example.com/p", "jsinterface://",
                "{\"name\":\"notifyLua\",\"args\":{\"a\":1},\"id\":\"x\"}", result);
        // Takes event index 0 within 2000 ms; its msg is JSON carrying the page's args and a cbid.
        JSONObject event = new JSONObject(LuaEngine.event("WEBVIEW_EVENT", 0, 2000).msg);
        assertEquals(1, event.getJSONObject("args").getInt("a"));
        // Lua answers the page under the event's cbid, and the page's callback runs with it
        LuaCall.invoke("WEBVIEW_CALLBACK_JS", new JSONObject().put("cb_id", event.getString("cbid"))
                .put("message", "done").toString(), null);
        LuaEngine.idle();
        String script = shadowOf(web).getLastEvaluatedJavascript();
        // The evaluated script must call back with id x and a retval of done.
        assertTrue(script, script.contains("(x,{") && script.contains("\"retval\":\"done\""));
        // other.example.org is not in the injection map, so the bridge refuses the request with a
        // not-allow result.
        shadowOf(web).getWebChromeClient().onJsPrompt(web, "https://other.example.org/", "jsinterface://",
                "{\"name\":\"notifyLua\",\"args\":{},\"id\":\"y\"}", result);
        assertTrue(result.getStringResult().contains("not allow"));
        // a local page may read local files, but not every origin
        web.loadUrl("file:///android_asset/ejoy_error.html");
        // Even on a file page, universal access from file URLs stays off.
        assertFalse(web.getSettings().getAllowUniversalAccessFromFileURLs());
    }

    /**
     * Depth-first search that checks the view before its children and returns the first instance
     * of type, or null when none is found.
     */
    private static <T> T find(View v, Class<T> type) {
        if (type.isInstance(v)) {
            return type.cast(v);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T t = find(((ViewGroup) v).getChildAt(i), type);
                if (t != null) {
                    return t;
                }
            }
        }
        return null;
    }
}
