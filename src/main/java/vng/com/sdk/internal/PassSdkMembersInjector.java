/*
 * Injects twenty-three dependencies into PassSdk, each stored as a dagger Lazy rather than a ready
 * object. injectMembers wraps every provider with DoubleCheck.lazy and passes the wrapper to a
 * static setter that writes one PassSdk field. No provider is read during injection, so none of
 * these objects is obtained until PassSdk first calls get() on the matching Lazy. After that, each
 * Lazy keeps returning the value it cached, even when its provider would hand out a new one each
 * time. The setters are public and static, so other code can install its own Lazy for a single
 * field.
 */
package vng.com.sdk.internal;

import android.content.Context;

import dagger.Lazy;
import dagger.MembersInjector;
import dagger.internal.DoubleCheck;

import javax.inject.Provider;

import vng.com.sdk.internal.core.data.models.GameInfo;

public final class PassSdkMembersInjector implements MembersInjector<PassSdk> {
  /**
   * Each field keeps a provider, never a value; the single read happens later, inside the
   * DoubleCheck wrapper handed to PassSdk.
   */
  private final Provider<Context> contextProvider;

  private final Provider<vng.com.sdk.internal.core.helper.ActivityTracker> activityProvider;

  private final Provider<VoiceEngineManager> notificationBusProvider;

  private final Provider<DeviceInfoSource> deviceInfoProvider;

  private final Provider<vng.com.sdk.internal.core.helper.PreferenceStore> prefProvider;

  private final Provider<GameInfo> gameInfoProvider;

  private final Provider<HeaderStore> localeHelperProvider;

  private final Provider<BaseBootLoader> bootInfoUseCaseProvider;

  private final Provider<IpInfoUseCase> countryUseCaseProvider;

  private final Provider<KeyedRepositoryGroup> apolloTrackingUseCaseProvider;

  private final Provider<LoginSuccessUseCase> loginSuccessUseCaseProvider;

  private final Provider<MultiRepositoryViewModel> acceptPolicyTrackingUseCaseProvider;

  private final Provider<AuthStore> uncaughtExceptionHandlerProvider;

  private final Provider<TrackingManager> analyticsProvider;

  private final Provider<PaService> paymentManagerProvider;

  private final Provider<SocialManager> socialManagerProvider;

  private final Provider<MigrationManager> migrationProvider;

  private final Provider<ClockService> pingProvider;

  private final Provider<ConfigProvider<GameConfig>> gameConfigProvider;

  private final Provider<ConfigProvider<UserConfig>> userConfigProvider;

  private final Provider<ConfigProvider<TrackingConfig>> trackingConfigProvider;

  private final Provider<ConnectionHost> apolloDiscoveryUseCaseProvider;

  /**
   * Typed as plain Object, so whatever reads the resulting Lazy must cast the value itself.
   */
  private final Provider<Object> cleverTapProvider;

  /**
   * Only stores the providers; no get() is called here or in create.
   */
  public PassSdkMembersInjector(Provider<Context> contextProvider,
      Provider<vng.com.sdk.internal.core.helper.ActivityTracker> activityProvider,
      Provider<VoiceEngineManager> notificationBusProvider,
      Provider<DeviceInfoSource> deviceInfoProvider,
      Provider<vng.com.sdk.internal.core.helper.PreferenceStore> prefProvider,
      Provider<GameInfo> gameInfoProvider, Provider<HeaderStore> localeHelperProvider,
      Provider<BaseBootLoader> bootInfoUseCaseProvider,
      Provider<IpInfoUseCase> countryUseCaseProvider,
      Provider<KeyedRepositoryGroup> apolloTrackingUseCaseProvider,
      Provider<LoginSuccessUseCase> loginSuccessUseCaseProvider,
      Provider<MultiRepositoryViewModel> acceptPolicyTrackingUseCaseProvider,
      Provider<AuthStore> uncaughtExceptionHandlerProvider,
      Provider<TrackingManager> analyticsProvider,
      Provider<PaService> paymentManagerProvider,
      Provider<SocialManager> socialManagerProvider, Provider<MigrationManager> migrationProvider,
      Provider<ClockService> pingProvider, Provider<ConfigProvider<GameConfig>> gameConfigProvider,
      Provider<ConfigProvider<UserConfig>> userConfigProvider,
      Provider<ConfigProvider<TrackingConfig>> trackingConfigProvider,
      Provider<ConnectionHost> apolloDiscoveryUseCaseProvider,
      Provider<Object> cleverTapProvider) {
    this.contextProvider = contextProvider;
    this.activityProvider = activityProvider;
    this.notificationBusProvider = notificationBusProvider;
    this.deviceInfoProvider = deviceInfoProvider;
    this.prefProvider = prefProvider;
    this.gameInfoProvider = gameInfoProvider;
    this.localeHelperProvider = localeHelperProvider;
    this.bootInfoUseCaseProvider = bootInfoUseCaseProvider;
    this.countryUseCaseProvider = countryUseCaseProvider;
    this.apolloTrackingUseCaseProvider = apolloTrackingUseCaseProvider;
    this.loginSuccessUseCaseProvider = loginSuccessUseCaseProvider;
    this.acceptPolicyTrackingUseCaseProvider = acceptPolicyTrackingUseCaseProvider;
    this.uncaughtExceptionHandlerProvider = uncaughtExceptionHandlerProvider;
    this.analyticsProvider = analyticsProvider;
    this.paymentManagerProvider = paymentManagerProvider;
    this.socialManagerProvider = socialManagerProvider;
    this.migrationProvider = migrationProvider;
    this.pingProvider = pingProvider;
    this.gameConfigProvider = gameConfigProvider;
    this.userConfigProvider = userConfigProvider;
    this.trackingConfigProvider = trackingConfigProvider;
    this.apolloDiscoveryUseCaseProvider = apolloDiscoveryUseCaseProvider;
    this.cleverTapProvider = cleverTapProvider;
  }

