/*
 * Dagger factory for StateStore: get resolves GameInfo, StringResponseRequest, SDKLogDatabase and
 * PreferenceStore from their providers in that order, then hands them to
 * SdkProvidersModule.provideTrackSDKLog and returns the non-null result. The static
 * provideStateStore does the same step for callers that already hold the four values. No instance
 * is kept between calls.
 */
package vng.com.sdk.internal;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import vng.com.sdk.internal.core.data.models.GameInfo;
import vng.com.sdk.internal.core.domain.local.SDKLogDatabase;
import vng.com.sdk.internal.core.helper.PreferenceStore;

public final class StateStoreFactory implements Factory<StateStore> {
  private final SdkProvidersModule sdkProvidersModule;

  private final Provider<GameInfo> gameInfoProvider;

  private final Provider<StringResponseRequest> stringResponseRequestProvider;

  private final Provider<SDKLogDatabase> sdkLogDatabaseProvider;

  private final Provider<PreferenceStore> preferenceStoreProvider;

  public StateStoreFactory(SdkProvidersModule sdkProvidersModule,
      Provider<GameInfo> gameInfoProvider,
      Provider<StringResponseRequest> stringResponseRequestProvider,
      Provider<SDKLogDatabase> sdkLogDatabaseProvider,
      Provider<PreferenceStore> preferenceStoreProvider) {
    this.sdkProvidersModule = sdkProvidersModule;
    this.gameInfoProvider = gameInfoProvider;
    this.stringResponseRequestProvider = stringResponseRequestProvider;
    this.sdkLogDatabaseProvider = sdkLogDatabaseProvider;
    this.preferenceStoreProvider = preferenceStoreProvider;
  }

  @Override
  public StateStore get() {
    // Arguments are evaluated left to right, so an exception from an earlier provider keeps the
    // later ones from running and the module is never called.
    return provideStateStore(sdkProvidersModule, gameInfoProvider.get(), stringResponseRequestProvider.get(), sdkLogDatabaseProvider.get(), preferenceStoreProvider.get());
  }

  public static StateStoreFactory create(SdkProvidersModule sdkProvidersModule,
      Provider<GameInfo> gameInfoProvider,
      Provider<StringResponseRequest> stringResponseRequestProvider,
      Provider<SDKLogDatabase> sdkLogDatabaseProvider,
      Provider<PreferenceStore> preferenceStoreProvider) {
    return new StateStoreFactory(sdkProvidersModule, gameInfoProvider, stringResponseRequestProvider, sdkLogDatabaseProvider, preferenceStoreProvider);
  }

  /**
   * The parameter order is the order passed to provideTrackSDKLog; the module method has a
   * different name from this one, so search by that name when tracing the binding.
   */
  public static StateStore provideStateStore(SdkProvidersModule instance,
      GameInfo gameInfo,
      StringResponseRequest stringResponseRequest, SDKLogDatabase sdkLogDatabase,
      PreferenceStore preferenceStore) {
    return Preconditions.checkNotNull(instance.provideTrackSDKLog(gameInfo, stringResponseRequest, sdkLogDatabase, preferenceStore), "Cannot return null from a non-@Nullable @Provides method");
  }
}
