/*
 * Exposes ServiceModule.provideSearchRequestHandler as a Dagger factory. get and the static method
 * both call the module and reject a null result.
 */
package vng.com.sdk.internal;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class SearchRequestHandlerFactory implements Factory<SearchRequestHandler> {
  private final ServiceModule module;

  public SearchRequestHandlerFactory(ServiceModule module) {
    this.module = module;
  }

  @Override
  public SearchRequestHandler get() {
    return provideSearchRequestHandler(module);
  }

  public static SearchRequestHandlerFactory create(ServiceModule module) {
    return new SearchRequestHandlerFactory(module);
  }

  public static SearchRequestHandler provideSearchRequestHandler(ServiceModule instance) {
    // A null from the module throws a NullPointerException with this message instead of being
    // returned.
    return Preconditions.checkNotNull(instance.provideSearchRequestHandler(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