  /**
   * Static entry point that forwards all twenty-three providers, in the same order, to the
   * constructor.
   */
  public static MembersInjector<PassSdk> create(Provider<Context> contextProvider,
      Provider<vng.com.sdk.internal.core.helper.ActivityTracker> activityProvider,
      Provider<VoiceEngineManager> notificationBusProvider,
      Provider<DeviceInfoSource> deviceInfoProvider,
      Provider<vng.com.sdk.internal.core.helper.PreferenceStore> prefProvider,
      Provider<GameInfo> gameInfoProvider, Provider<HeaderStore> localeHelperProvider,
      Provider<BaseBootLoader> bootInfoUseCaseProvider,
      Provider<IpInfoUseCase> countryUseCaseProvider,
      Provider<KeyedRepositoryGroup> apolloTrackingUseCaseProvider,
      Provider<LoginSuccessUseCase> loginSuccessUseCaseProvider,
      Provider<MultiRepositoryViewModel> acceptPolicyTrackingUseCaseProvider,
      Provider<AuthStore> uncaughtExceptionHandlerProvider,
      Provider<TrackingManager> analyticsProvider,
      Provider<PaService> paymentManagerProvider,
      Provider<SocialManager> socialManagerProvider, Provider<MigrationManager> migrationProvider,
      Provider<ClockService> pingProvider, Provider<ConfigProvider<GameConfig>> gameConfigProvider,
      Provider<ConfigProvider<UserConfig>> userConfigProvider,
      Provider<ConfigProvider<TrackingConfig>> trackingConfigProvider,
      Provider<ConnectionHost> apolloDiscoveryUseCaseProvider,
      Provider<Object> cleverTapProvider) {
    return new PassSdkMembersInjector(contextProvider, activityProvider, notificationBusProvider, deviceInfoProvider, prefProvider, gameInfoProvider, localeHelperProvider, bootInfoUseCaseProvider, countryUseCaseProvider, apolloTrackingUseCaseProvider, loginSuccessUseCaseProvider, acceptPolicyTrackingUseCaseProvider, uncaughtExceptionHandlerProvider, analyticsProvider, paymentManagerProvider, socialManagerProvider, migrationProvider, pingProvider, gameConfigProvider, userConfigProvider, trackingConfigProvider, apolloDiscoveryUseCaseProvider, cleverTapProvider);
  }

