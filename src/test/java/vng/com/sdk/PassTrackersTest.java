package vng.com.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import com.clevertap.android.sdk.CleverTapAPI;
import org.cocos2dx.lib.robolectric.AndroidKeyStore;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import com.gcloudsdk.gcloud.voice.GCloudVoiceEngine;
import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.adunit.adapter.utility.AdInfo;
import com.ironsource.mediationsdk.logger.IronSourceError;

import vn.com.quadeno.gg.ggsigninsdk.GgConfiguration;
import vn.com.quadeno.gg.ggsigninsdk.GgEnvironment;
import vn.com.quadeno.gg.ggsigninsdk.GgSignInSDK;
import vng.com.sdk.core.data.models.IronAdapter;
import vng.com.sdk.core.data.models.RewardVideo;
import vng.com.sdk.core.data.models.TrackingType;
import vng.com.sdk.core.interfaces.InitListener;
import vng.com.sdk.core.interfaces.PassInitIronSourceCallback;
import vng.com.sdk.core.interfaces.PassLevelPlayRewardedVideoListener;
import vng.com.sdk.core.interfaces.VoiceChatNotify;
import vng.com.sdk.internal.LoginType;
import vng.com.sdk.internal.PassSdk;

/**
 * The vng SDK's jobs that go to outside services, through PASS as a game makes them: ads (the
 * IronSource stand-in), voice (the GCloud voice stand-in) and analytics (the trackers, seen where
 * they send: the SDK's log and the trackers' sockets on sdkserver.SdkServer). The SDK keeps the
 * first application, so the jobs run in one session (see PassJobsTest): init, a guest login that
 * ads and voice need, then the jobs. VoiceEngineManager is instrumented so that its load of the
 * voice engine's native library, which the GCloud voice stand-in replaces, is Robolectric's no-op.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, instrumentedPackages = {"vng.com.sdk.passtrackers", "vng.com.sdk.internal.VoiceEngineManager"})
public class PassTrackersTest extends PassSession {
    private Activity game;

    @Test
    public void outsideServicesThroughPass() throws Exception {
        AndroidKeyStore.install();
        app = RuntimeEnvironment.getApplication();
        game = initFromAGame();
        signInAGuest();
        jobs.checkSucceeds(() -> { adsInitThenShowReachTheGamesListeners(); return null; });
        jobs.checkSucceeds(() -> { adaptersAndAdQualityEndTheirScreen(); return null; });
        jobs.checkSucceeds(() -> { voiceWithNoKeyInTheGameInfoAnswersNotInitialised(); return null; });
        jobs.checkSucceeds(() -> { customEventsReachTheTrackersTheirTypesName(); return null; });
        jobs.checkSucceeds(() -> { cleverTapPushProfileReachesCleverTapsProfile(); return null; });
    }

    /**
     * initIronSource: the SDK's screen starts IronSource, whose init completes (onComplete) and,
     * with no ad network here, tells that no video is there (adUnavailable); a show of a
     * placement then fails with IronSource's "no ads" error (adShowFailed).
     */
    private void adsInitThenShowReachTheGamesListeners() throws Exception {
        forgetStarted();
        Answer init = new Answer();
        Answer video = new Answer();
        PASS.initIronSource(new PassLevelPlayRewardedVideoListener() {
            @Override
            public void adUnavailable() {
                video.put("adUnavailable", null);
            }

            @Override
            public void adShowFailed(IronSourceError error, AdInfo info) {
                video.put("adShowFailed", String.valueOf(error));
            }
        }, new PassInitIronSourceCallback() {
            @Override
            public void onComplete() {
                init.put("onComplete", null);
            }

            @Override
            public void onFail() {
                init.put("onFail", null);
            }
        });
        awaitOpeningScreens(video);
        assertEquals(List.of("onComplete"), init.calls);
        assertEquals(List.of("adUnavailable"), video.calls);

        PASS.showVideoAds(new RewardVideo("DefaultRewardedVideo", false));
        openStarted();
        await(() -> video.calls.size() > 1);
        assertEquals(List.of("adUnavailable", "adShowFailed"), video.calls);
        assertTrue(((String) video.value.get()).contains("errorCode:" + IronSource.ERROR_NO_ADS_TO_SHOW));
    }

    /** setIronSourceAdapter and initAdQuality: each screen does its work and closes (an error would stay on an alert). */
    private void adaptersAndAdQualityEndTheirScreen() throws Exception {
        forgetStarted();
        ArrayList<IronAdapter> adapters = new ArrayList<>(List.of(new IronAdapter("AdMob")));
        PASS.setIronSourceAdapter(adapters);
        Activity screen = openStarted();
        await(screen::isFinishing);
        assertTrue("the adapters' screen stays open", screen.isFinishing());
        PASS.initAdQuality();
        Activity quality = openStarted();
        await(quality::isFinishing);
        assertTrue("the ad quality screen stays open", quality.isFinishing());
    }

    /**
     * Voice: the game's info names no voice key, so initVoice leaves the engine off and each call
     * answers the engine's "not initialised"; the join's poll then has nothing for the notify.
     */
    private void voiceWithNoKeyInTheGameInfoAnswersNotInitialised() throws Exception {
        PASS.initVoice(game);
        Answer chat = new Answer();
        PASS.setVoiceChatNotify(new VoiceChatNotify() {
            @Override
            public void OnJoinRoom(int code, String roomName, int memberID) {
                chat.put("OnJoinRoom", code);
            }

            @Override
            public void OnStatusUpdate(int status, String roomName, int code) {
                chat.put("OnStatusUpdate", code);
            }

            @Override
            public void OnMemberVoice(int[] members, int count) {
                chat.put("OnMemberVoice", count);
            }

            @Override
            public void OnQuitRoom(int code, String roomName) {
                chat.put("OnQuitRoom", code);
            }
        });
        // the poll period, which PASS does not set: at 0 the join's poll timer refuses to start
        PassSdk.getInstance().setVoiceLevel(100);
        String file = new File(app.getCacheDir(), "voice.dat").getPath();
        await(() -> false, Duration.ZERO);
        assertEquals(List.of(GCloudVoiceEngine.CODE_NOT_INIT, GCloudVoiceEngine.CODE_NOT_INIT, GCloudVoiceEngine.CODE_NOT_INIT,
                        GCloudVoiceEngine.CODE_NOT_INIT, GCloudVoiceEngine.CODE_NOT_INIT, GCloudVoiceEngine.CODE_NOT_INIT),
                List.of(PASS.joinRoomID("room1", 5000), PASS.openMic(), PASS.openSpeaker(), PASS.startRecording(file),
                        PASS.uploadRecordedFile(file, 5000), PASS.quitRoom("room1", 5000)));
        await(() -> false, Duration.ZERO);
        assertTrue(chat.calls.isEmpty());
    }

    /**
     * customEvent reaches the trackers its types name, ALL every one: seen where each sends, the
     * SDK's own log (PASS tracker) and the Firebase, Facebook and SDK sockets, which stopSocket
     * flushes to the server stand-in, and CleverTap's own count. firebaseCustomEvent and facebookCustomEvent reach their
     * own tracker alone, as do the Facebook level and achievement events.
     */
    private void customEventsReachTheTrackersTheirTypesName() throws Exception {
        HashMap<String, Object> params = new HashMap<>();
        params.put("level", "7");
        PASS.customEvent("event_for_firebase", params, new TrackingType.FIREBASE(null));
        PASS.customEvent("event_for_all", params, TrackingType.ALL.INSTANCE);
        Bundle bundle = new Bundle();
        PASS.firebaseCustomEvent("firebase_custom", bundle);
        PASS.facebookCustomEvent("facebook_custom", bundle);
        PASS.facebookEventAchievedLevel("role1", "server1", "12");
        PASS.facebookEventUnlockedAchievement("role1", "server1", "first_win");
        PASS.stopSocket();
        // the SDK's log goes out 5 s after its last event
        for (int i = 0; i < 100 && !String.valueOf(server.received("/logs")).contains("event_for_all"); i++) {
            Thread.sleep(200);
        }
        String log = String.valueOf(server.received("/logs"));
        String google = String.valueOf(server.received("/sdk-google"));
        String facebook = String.valueOf(server.received("/sdk-facebook"));
        assertTrue(log.contains("event_for_all") && google.contains("event_for_all") && facebook.contains("event_for_all"));
        assertTrue(google.contains("event_for_firebase") && !log.contains("event_for_firebase") && !facebook.contains("event_for_firebase"));
        assertTrue(google.contains("firebase_custom") && !facebook.contains("firebase_custom"));
        assertTrue(facebook.contains("facebook_custom") && !google.contains("facebook_custom") && !log.contains("facebook_custom"));
        // a level reached goes out as Facebook's level event, an achievement as its achievement event
        assertTrue(facebook.contains("\"fb_level\":\"12\"") && facebook.contains("\"fb_description\":\"first_win\""));
        // CleverTap keeps a count of the events it records (-1: never recorded)
        CleverTapAPI cleverTap = CleverTapAPI.getDefaultInstance(app);
        await(() -> cleverTap.getCount("event_for_all") == 1);
        assertEquals(-1, cleverTap.getCount("event_for_firebase"));
    }

    /** cleverTapPushProfile: CleverTap's profile of the user takes the properties. */
    private void cleverTapPushProfileReachesCleverTapsProfile() throws Exception {
        HashMap<String, Object> profile = new HashMap<>();
        profile.put("vip_level", "3");
        PASS.cleverTapPushProfile(profile);
        CleverTapAPI cleverTap = CleverTapAPI.getDefaultInstance(app);
        await(() -> "3".equals(cleverTap.getProperty("vip_level")));
        assertEquals("3", cleverTap.getProperty("vip_level"));
    }
}
