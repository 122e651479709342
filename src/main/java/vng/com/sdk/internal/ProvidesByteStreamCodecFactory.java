/*
 * Dagger factory that gets a ByteStreamCodec from EncryptionModule by passing in the
 * StreamingAeadSource read from its provider on each get.
 */
package vng.com.sdk.internal;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ProvidesByteStreamCodecFactory implements Factory<ByteStreamCodec> {
  private final EncryptionModule module;

  private final Provider<StreamingAeadSource> streamingAeadSourceProvider;

  public ProvidesByteStreamCodecFactory(EncryptionModule module, Provider<StreamingAeadSource> streamingAeadSourceProvider) {
    this.module = module;
    this.streamingAeadSourceProvider = streamingAeadSourceProvider;
  }

  @Override
  public ByteStreamCodec get() {
    return provideByteStreamCodec(module, streamingAeadSourceProvider.get());
  }

  public static ProvidesByteStreamCodecFactory create(EncryptionModule module,
      Provider<StreamingAeadSource> streamingAeadSourceProvider) {
    return new ProvidesByteStreamCodecFactory(module, streamingAeadSourceProvider);
  }

  /**
   * Goes through the module's provideCryptoManager; if that returns null,
   * Preconditions.checkNotNull throws NullPointerException with Dagger's message, so callers never
   * receive a null codec.
   */
  public static ByteStreamCodec provideByteStreamCodec(EncryptionModule instance, StreamingAeadSource streamingAeadSource) {
    return Preconditions.checkNotNull(instance.provideCryptoManager(streamingAeadSource),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
