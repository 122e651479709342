/*
 * Dagger factory for UpdateUserViewModel: each get reads an SdkClient and a GameInfo from their
 * providers and passes them to the view model's constructor through newInstance.
 */
package vng.com.sdk.internal;

import dagger.internal.Factory;

import javax.inject.Provider;

import vng.com.sdk.internal.core.data.models.GameInfo;

public final class UpdateUserViewModelFactory implements Factory<UpdateUserViewModel> {
  /**
   * Despite being named as an update-user handler, this supplies the SdkClient, which becomes the
   * view model's first constructor argument.
   */
  private final Provider<SdkClient> updateUserHandlerProvider;

  private final Provider<GameInfo> gameInfoProvider;

  public UpdateUserViewModelFactory(Provider<SdkClient> updateUserHandlerProvider, Provider<GameInfo> gameInfoProvider) {
    this.updateUserHandlerProvider = updateUserHandlerProvider;
    this.gameInfoProvider = gameInfoProvider;
  }

  @Override
  public UpdateUserViewModel get() {
    return newInstance(updateUserHandlerProvider.get(), gameInfoProvider.get());
  }

  public static UpdateUserViewModelFactory create(Provider<SdkClient> updateUserHandlerProvider,
      Provider<GameInfo> gameInfoProvider) {
    return new UpdateUserViewModelFactory(updateUserHandlerProvider, gameInfoProvider);
  }

  public static UpdateUserViewModel newInstance(SdkClient updateUserHandler, GameInfo gameInfo) {
    return new UpdateUserViewModel(updateUserHandler, gameInfo);
  }
}
