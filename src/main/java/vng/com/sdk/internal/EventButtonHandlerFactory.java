/*
 * Dagger factory that builds an EventButtonHandler by resolving an EventButtonDataHandler and
 * passing it to SdkProvidersModule.provideTrackingUseCase. The data handler is fetched on every
 * get(), so each handler receives whatever instance that provider yields at that moment.
 */
package vng.com.sdk.internal;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class EventButtonHandlerFactory implements Factory<EventButtonHandler> {
  private final SdkProvidersModule module;

  private final Provider<EventButtonDataHandler> dataHandlerProvider;

  public EventButtonHandlerFactory(SdkProvidersModule module,
      Provider<EventButtonDataHandler> dataHandlerProvider) {
    this.module = module;
    this.dataHandlerProvider = dataHandlerProvider;
  }

  @Override
  public EventButtonHandler get() {
    return provideEventButtonHandler(module, dataHandlerProvider.get());
  }

  public static EventButtonHandlerFactory create(SdkProvidersModule module,
      Provider<EventButtonDataHandler> dataHandlerProvider) {
    return new EventButtonHandlerFactory(module, dataHandlerProvider);
  }

  /**
   * Throws NullPointerException with the message when provideTrackingUseCase returns null.
   */
  public static EventButtonHandler provideEventButtonHandler(SdkProvidersModule instance,
      EventButtonDataHandler dataHandler) {
    return Preconditions.checkNotNull(instance.provideTrackingUseCase(dataHandler), "Cannot return null from a non-@Nullable @Provides method");
  }
}
