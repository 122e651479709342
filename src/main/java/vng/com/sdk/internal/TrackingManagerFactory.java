/*
 * Dagger factory for TrackingManager, which depends on nine tracking and session services plus
 * GameInfo. get resolves all ten from their providers and builds a new TrackingManager on every
 * call, with no caching here. newInstance builds one from values the caller already holds, and
 * create is interchangeable with the constructor.
 */
package vng.com.sdk.internal;

import dagger.internal.Factory;

import javax.inject.Provider;

import vng.com.sdk.internal.core.data.models.GameInfo;

public final class TrackingManagerFactory implements Factory<TrackingManager> {
  private final Provider<AppsFlyerEventTracker> appsFlyerEventTrackerProvider;
  /**
   * Named eventTrackerProvider but typed Provider<FacebookTracker>; it fills the second
   * constructor position.
   */
  private final Provider<FacebookTracker> eventTrackerProvider;
  private final Provider<FirebaseTracker> firebaseTrackerProvider;
  private final Provider<GameTrackingHandler> gameTrackingHandlerProvider;
  private final Provider<SessionManager> sessionManagerProvider;

  /**
   * Distinct from appsFlyerEventTrackerProvider above; the two AppsFlyer types fill the first and
   * sixth constructor positions.
   */
  private final Provider<AppsFlyerTracker> appsFlyerTrackerProvider;

  private final Provider<CleverTapTracker> cleverTapTrackerProvider;

  private final Provider<ThinkingDataTracker> thinkingDataTrackerProvider;

  private final Provider<ApolloTracker> apolloTrackerProvider;

  private final Provider<GameInfo> gameInfoProvider;

  /**
   * The parameter order must match the TrackingManager constructor order. Several parameters are
   * near alike by type, such as AppsFlyerEventTracker and AppsFlyerTracker, so a swap might still
   * compile while wiring the wrong object.
   */
  public TrackingManagerFactory(Provider<AppsFlyerEventTracker> appsFlyerEventTrackerProvider,
      Provider<FacebookTracker> eventTrackerProvider, Provider<FirebaseTracker> firebaseTrackerProvider,
      Provider<GameTrackingHandler> gameTrackingHandlerProvider,
      Provider<SessionManager> sessionManagerProvider,
      Provider<AppsFlyerTracker> appsFlyerTrackerProvider,
      Provider<CleverTapTracker> cleverTapTrackerProvider,
      Provider<ThinkingDataTracker> thinkingDataTrackerProvider,
      Provider<ApolloTracker> apolloTrackerProvider, Provider<GameInfo> gameInfoProvider) {
    this.appsFlyerEventTrackerProvider = appsFlyerEventTrackerProvider;
    this.eventTrackerProvider = eventTrackerProvider;
    this.firebaseTrackerProvider = firebaseTrackerProvider;
    this.gameTrackingHandlerProvider = gameTrackingHandlerProvider;
    this.sessionManagerProvider = sessionManagerProvider;
    this.appsFlyerTrackerProvider = appsFlyerTrackerProvider;
    this.cleverTapTrackerProvider = cleverTapTrackerProvider;
    this.thinkingDataTrackerProvider = thinkingDataTrackerProvider;
    this.apolloTrackerProvider = apolloTrackerProvider;
    this.gameInfoProvider = gameInfoProvider;
  }

  @Override
  public TrackingManager get() {
    // Provider calls run left to right, so every dependency is resolved before the constructor
    // starts, and a provider that throws stops the rest. Each provider is asked again on every
    // get, so an unscoped tracker binding gives each TrackingManager a fresh tracker.
    return new TrackingManager(appsFlyerEventTrackerProvider.get(), eventTrackerProvider.get(), firebaseTrackerProvider.get(), gameTrackingHandlerProvider.get(), sessionManagerProvider.get(), appsFlyerTrackerProvider.get(), cleverTapTrackerProvider.get(), thinkingDataTrackerProvider.get(), apolloTrackerProvider.get(), gameInfoProvider.get());
  }

  /**
   * Static twin of the constructor with the same parameter order, for wiring code that prefers a
   * factory method.
   */
  public static TrackingManagerFactory create(Provider<AppsFlyerEventTracker> appsFlyerEventTrackerProvider,
      Provider<FacebookTracker> eventTrackerProvider, Provider<FirebaseTracker> firebaseTrackerProvider,
      Provider<GameTrackingHandler> gameTrackingHandlerProvider,
      Provider<SessionManager> sessionManagerProvider,
      Provider<AppsFlyerTracker> appsFlyerTrackerProvider,
      Provider<CleverTapTracker> cleverTapTrackerProvider,
      Provider<ThinkingDataTracker> thinkingDataTrackerProvider,
      Provider<ApolloTracker> apolloTrackerProvider, Provider<GameInfo> gameInfoProvider) {
    return new TrackingManagerFactory(appsFlyerEventTrackerProvider, eventTrackerProvider, firebaseTrackerProvider, gameTrackingHandlerProvider, sessionManagerProvider, appsFlyerTrackerProvider, cleverTapTrackerProvider, thinkingDataTrackerProvider, apolloTrackerProvider, gameInfoProvider);
  }

  /**
   * Same argument order as get and the constructor; the _0 to _9 suffixes record each position,
   * which helps when checking a call against the TrackingManager constructor.
   */
  public static TrackingManager newInstance(AppsFlyerEventTracker appsFlyerEventTrackerObject_0,
      FacebookTracker eventTrackerObject_1, FirebaseTracker firebaseTrackerObject_2,
      GameTrackingHandler gameTrackingHandlerObject_3, SessionManager sessionManagerObject_4,
      AppsFlyerTracker appsFlyerTrackerObject_5, CleverTapTracker cleverTapTrackerObject_6,
      ThinkingDataTracker thinkingDataTrackerObject_7, ApolloTracker apolloTrackerObject_8,
      GameInfo gameInfoObject_9) {
    return new TrackingManager(appsFlyerEventTrackerObject_0, eventTrackerObject_1, firebaseTrackerObject_2, gameTrackingHandlerObject_3, sessionManagerObject_4, appsFlyerTrackerObject_5, cleverTapTrackerObject_6, thinkingDataTrackerObject_7, apolloTrackerObject_8, gameInfoObject_9);
  }
}