  /**
   * The order of these calls has no effect, because each one only stores a wrapper and reads no
   * provider. DoubleCheck also makes the first get() thread-safe: concurrent first calls on one
   * Lazy still produce a single value.
   */
  @Override
  public void injectMembers(PassSdk instance) {
    setContext(instance, DoubleCheck.lazy(contextProvider));
    setHelper(instance, DoubleCheck.lazy(activityProvider));
    setNotificationBus(instance, DoubleCheck.lazy(notificationBusProvider));
    setDeviceInfo(instance, DoubleCheck.lazy(deviceInfoProvider));
    setLogHelper(instance, DoubleCheck.lazy(prefProvider));
    setGameInfo(instance, DoubleCheck.lazy(gameInfoProvider));
    setLogger(instance, DoubleCheck.lazy(localeHelperProvider));
    setTracker(instance, DoubleCheck.lazy(bootInfoUseCaseProvider));
    setStorage(instance, DoubleCheck.lazy(countryUseCaseProvider));
    setLauncher(instance, DoubleCheck.lazy(apolloTrackingUseCaseProvider));
    setSigner(instance, DoubleCheck.lazy(loginSuccessUseCaseProvider));
    setLogin(instance, DoubleCheck.lazy(acceptPolicyTrackingUseCaseProvider));
    setAuthStore(instance, DoubleCheck.lazy(uncaughtExceptionHandlerProvider));
    setScoreRepository(instance, DoubleCheck.lazy(analyticsProvider));
    setPurchase(instance, DoubleCheck.lazy(paymentManagerProvider));
    setApiService(instance, DoubleCheck.lazy(socialManagerProvider));
    setProfile(instance, DoubleCheck.lazy(migrationProvider));
    setClock(instance, DoubleCheck.lazy(pingProvider));
    setChannelConfig(instance, DoubleCheck.lazy(gameConfigProvider));
    setSettings(instance, DoubleCheck.lazy(userConfigProvider));
    setConnectionConfig(instance, DoubleCheck.lazy(trackingConfigProvider));
    setConnectionHost(instance, DoubleCheck.lazy(apolloDiscoveryUseCaseProvider));
    setAny(instance, DoubleCheck.lazy(cleverTapProvider));
  }

  /**
   * Carries the BaseBootLoader dependency, fed from bootInfoUseCaseProvider; when tracing it, go
   * by the parameter type, not the setter name.
   */
  public static void setTracker(PassSdk instance,
      Lazy<BaseBootLoader> bootInfoUseCaseLazy) {
    instance.bootInfoUseCaseLazy = bootInfoUseCaseLazy;
  }

  /**
   * Carries the IpInfoUseCase wrapper built from countryUseCaseProvider; nothing is resolved until
   * PassSdk calls get().
   */
  public static void setStorage(PassSdk instance, Lazy<IpInfoUseCase> countryUseCaseLazy) {
    instance.countryUseCaseLazy = countryUseCaseLazy;
  }

  /**
   * Stores the KeyedRepositoryGroup wrapper; code holding its own Lazy can install it here without
   * this injector.
   */
  public static void setLauncher(PassSdk instance,
      Lazy<KeyedRepositoryGroup> apolloTrackingUseCaseLazy) {
    instance.apolloTrackingUseCaseLazy = apolloTrackingUseCaseLazy;
  }

  /**
   * Receives the LoginSuccessUseCase wrapper; the use case comes from loginSuccessUseCaseProvider
   * on the first get() and is reused afterwards.
   */
  public static void setSigner(PassSdk instance,
      Lazy<LoginSuccessUseCase> loginSuccessUseCaseLazy) {
    instance.loginSuccessUseCaseLazy = loginSuccessUseCaseLazy;
  }

  /**
   * Holds the MultiRepositoryViewModel dependency, fed from acceptPolicyTrackingUseCaseProvider.
   */
  public static void setLogin(PassSdk instance,
      Lazy<MultiRepositoryViewModel> acceptPolicyTrackingUseCaseLazy) {
    instance.acceptPolicyTrackingUseCaseLazy = acceptPolicyTrackingUseCaseLazy;
  }

  /**
   * Holds the AuthStore dependency; injectMembers passes the wrapper of
   * uncaughtExceptionHandlerProvider, whose declared type is AuthStore.
   */
  public static void setAuthStore(PassSdk instance,
      Lazy<AuthStore> uncaughtExceptionHandlerLazy) {
    instance.uncaughtExceptionHandlerLazy = uncaughtExceptionHandlerLazy;
  }

  /**
   * Stores the TrackingManager wrapper built from analyticsProvider.
   */
  public static void setScoreRepository(PassSdk instance,
      Lazy<TrackingManager> analyticsLazy) {
    instance.analyticsLazy = analyticsLazy;
  }

  /**
   * Stores the PaService wrapper built from paymentManagerProvider; the service is obtained only
   * when first requested.
   */
  public static void setPurchase(PassSdk instance,
      Lazy<PaService> paymentManagerLazy) {
    instance.paymentManagerLazy = paymentManagerLazy;
  }

