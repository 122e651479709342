/*
 * Field injector for DataStoreMigrator. injectMembers pulls six values, five ConfigProvider
 * instances and the SDKLogDatabase, and hands each one to a static setter that assigns a single
 * field. The setter names do not follow the fields they write: injectSession writes sdkConfig,
 * injectZalo writes zaloConfig, injectReport writes trackingConfig and injectUser writes
 * paymentConfig.
 */
package vng.com.sdk.internal;

import dagger.MembersInjector;

import javax.inject.Provider;

import vng.com.sdk.internal.core.domain.local.SDKLogDatabase;

public final class DataServiceInjector implements MembersInjector<DataStoreMigrator> {
  /**
   * Each provider feeds exactly one field. The pairing is fixed in injectMembers, not by the
   * provider's name.
   */
  private final Provider<ConfigProvider<UserConfig>> userConfigProvider;
  private final Provider<ConfigProvider<GameConfig>> gameConfigProvider;
  private final Provider<ConfigProvider<ResourceLoader>> resourceLoaderProvider;
  private final Provider<ConfigProvider<TrackingConfig>> trackingConfigProvider;
  private final Provider<ConfigProvider<PaymentConfig>> paymentConfigProvider;
  private final Provider<SDKLogDatabase> databaseProvider;

  public DataServiceInjector(Provider<ConfigProvider<UserConfig>> userConfigProvider, Provider<ConfigProvider<GameConfig>> gameConfigProvider, Provider<ConfigProvider<ResourceLoader>> resourceLoaderProvider,
                             Provider<ConfigProvider<TrackingConfig>> trackingConfigProvider, Provider<ConfigProvider<PaymentConfig>> paymentConfigProvider, Provider<SDKLogDatabase> databaseProvider) {
    this.userConfigProvider = userConfigProvider;
    this.gameConfigProvider = gameConfigProvider;
    this.resourceLoaderProvider = resourceLoaderProvider;
    this.trackingConfigProvider = trackingConfigProvider;
    this.paymentConfigProvider = paymentConfigProvider;
    this.databaseProvider = databaseProvider;
  }

  public static MembersInjector<DataStoreMigrator> create(Provider<ConfigProvider<UserConfig>> userConfigProvider, Provider<ConfigProvider<GameConfig>> gameConfigProvider, Provider<ConfigProvider<ResourceLoader>> resourceLoaderProvider,
                                                          Provider<ConfigProvider<TrackingConfig>> trackingConfigProvider, Provider<ConfigProvider<PaymentConfig>> paymentConfigProvider, Provider<SDKLogDatabase> databaseProvider) {
    return new DataServiceInjector(userConfigProvider, gameConfigProvider, resourceLoaderProvider, trackingConfigProvider, paymentConfigProvider, databaseProvider);
  }

  /**
   * Writes the GameConfig provider into sdkConfig.
   */
  public static void injectSession(DataStoreMigrator instance, ConfigProvider<GameConfig> session) {
    instance.sdkConfig = session;
  }

  /**
   * Writes the TrackingConfig provider into trackingConfig.
   */
  public static void injectReport(DataStoreMigrator instance, ConfigProvider<TrackingConfig> report) {
    instance.trackingConfig = report;
  }

  /**
   * Sets userConfig from the UserConfig provider.
   */
  public static void injectGame(DataStoreMigrator instance, ConfigProvider<UserConfig> game) {
    instance.userConfig = game;
  }

  /**
   * Writes the ResourceLoader provider into zaloConfig.
   */
  public static void injectZalo(DataStoreMigrator instance, ConfigProvider<ResourceLoader> zalo) {
    instance.zaloConfig = zalo;
  }

  @Override
  public void injectMembers(DataStoreMigrator instance) {
    // Each provider is queried once per call, in this order. Every setter writes a separate field,
    // so the order does not change the result. If a provider throws, the earlier fields stay set
    // and the later ones are left untouched.
    injectGame(instance, userConfigProvider.get());
    injectSession(instance, gameConfigProvider.get());
    injectZalo(instance, resourceLoaderProvider.get());
    injectReport(instance, trackingConfigProvider.get());
    injectUser(instance, paymentConfigProvider.get());
    injectDatabase(instance, databaseProvider.get());
  }

  /**
   * Writes the PaymentConfig provider into paymentConfig.
   */
  public static void injectUser(DataStoreMigrator instance, ConfigProvider<PaymentConfig> user) {
    instance.paymentConfig = user;
  }

  /**
   * Assigns the database handle as given, with no null check.
   */
  public static void injectDatabase(DataStoreMigrator instance, SDKLogDatabase database) {
    instance.sdkLogDatabase = database;
  }
}
