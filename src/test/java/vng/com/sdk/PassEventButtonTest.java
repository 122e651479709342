package vng.com.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;


import org.cocos2dx.lib.robolectric.AndroidKeyStore;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import vng.com.sdk.core.enums.EventButtonPosition;
import vng.com.sdk.internal.core.ui.activities.main.MainActivity;
import vng.com.sdk.internal.core.ui.widgets.MovableFloatingActionButton;

/**
 * The event button (PASS.showEventButton) on a game's activity, with the event that the server
 * stand-in's operator set for a signed-in guest; its tap opens the event's page; hideEventButton
 * takes it off.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, instrumentedPackages = "vng.com.sdk.passevent")
public class PassEventButtonTest extends PassSession {
    /** The id that PassSdk gives the event button's view. */
    private static final int EVENT_BUTTON = 358888994;

    @Test
    public void eventButtonOnTheGame() throws Exception {
        AndroidKeyStore.install();
        app = RuntimeEnvironment.getApplication();
        initFromAGame();
        signInAGuest();
        // the game's activity in front: the latest one (nothing destroys the screens that the steps above opened)
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        server.addEventButton("Lucky draw", server.baseUrl() + "lucky.png", "http://localhost/lucky-draw");
        forgetStarted();
        PASS.showEventButton(game, EventButtonPosition.BOTTOM_RIGHT);
        // the SDK's screen asks the stand-in, hands the answer on and closes, as Android then destroys it
        ActivityController<MainActivity> asking = openStarted(started -> true);
        await(() -> asking.get().isFinishing());
        asking.destroy();
        await(() -> game.findViewById(EVENT_BUTTON) != null);
        View button = game.findViewById(EVENT_BUTTON);
        assertNotNull("no event button on the game", button);
        MovableFloatingActionButton fab = button.findViewById(R.id.fab);
        ViewGroup events = button.findViewById(R.id.lltChild);
        assertEquals(1, events.getChildCount());

        fab.performClick();
        assertTrue(fab.isExpanded());
        events.getChildAt(0).performClick();
        ActivityController<MainActivity> page = openStarted(started -> true);
        WebView web = (WebView) findView(page.get().getWindow().getDecorView(), v -> v instanceof WebView);
        assertEquals("http://localhost/lucky-draw", shadowOf(web).getLastLoadedUrl());
        page.get().findViewById(R.id.imgClose).performClick();
        page.destroy();

        PASS.hideEventButton();
        assertNull(game.findViewById(EVENT_BUTTON));
    }
}
