/*
 * Injects four TrackerHelper fields. Context, GameInfo and OkHttpClient are taken from their
 * providers at injection time. The ConfigProvider<GameConfig> is instead wrapped in a Lazy, so its
 * provider is not called until TrackerHelper asks for the value. Each static setter writes its
 * field directly, so those fields must stay visible to this package.
 */
package vng.com.sdk.internal;

import android.content.Context;

import dagger.Lazy;
import dagger.MembersInjector;
import dagger.internal.DoubleCheck;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

import vng.com.sdk.internal.core.data.models.GameInfo;

public final class NetworkServiceInjector implements MembersInjector<TrackerHelper> {
  private final Provider<Context> contextProvider;

  private final Provider<GameInfo> gameInfoProvider;

  private final Provider<OkHttpClient> okHttpClientProvider;

  private final Provider<ConfigProvider<GameConfig>> identifierProvider;

  public NetworkServiceInjector(Provider<Context> contextProvider, Provider<GameInfo> gameInfoProvider,
      Provider<OkHttpClient> okHttpClientProvider, Provider<ConfigProvider<GameConfig>> identifierProvider) {
    this.contextProvider = contextProvider;
    this.gameInfoProvider = gameInfoProvider;
    this.okHttpClientProvider = okHttpClientProvider;
    this.identifierProvider = identifierProvider;
  }

  public static MembersInjector<TrackerHelper> create(Provider<Context> contextProvider,
      Provider<GameInfo> gameInfoProvider, Provider<OkHttpClient> okHttpClientProvider,
      Provider<ConfigProvider<GameConfig>> identifierProvider) {
    return new NetworkServiceInjector(contextProvider, gameInfoProvider, okHttpClientProvider, identifierProvider);
  }

  @Override
  public void injectMembers(TrackerHelper instance) {
    injectContext(instance, contextProvider.get());
    injectGameInfo(instance, gameInfoProvider.get());
    injectOkHttpClient(instance, okHttpClientProvider.get());
    // DoubleCheck.lazy computes the value at most once and then returns that same instance on
    // every later get(). It uses locking, so concurrent first calls still receive one value. The
    // provider is not called during injection.
    injectIdentifier(instance, DoubleCheck.lazy(identifierProvider));
  }

  /**
   * The setters are static, so a single field can be set without building this injector.
   */
  public static void injectContext(TrackerHelper instance, Context context) {
    instance.context = context;
  }

  public static void injectGameInfo(TrackerHelper instance, GameInfo gameInfo) {
    instance.gameInfo = gameInfo;
  }

  public static void injectOkHttpClient(TrackerHelper instance, OkHttpClient okHttpClient) {
    instance.okHttpClient = okHttpClient;
  }

  public static void injectIdentifier(TrackerHelper instance, Lazy<ConfigProvider<GameConfig>> identifier) {
    instance.identifier = identifier;
  }
}
