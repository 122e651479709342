/*
 * Field injection for PermissionRequester in two steps: the LoginTrackingSession goes through the
 * shared ServiceMembersInjector setter, then the GameConfig provider is written to the gameConfig
 * field by injectList.
 */
package vng.com.sdk.internal;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PermissionRequesterMembersInjector implements MembersInjector<PermissionRequester> {
  private final Provider<LoginTrackingSession> dependencyProvider;

  /**
   * Named listProvider, but it supplies the ConfigProvider<GameConfig> that injectList stores.
   */
  private final Provider<ConfigProvider<GameConfig>> listProvider;

  public PermissionRequesterMembersInjector(Provider<LoginTrackingSession> dependencyProvider,
      Provider<ConfigProvider<GameConfig>> listProvider) {
    this.dependencyProvider = dependencyProvider;
    this.listProvider = listProvider;
  }

  public static MembersInjector<PermissionRequester> create(
      Provider<LoginTrackingSession> dependencyProvider,
      Provider<ConfigProvider<GameConfig>> listProvider) {
    return new PermissionRequesterMembersInjector(dependencyProvider, listProvider);
  }

  @Override
  public void injectMembers(PermissionRequester instance) {
    // Session first, then config; both providers are resolved during this call, not when the
    // injector is built.
    ServiceMembersInjector.injectLogFlowRuid(instance, dependencyProvider.get());
    injectList(instance, listProvider.get());
  }

  public static void injectList(PermissionRequester instance, ConfigProvider<GameConfig> list) {
    instance.gameConfig = list;
  }
}
