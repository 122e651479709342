/*
 * Builds a StreamingAeadProvider from a Context and three String settings: keyset name, preference
 * file name and master key URI. Each is read from its own provider on every get(). Nothing is
 * cached, so each call constructs a new provider object.
 */
package vng.com.sdk.internal;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SdkConfigFactory implements Factory<StreamingAeadProvider> {
  private final Provider<Context> contextProvider;

  private final Provider<String> keysetNameProvider;

  private final Provider<String> prefFileNameProvider;

  private final Provider<String> masterKeyUriProvider;

  public SdkConfigFactory(Provider<Context> contextProvider, Provider<String> keysetNameProvider,
      Provider<String> prefFileNameProvider, Provider<String> masterKeyUriProvider) {
    this.contextProvider = contextProvider;
    this.keysetNameProvider = keysetNameProvider;
    this.prefFileNameProvider = prefFileNameProvider;
    this.masterKeyUriProvider = masterKeyUriProvider;
  }

  @Override
  public StreamingAeadProvider get() {
    return newInstance(contextProvider.get(), keysetNameProvider.get(), prefFileNameProvider.get(),
        masterKeyUriProvider.get());
  }

  public static SdkConfigFactory create(Provider<Context> contextProvider, Provider<String> keysetNameProvider,
      Provider<String> prefFileNameProvider, Provider<String> masterKeyUriProvider) {
    return new SdkConfigFactory(contextProvider, keysetNameProvider, prefFileNameProvider, masterKeyUriProvider);
  }

  public static StreamingAeadProvider newInstance(Context context, String keysetName, String prefFileName,
      String masterKeyUri) {
    // The constructor receives keyset name, master key URI and then preference file name, which is
    // a different order from this method's parameters. All three are Strings, so a change to
    // either order would swap values without any compiler error.
    return new StreamingAeadProvider(context, keysetName, masterKeyUri, prefFileName);
  }
}
