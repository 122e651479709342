/*
 * Fills both injectable fields of an ActivityHost. The LoginTrackingSession goes in through the
 * shared ServiceMembersInjector.injectLogFlowRuid helper, and the game configuration holder goes
 * in through this class's own static injectChannelConfig. Providers are stored instead of values,
 * so each injectMembers call reads them again.
 */
package vng.com.sdk.internal;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ActivityHostMembersInjector implements MembersInjector<ActivityHost> {
  private final Provider<LoginTrackingSession> appContextProvider;

  private final Provider<ConfigProvider<GameConfig>> channelConfigProvider;

  public ActivityHostMembersInjector(Provider<LoginTrackingSession> appContextProvider,
      Provider<ConfigProvider<GameConfig>> channelConfigProvider) {
    this.appContextProvider = appContextProvider;
    this.channelConfigProvider = channelConfigProvider;
  }

  public static MembersInjector<ActivityHost> create(Provider<LoginTrackingSession> appContextProvider,
      Provider<ConfigProvider<GameConfig>> channelConfigProvider) {
    return new ActivityHostMembersInjector(appContextProvider, channelConfigProvider);
  }

  @Override
  public void injectMembers(ActivityHost instance) {
    ServiceMembersInjector.injectLogFlowRuid(instance, appContextProvider.get());
    injectChannelConfig(instance, channelConfigProvider.get());
  }

  /**
   * Static and public, so code that already holds a ConfigProvider<GameConfig> can set the field
   * without building this injector.
   */
  public static void injectChannelConfig(ActivityHost instance,
      ConfigProvider<GameConfig> channelConfig) {
    instance.channelConfig = channelConfig;
  }
}