  /**
   * Holds the SocialManager dependency, fed from socialManagerProvider.
   */
  public static void setApiService(PassSdk instance,
      Lazy<SocialManager> socialManagerLazy) {
    instance.socialManagerLazy = socialManagerLazy;
  }

  /**
   * Holds the MigrationManager dependency, fed from migrationProvider.
   */
  public static void setProfile(PassSdk instance,
      Lazy<MigrationManager> migrationLazy) {
    instance.migrationLazy = migrationLazy;
  }

  /**
   * Holds the ClockService dependency, fed from pingProvider; once resolved, this Lazy keeps
   * returning that one instance.
   */
  public static void setClock(PassSdk instance, Lazy<ClockService> pingLazy) {
    instance.pingLazy = pingLazy;
  }

  /**
   * Game configuration holder; the three ConfigProvider setters differ only by type argument, so
   * passing the wrong Lazy fails to compile.
   */
  public static void setChannelConfig(PassSdk instance,
      Lazy<ConfigProvider<GameConfig>> gameConfigLazy) {
    instance.gameConfigLazy = gameConfigLazy;
  }

  /**
   * User configuration holder, fed from userConfigProvider.
   */
  public static void setSettings(PassSdk instance,
      Lazy<ConfigProvider<UserConfig>> userConfigLazy) {
    instance.userConfigLazy = userConfigLazy;
  }

  /**
   * Tracking configuration holder, fed from trackingConfigProvider.
   */
  public static void setConnectionConfig(PassSdk instance,
      Lazy<ConfigProvider<TrackingConfig>> trackingConfigLazy) {
    instance.trackingConfigLazy = trackingConfigLazy;
  }

  /**
   * Holds the ConnectionHost dependency, which is resolved on the first get() like the rest.
   */
  public static void setConnectionHost(PassSdk instance,
      Lazy<ConnectionHost> apolloDiscoveryUseCaseLazy) {
    instance.apolloDiscoveryUseCaseLazy = apolloDiscoveryUseCaseLazy;
  }

  /**
   * Accepts a Lazy of plain Object, the only untyped dependency among the twenty-three.
   */
  public static void setAny(PassSdk instance, Lazy<Object> cleverTapLazy) {
    instance.cleverTapLazy = cleverTapLazy;
  }

  /**
   * Android Context dependency; the first get() reads contextProvider and keeps that Context for
   * this Lazy.
   */
  public static void setContext(PassSdk instance, Lazy<Context> contextLazy) {
    instance.contextSDKLazy = contextLazy;
  }

  /**
   * Holds the ActivityTracker dependency from the core.helper package, fed from activityProvider.
   */
  public static void setHelper(PassSdk instance,
      Lazy<vng.com.sdk.internal.core.helper.ActivityTracker> activityProviderLazy) {
    instance.activityProviderLazy = activityProviderLazy;
  }

  /**
   * Holds the VoiceEngineManager dependency, fed from notificationBusProvider.
   */
  public static void setNotificationBus(PassSdk instance,
      Lazy<VoiceEngineManager> voiceControllerLazy) {
    instance.voiceControllerLazy = voiceControllerLazy;
  }

  /**
   * Holds the DeviceInfoSource dependency, fed from deviceInfoProvider.
   */
  public static void setDeviceInfo(PassSdk instance,
      Lazy<DeviceInfoSource> linkingAccountControllerLazy) {
    instance.linkingAccountControllerLazy = linkingAccountControllerLazy;
  }

  /**
   * Holds the PreferenceStore dependency from the core.helper package, fed from prefProvider.
   */
  public static void setLogHelper(PassSdk instance,
      Lazy<vng.com.sdk.internal.core.helper.PreferenceStore> prefLazy) {
    instance.prefLazy = prefLazy;
  }

  /**
   * Holds the GameInfo dependency, fed from gameInfoProvider.
   */
  public static void setGameInfo(PassSdk instance, Lazy<GameInfo> gameInfoLazy) {
    instance.gameInfoLazy = gameInfoLazy;
  }

  /**
   * Holds the HeaderStore dependency, fed from localeHelperProvider.
   */
  public static void setLogger(PassSdk instance,
      Lazy<HeaderStore> localeHelperLazy) {
    instance.localeHelperLazy = localeHelperLazy;
  }
}
