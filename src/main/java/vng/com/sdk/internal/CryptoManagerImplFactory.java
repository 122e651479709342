/*
 * Dagger factory for CryptoManagerImpl. Every get call asks the StreamingAeadSource provider for a
 * source and passes it to newInstance, which builds a new manager, so this factory caches no
 * instance.
 */
package vng.com.sdk.internal;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CryptoManagerImplFactory implements Factory<CryptoManagerImpl> {
  private final Provider<StreamingAeadSource> sourceProvider;

  public CryptoManagerImplFactory(Provider<StreamingAeadSource> sourceProvider) {
    this.sourceProvider = sourceProvider;
  }

  @Override
  public CryptoManagerImpl get() {
    return newInstance(sourceProvider.get());
  }

  public static CryptoManagerImplFactory create(Provider<StreamingAeadSource> sourceProvider) {
    return new CryptoManagerImplFactory(sourceProvider);
  }

  /**
   * This static path is for callers that already hold a source and need no provider.
   */
  public static CryptoManagerImpl newInstance(StreamingAeadSource source) {
    return new CryptoManagerImpl(source);
  }
}
