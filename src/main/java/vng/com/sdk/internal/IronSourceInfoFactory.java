/*
 * Dagger factory for IronSourceInfo. get() takes a String from its provider and returns
 * ConfigModule.provideIronSourceInfo applied to it.
 */
package vng.com.sdk.internal;

import dagger.internal.Factory;

import javax.inject.Provider;

import vng.com.sdk.internal.core.data.models.IronSourceInfo;

public final class IronSourceInfoFactory implements Factory<IronSourceInfo> {
  private final ConfigModule module;

  private final Provider<String> stringProvider;

  public IronSourceInfoFactory(ConfigModule module, Provider<String> stringProvider) {
    this.module = module;
    this.stringProvider = stringProvider;
  }

  @Override
  public IronSourceInfo get() {
    // The String is fetched again on each call, before the module runs.
    return provideIronSourceInfo(module, stringProvider.get());
  }

  public static IronSourceInfoFactory create(ConfigModule module,
      Provider<String> stringProvider) {
    return new IronSourceInfoFactory(module, stringProvider);
  }

  public static IronSourceInfo provideIronSourceInfo(ConfigModule instance, String string) {
    // The module result is returned without a null check, so this factory yields null whenever the
    // module does.
    return instance.provideIronSourceInfo(string);
  }
}
