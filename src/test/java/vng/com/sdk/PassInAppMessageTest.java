package vng.com.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.webkit.WebView;

import java.util.function.Supplier;

import org.cocos2dx.lib.robolectric.AndroidKeyStore;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import sdkserver.ApolloSocketServer;
import vng.com.sdk.core.data.models.VGSDKGameContext;
import vng.com.sdk.internal.core.data.models.InAppMessageModel;

/**
 * The in-app message job: VGSDK.setGameContext of a signed-in player finds the Apollo socket through
 * the SDK server's discovery, connects to it (the stand-in ApolloSocketServer) and subscribes the
 * player's channel; a message published there opens the in-app message screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, instrumentedPackages = "vng.com.sdk.passinapp")
public class PassInAppMessageTest extends PassSession {
    private static ApolloSocketServer apollo;

    @BeforeClass
    public static void startSocket() throws Exception {
        apollo = ApolloSocketServer.listen();
    }

    @AfterClass
    public static void stopSocket() throws Exception {
        apollo.stop();
    }

    @Test
    public void inAppMessageInAGameSession() throws Exception {
        AndroidKeyStore.install();
        app = RuntimeEnvironment.getApplication();
        initFromAGame();
        signInAGuest();
        jobs.checkSucceeds(() -> { aMessageOnThePlayersChannelShowsUntilClosed(); return null; });
    }

    /**
     * A message published on the player's channel (user:game:userId) opens the in-app message
     * screen, whose web view loads the message's link; its close ends the screen.
     */
    private void aMessageOnThePlayersChannelShowsUntilClosed() throws Exception {
        forgetStarted();
        String user = PASS.getCurrentUserInfo().userId;
        VGSDK.setGameContext(new VGSDKGameContext("r1", "s1"));
        Supplier<String> channel = () -> apollo.subscribed().stream()
                .filter(c -> c.startsWith("user:") && c.endsWith(":" + user)).findFirst().orElse(null);
        await(() -> channel.get() != null);
        assertEquals(1, apollo.publish(channel.get(), "{\"campaignId\":\"c1\",\"msgId\":\"m1\",\"gameId\":\"g\",\"type\":\"webview\","
                + "\"payload\":{\"webviewType\":\"full_screen\",\"webviewUrl\":\"http://localhost/event\"}}"));
        // ApolloSocketManager's own poll loop shows made-up messages too: the screen is the one of m1
        Activity screen = openStarted(started -> {
            Bundle args = started.getBundleExtra("fragment_arguments");
            InAppMessageModel m = args == null ? null : args.getParcelable("in_app_message_data");
            return m != null && m.getMsgId().equals("m1");
        }).get();
        WebView web = screen.findViewById(R.id.webview);
        assertEquals("http://localhost/event", shadowOf(web).getLastLoadedUrl());
        screen.findViewById(R.id.imgClose).performClick();
        assertTrue(screen.isFinishing());
    }
}
