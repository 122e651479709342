package vng.com.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicReference;

import androidx.work.Configuration;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.testing.SynchronousExecutor;
import androidx.work.testing.WorkManagerTestInitHelper;

import com.facebook.FacebookActivity;
import com.zing.zalo.zalosdk.oauth.ZaloSDK;

import org.cocos2dx.lib.robolectric.AndroidKeyStore;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import vng.com.sdk.core.data.models.AIHelpApiConfig;
import vng.com.sdk.core.data.models.RewardInfo;
import vng.com.sdk.core.data.models.SocialUserInfo;
import vng.com.sdk.core.enums.SocialType;
import vng.com.sdk.core.interfaces.CheckHasRewardListener;
import vng.com.sdk.core.interfaces.InitListener;
import vng.com.sdk.core.interfaces.RemoteConfigListener;
import vng.com.sdk.core.interfaces.VerifyRewardListener;
import vng.com.sdk.internal.LoginType;
import vng.com.sdk.internal.core.helper.PassWorker;

/**
 * The vng SDK's jobs that go out to services beyond its own screens, each through PASS as the game
 * makes it: local push, rewards, social profile and friends, remote config, in-app review and AIHelp. As in
 * PassJobsTest, the SDK keeps its first application, so the jobs run in one test, in session order.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, instrumentedPackages = "vng.com.sdk.passservices")
public class PassServicesTest extends PassSession {
    @Test
    public void outsideServicesThroughPass() throws Exception {
        AndroidKeyStore.install();
        app = RuntimeEnvironment.getApplication();
        // WorkManager as androidx.startup would start it, with a driver that says when a delay is met
        WorkManagerTestInitHelper.initializeTestWorkManager(app, new Configuration.Builder().setExecutor(new SynchronousExecutor()).build());
        // a daily push at this time of day, so that it shows when its worker runs
        server.addLocalPush("Your daily gift is ready", System.currentTimeMillis() / 1000 % 86_400, System.currentTimeMillis() + 86_400_000L);
        jobs.checkSucceeds(() -> { initFromAGame(); return null; });
        jobs.checkSucceeds(() -> { localPushOfBootInfoIsAWorkerThatShowsIt(); return null; });
        jobs.checkSucceeds(() -> { checkItemRewardWithNoStoreAnswersOnError(); return null; });
        jobs.checkSucceeds(() -> { verifyRewardWithNoStoreAnswersFailToRetry(); return null; });
        jobs.checkSucceeds(() -> { socialProfileWithNoSignInAnswersOnCancel(); return null; });
        jobs.checkSucceeds(() -> { socialFriendsAndInviteWithNoSignInAnswerOnCancel(); return null; });
        jobs.checkSucceeds(() -> { zaloProfileIsThisDevicesZaloUser(); return null; });
        jobs.checkSucceeds(() -> { fetchConfigWithNothingPublishedAnswersAnEmptyMap(); return null; });
        jobs.checkSucceeds(() -> { ratingWithNoPlayStoreOpensNothing(); return null; });
        jobs.checkSucceeds(() -> { aiHelpConfigClosesItsScreen(); return null; });
    }

    /**
     * The boot info's local push (set on the stand-in before init) goes to WorkManager: the first
     * push gets id 1, and a periodic PassWorker waits under that id's name-based uuid; run, it shows the push.
     */
    private void localPushOfBootInfoIsAWorkerThatShowsIt() throws Exception {
        AtomicReference<WorkInfo> work = new AtomicReference<>();
        await(() -> {
            try {
                work.set(WorkManager.getInstance(app).getWorkInfoById(UUID.nameUUIDFromBytes("1".getBytes())).get());
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
            return work.get() != null;
        });
        assertEquals(WorkInfo.State.ENQUEUED, work.get().getState());
        assertTrue(work.get().getTags().contains(PassWorker.class.getName()));
        WorkManagerTestInitHelper.getTestDriver(app).setInitialDelayMet(work.get().getId());
        await(() -> !shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications().isEmpty());
        Notification shown = shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications().get(0);
        assertEquals("Your daily gift is ready", shown.extras.getString(Notification.EXTRA_TEXT));
    }

    /**
     * The reward is a Play purchase (pre-registration): with no Play Store the purchase query fails,
     * so the SDK's server is not asked and the game gets onError with Play's message.
     */
    private void checkItemRewardWithNoStoreAnswersOnError() throws Exception {
        forgetStarted();
        Answer answer = new Answer();
        PASS.checkItemReward(listener(CheckHasRewardListener.class, answer));
        awaitOpeningScreens(answer);
        assertEquals(List.of("onError"), answer.calls);
        assertFalse(((String) answer.value.get()).isBlank());
    }

    /** Verify a reward: the same Play purchase query fails first, and a failed query may be retried. */
    private void verifyRewardWithNoStoreAnswersFailToRetry() throws Exception {
        forgetStarted();
        Answer answer = new Answer();
        PASS.verifyReward(new RewardInfo("u1", "s1", "t1", "", "r1"), listener(VerifyRewardListener.class, answer));
        awaitOpeningScreens(answer);
        assertEquals(List.of("onFinishFailToRetry"), answer.calls);
        assertFalse(((String) answer.value.get()).isBlank());
    }

    /**
     * No Facebook sign-in on this machine: the profile needs a login, which starts Facebook's login
     * screen; the player closes it, and the game is told onCancel.
     */
    private void socialProfileWithNoSignInAnswersOnCancel() throws Exception {
        forgetStarted();
        Answer answer = new Answer();
        PASS.getProfileSocial(SocialType.FACEBOOK, social(answer));
        closeFacebookLogin(answer);
    }

    /** Friends and invites need the same Facebook login: closed, each answers onCancel. */
    private void socialFriendsAndInviteWithNoSignInAnswerOnCancel() throws Exception {
        forgetStarted();
        Answer friends = new Answer();
        PASS.getFriendsSocial(SocialType.FACEBOOK, social(friends), 0, 10, 0, null);
        closeFacebookLogin(friends);
        forgetStarted();
        Answer invited = new Answer();
        PASS.inviteFriends(SocialType.FACEBOOK, null, "come play", null, social(invited));
        closeFacebookLogin(invited);
    }

    /**
     * Zalo's profile: ZaloLoginHandler signs in with the Zalo SDK stand-in (this device's Zalo
     * user: a code for its PKCE challenge, the tokens for the code and verifier), then asks the
     * profile: onSuccess with that user.
     */
    private void zaloProfileIsThisDevicesZaloUser() throws Exception {
        SocialUserInfo user = (SocialUserInfo) zaloProfile().value.get();
        assertEquals(LoginType.ZALO, user.getLoginType$fantasy());
        assertFalse(user.userID.isEmpty());
        // asked again, the stored session's tokens are refreshed: no new Zalo login
        int logins = ZaloSDK.Instance.logins();
        zaloProfile();
        assertEquals(logins, ZaloSDK.Instance.logins());
    }

    /** PASS.getProfileSocial(ZALO) on the social screen that it opens: onSuccess. */
    private Answer zaloProfile() throws Exception {
        forgetStarted();
        Answer answer = new Answer();
        PASS.getProfileSocial(SocialType.ZALO, social(answer));
        openStarted();
        await(answer::given);
        assertEquals(List.of("onSuccess"), answer.calls);
        return answer;
    }

    /** Opens the social screen that the job starts; the player closes the Facebook login that it starts. */
    private void closeFacebookLogin(Answer answer) throws Exception {
        Activity screen = openStarted();
        await(() -> shadowOf(screen).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult login = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(FacebookActivity.class.getName(), login.intent.getComponent().getClassName());
        shadowOf(screen).receiveResult(login.intent, Activity.RESULT_CANCELED, null);
        await(answer::given);
        assertEquals(List.of("onCancel"), answer.calls);
    }

    /** Remote config through Firebase, initialised from its resources: nothing is published, so the map is empty. */
    private void fetchConfigWithNothingPublishedAnswersAnEmptyMap() throws Exception {
        Answer answer = new Answer();
        PASS.fetchConfig(listener(RemoteConfigListener.class, answer));
        await(answer::given);
        assertEquals(List.of("onSuccess"), answer.calls);
        assertEquals(Map.of(), answer.value.get());
    }

    /** Rating prefers Play's in-app review; with no Play Store the review fails and no store page opens. */
    private void ratingWithNoPlayStoreOpensNothing() throws Exception {
        forgetStarted();
        PASS.rating();
        await(() -> shadowOf(app).peekNextStartedActivity() != null, Duration.ZERO);
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    /**
     * showAIHelpConfig hands the entrance to AIHelp on a screen of its own, which closes once AIHelp
     * has it; AIHelp never started here (the game info's domain fails its check), so nothing shows.
     */
    private void aiHelpConfigClosesItsScreen() throws Exception {
        forgetStarted();
        PASS.showAIHelpConfig(new AIHelpApiConfig.Builder().setEntranceId("e1").setWelcomeMessage("hi").build());
        Activity screen = openStarted();
        await(screen::isFinishing);
        assertTrue(screen.isFinishing());
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
