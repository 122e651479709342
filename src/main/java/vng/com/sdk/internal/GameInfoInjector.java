/*
 * Dagger members injector for AppleLoginFragment, whatever its name suggests: it sets the
 * view-model factory through BaseBindingFragmentInjector and then writes a GameInfo into the
 * fragment's gameInfo field.
 */
package vng.com.sdk.internal;

import dagger.MembersInjector;

import javax.inject.Provider;

import vng.com.sdk.internal.core.data.models.GameInfo;

public final class GameInfoInjector implements MembersInjector<AppleLoginFragment> {
  private final Provider<GuestViewModelFactory> viewModelFactoryProvider;

  private final Provider<GameInfo> gameInfoProvider;

  public GameInfoInjector(Provider<GuestViewModelFactory> viewModelFactoryProvider,
      Provider<GameInfo> gameInfoProvider) {
    this.viewModelFactoryProvider = viewModelFactoryProvider;
    this.gameInfoProvider = gameInfoProvider;
  }

  public static MembersInjector<AppleLoginFragment> create(
      Provider<GuestViewModelFactory> viewModelFactoryProvider, Provider<GameInfo> gameInfoProvider) {
    return new GameInfoInjector(viewModelFactoryProvider, gameInfoProvider);
  }

  @Override
  public void injectMembers(AppleLoginFragment instance) {
    // The view-model factory goes in before gameInfo, and each is read from its provider on every
    // injectMembers call.
    BaseBindingFragmentInjector.injectViewModelFactory(instance, viewModelFactoryProvider.get());
    injectGameInfo(instance, gameInfoProvider.get());
  }

  public static void injectGameInfo(AppleLoginFragment instance, GameInfo gameInfo) {
    instance.gameInfo = gameInfo;
  }
}
