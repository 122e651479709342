/*
 * Creates a SocialProviderFactory from three inputs, all read again on every get(): a Dagger map
 * from SocialController classes to providers, a SocialType and a SocialLoginListener. The map
 * holds providers rather than instances, so no controller in it is built until something calls get
 * on that entry.
 */
package vng.com.sdk.internal;

import dagger.internal.Factory;

import java.util.Map;

import javax.inject.Provider;

import vng.com.sdk.core.enums.SocialType;

public final class SocialLoginHandlerFactory implements Factory<SocialProviderFactory> {
  /**
   * The map is keyed by controller class. Its values are Providers, so each controller is created
   * only when its own key is looked up and its provider is called.
   */
  private final Provider<Map<Class<? extends SocialController>, Provider<SocialController>>> controllersProvider;

  private final Provider<SocialType> socialTypeProvider;

  private final Provider<SocialLoginListener> listenerProvider;

  public SocialLoginHandlerFactory(
      Provider<Map<Class<? extends SocialController>, Provider<SocialController>>> controllersProvider,
      Provider<SocialType> socialTypeProvider, Provider<SocialLoginListener> listenerProvider) {
    this.controllersProvider = controllersProvider;
    this.socialTypeProvider = socialTypeProvider;
    this.listenerProvider = listenerProvider;
  }

  @Override
  public SocialProviderFactory get() {
    return newInstance(controllersProvider.get(), socialTypeProvider.get(), listenerProvider.get());
  }

  public static SocialLoginHandlerFactory create(
      Provider<Map<Class<? extends SocialController>, Provider<SocialController>>> controllersProvider,
      Provider<SocialType> socialTypeProvider, Provider<SocialLoginListener> listenerProvider) {
    return new SocialLoginHandlerFactory(controllersProvider, socialTypeProvider, listenerProvider);
  }

  /**
   * Passes the map, the social type and the listener to the constructor in that order, with
   * nothing changed.
   */
  public static SocialProviderFactory newInstance(
      Map<Class<? extends SocialController>, Provider<SocialController>> controllers, SocialType socialType,
      SocialLoginListener listener) {
    return new SocialProviderFactory(controllers, socialType, listener);
  }
}
