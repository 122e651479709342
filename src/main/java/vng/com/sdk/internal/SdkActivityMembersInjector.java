/*
 * Sets two fields on an SdkActivity from providers: the BootInfoSource goes into
 * bootInfoLocalExecutor and the ListenerHub into bootInfoExecutor. The two static setters can also
 * be called directly with ready values.
 */
package vng.com.sdk.internal;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SdkActivityMembersInjector implements MembersInjector<SdkActivity> {
  private final Provider<BootInfoSource> bridgeProvider;

  private final Provider<ListenerHub> listenerProvider;

  public SdkActivityMembersInjector(Provider<BootInfoSource> bridgeProvider,
      Provider<ListenerHub> listenerProvider) {
    this.bridgeProvider = bridgeProvider;
    this.listenerProvider = listenerProvider;
  }

  public static MembersInjector<SdkActivity> create(Provider<BootInfoSource> bridgeProvider,
      Provider<ListenerHub> listenerProvider) {
    return new SdkActivityMembersInjector(bridgeProvider, listenerProvider);
  }

  @Override
  public void injectMembers(SdkActivity instance) {
    // Each provider is read once per injectMembers call, in this order.
    injectBridge(instance, bridgeProvider.get());
    injectListener(instance, listenerProvider.get());
  }

  /**
   * The parameter and field names differ, so go by the BootInfoSource type to see where the value
   * lands.
   */
  public static void injectBridge(SdkActivity instance, BootInfoSource bridge) {
    instance.bootInfoLocalExecutor = bridge;
  }

  public static void injectListener(SdkActivity instance, ListenerHub listener) {
    instance.bootInfoExecutor = listener;
  }
}
