/*
 * Dagger factory that obtains a RepositoryArrayBase from
 * SdkProvidersModule.provideLoginMultiRepositoryUseCase. On every get call it fetches a
 * PopupLoginHandler from its provider and feeds it to that module method; the module itself is
 * fixed at construction.
 */
package vng.com.sdk.internal;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class RepositoryArrayBaseFactory implements Factory<RepositoryArrayBase> {
  private final SdkProvidersModule module;

  private final Provider<PopupLoginHandler> handlerProvider;

  public RepositoryArrayBaseFactory(SdkProvidersModule module, Provider<PopupLoginHandler> handlerProvider) {
    this.module = module;
    this.handlerProvider = handlerProvider;
  }

  @Override
  public RepositoryArrayBase get() {
    return provideRepositoryArray(module, handlerProvider.get());
  }

  public static RepositoryArrayBaseFactory create(SdkProvidersModule module,
      Provider<PopupLoginHandler> handlerProvider) {
    return new RepositoryArrayBaseFactory(module, handlerProvider);
  }

  public static RepositoryArrayBase provideRepositoryArray(SdkProvidersModule instance,
      PopupLoginHandler handler) {
    // Preconditions.checkNotNull throws a NullPointerException with this message if the module
    // method returns null, because the binding is not marked @Nullable.
    return Preconditions.checkNotNull(instance.provideLoginMultiRepositoryUseCase(handler), "Cannot return null from a non-@Nullable @Provides method");
  }
}
