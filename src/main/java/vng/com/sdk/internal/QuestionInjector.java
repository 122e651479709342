/*
 * Members injector for RemoteConfigSyncer. It writes a StringRequestBase into
 * latencyTrackingExecutor and a ConfigTimeServiceBase into configTimeExecutor.
 */
package vng.com.sdk.internal;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class QuestionInjector implements MembersInjector<RemoteConfigSyncer> {
  private final Provider<StringRequestBase> storageProvider;

  private final Provider<ConfigTimeServiceBase> preferencesProvider;

  public QuestionInjector(
      Provider<StringRequestBase> storageProvider,
      Provider<ConfigTimeServiceBase> preferencesProvider) {
    this.storageProvider = storageProvider;
    this.preferencesProvider = preferencesProvider;
  }

  public static MembersInjector<RemoteConfigSyncer> create(
      Provider<StringRequestBase> storageProvider,
      Provider<ConfigTimeServiceBase> preferencesProvider) {
    return new QuestionInjector(storageProvider, preferencesProvider);
  }

  @Override
  public void injectMembers(RemoteConfigSyncer instance) {
    // Both providers are asked on each injection. The two setters write separate fields, so the
    // order only matters if a provider throws.
    injectStorage(instance, storageProvider.get());
    injectPreferences(instance, preferencesProvider.get());
  }

  /**
   * Despite its name, this writes latencyTrackingExecutor, with no null check.
   */
  public static void injectStorage(RemoteConfigSyncer instance, StringRequestBase storage) {
    instance.latencyTrackingExecutor = storage;
  }

  /**
   * Writes configTimeExecutor as given.
   */
  public static void injectPreferences(
      RemoteConfigSyncer instance, ConfigTimeServiceBase preferences) {
    instance.configTimeExecutor = preferences;
  }
}
