/*
 * Injects a TranslateComponent's two translate executors, the free one and then the private one.
 * Each is read from its own provider once per injectMembers call. The static setters assign the
 * fields directly, so freeTranslateExecutor and privateTranslateExecutor must stay visible to this
 * package.
 */
package vng.com.sdk.internal;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ProfileScreenInjector implements MembersInjector<TranslateComponent> {
  private final Provider<FreeTranslateRequest> freeTranslateProvider;

  private final Provider<PrivateTranslateRequest> privateTranslateProvider;

  public ProfileScreenInjector(Provider<FreeTranslateRequest> freeTranslateProvider,
      Provider<PrivateTranslateRequest> privateTranslateProvider) {
    this.freeTranslateProvider = freeTranslateProvider;
    this.privateTranslateProvider = privateTranslateProvider;
  }

  public static MembersInjector<TranslateComponent> create(Provider<FreeTranslateRequest> freeTranslateProvider,
      Provider<PrivateTranslateRequest> privateTranslateProvider) {
    return new ProfileScreenInjector(freeTranslateProvider, privateTranslateProvider);
  }

  @Override
  public void injectMembers(TranslateComponent instance) {
    injectFreeTranslateExecutor(instance, freeTranslateProvider.get());
    // The two fields do not depend on each other. The order only decides which provider is asked
    // first.
    injectPrivateTranslateExecutor(instance, privateTranslateProvider.get());
  }

  public static void injectFreeTranslateExecutor(TranslateComponent instance, FreeTranslateRequest executor) {
    instance.freeTranslateExecutor = executor;
  }

  public static void injectPrivateTranslateExecutor(TranslateComponent instance, PrivateTranslateRequest executor) {
    instance.privateTranslateExecutor = executor;
  }
}
