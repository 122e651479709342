/*
 * Dagger factory for LoginChannelViewModel, which takes fourteen dependencies through its
 * constructor. The factory stores one Provider per dependency and resolves none of them until
 * get() is called; get() then asks each provider in turn and passes the results to newInstance,
 * which calls the constructor. Because the providers are asked again on every call, each view
 * model gets whatever instances the component's scoping yields, and nothing is cached here. create
 * and the constructor take the same providers in the same order.
 */
package vng.com.sdk.internal;

import dagger.internal.Factory;

import javax.inject.Provider;

import vng.com.sdk.internal.core.data.models.GameInfo;
import vng.com.sdk.internal.core.helper.ActivityTracker;

public final class LoginChannelViewModelFactory implements Factory<LoginChannelViewModel> {
  /**
   * Each field is a provider rather than a value, so a dependency is built only when get() asks
   * for it.
   */
  private final Provider<GameInfo> gameInfoProvider;

  private final Provider<IpInfoUseCase> ipInfoUseCaseProvider;

  private final Provider<BaseBootLoader> bootLoaderProvider;

  private final Provider<RepositoryArrayBase> repositoryArrayProvider;

  private final Provider<CreateUserFromSocialUseCase> createUserFromSocialUseCaseProvider;

  private final Provider<UserRepositoryGroup> userRepositoryGroupProvider;

  private final Provider<LoginSuccessUseCase> loginSuccessUseCaseProvider;

  private final Provider<HeaderStore> headerStoreProvider;

  private final Provider<ActivityTracker> helperProvider;

  private final Provider<SocialManager> socialManagerProvider;

  private final Provider<MultiRepositoryViewModel> multiRepositoryViewModelProvider;

  private final Provider<LoginTrackingSession> loginSessionProvider;

  /**
   * These two providers differ only in the config type argument; since the parameter types are
   * distinct generics, the compiler rejects a swapped pair.
   */
  private final Provider<ConfigProvider<UserConfig>> userConfigProvider;

  private final Provider<ConfigProvider<GameConfig>> gameConfigProvider;

  public LoginChannelViewModelFactory(Provider<GameInfo> gameInfoProvider, Provider<IpInfoUseCase> ipInfoUseCaseProvider,
      Provider<BaseBootLoader> bootLoaderProvider, Provider<RepositoryArrayBase> repositoryArrayProvider,
      Provider<CreateUserFromSocialUseCase> createUserFromSocialUseCaseProvider,
      Provider<UserRepositoryGroup> userRepositoryGroupProvider, Provider<LoginSuccessUseCase> loginSuccessUseCaseProvider,
      Provider<HeaderStore> headerStoreProvider, Provider<ActivityTracker> helperProvider,
      Provider<SocialManager> socialManagerProvider, Provider<MultiRepositoryViewModel> multiRepositoryViewModelProvider,
      Provider<LoginTrackingSession> loginSessionProvider, Provider<ConfigProvider<UserConfig>> userConfigProvider,
      Provider<ConfigProvider<GameConfig>> gameConfigProvider) {
    // The constructor only stores the providers; no get() is called here, so building the factory
    // triggers no dependency creation.
    this.gameInfoProvider = gameInfoProvider;
    this.ipInfoUseCaseProvider = ipInfoUseCaseProvider;
    this.bootLoaderProvider = bootLoaderProvider;
    this.repositoryArrayProvider = repositoryArrayProvider;
    this.createUserFromSocialUseCaseProvider = createUserFromSocialUseCaseProvider;
    this.userRepositoryGroupProvider = userRepositoryGroupProvider;
    this.loginSuccessUseCaseProvider = loginSuccessUseCaseProvider;
    this.headerStoreProvider = headerStoreProvider;
    this.helperProvider = helperProvider;
    this.socialManagerProvider = socialManagerProvider;
    this.multiRepositoryViewModelProvider = multiRepositoryViewModelProvider;
    this.loginSessionProvider = loginSessionProvider;
    this.userConfigProvider = userConfigProvider;
    this.gameConfigProvider = gameConfigProvider;
  }

  @Override
  public LoginChannelViewModel get() {
    // Providers are resolved left to right in constructor order; if any provider throws, no view
    // model is built and the exception reaches the caller.
    return newInstance(gameInfoProvider.get(), ipInfoUseCaseProvider.get(), bootLoaderProvider.get(), repositoryArrayProvider.get(), createUserFromSocialUseCaseProvider.get(), userRepositoryGroupProvider.get(), loginSuccessUseCaseProvider.get(), headerStoreProvider.get(), helperProvider.get(), socialManagerProvider.get(), multiRepositoryViewModelProvider.get(), loginSessionProvider.get(), userConfigProvider.get(), gameConfigProvider.get());
  }

  /**
   * Static entry for the component; it adds nothing beyond the constructor and keeps the same
   * argument order.
   */
  public static LoginChannelViewModelFactory create(Provider<GameInfo> gameInfoProvider,
      Provider<IpInfoUseCase> ipInfoUseCaseProvider, Provider<BaseBootLoader> bootLoaderProvider,
      Provider<RepositoryArrayBase> repositoryArrayProvider,
      Provider<CreateUserFromSocialUseCase> createUserFromSocialUseCaseProvider,
      Provider<UserRepositoryGroup> userRepositoryGroupProvider, Provider<LoginSuccessUseCase> loginSuccessUseCaseProvider,
      Provider<HeaderStore> headerStoreProvider, Provider<ActivityTracker> helperProvider,
      Provider<SocialManager> socialManagerProvider, Provider<MultiRepositoryViewModel> multiRepositoryViewModelProvider,
      Provider<LoginTrackingSession> loginSessionProvider, Provider<ConfigProvider<UserConfig>> userConfigProvider,
      Provider<ConfigProvider<GameConfig>> gameConfigProvider) {
    return new LoginChannelViewModelFactory(gameInfoProvider, ipInfoUseCaseProvider, bootLoaderProvider, repositoryArrayProvider, createUserFromSocialUseCaseProvider, userRepositoryGroupProvider, loginSuccessUseCaseProvider, headerStoreProvider, helperProvider, socialManagerProvider, multiRepositoryViewModelProvider, loginSessionProvider, userConfigProvider, gameConfigProvider);
  }

  /**
   * Builds the view model directly from already-resolved values, so callers can pass instances
   * without providers; the parameters iterator and userConfigObj carry the UserConfig and
   * GameConfig providers respectively.
   */
  public static LoginChannelViewModel newInstance(GameInfo gameInfo, IpInfoUseCase ipInfoUseCase,
      BaseBootLoader bootLoader, RepositoryArrayBase repositoryArray,
      CreateUserFromSocialUseCase createUserFromSocialUseCase, UserRepositoryGroup userRepositoryGroup,
      LoginSuccessUseCase loginSuccessUseCase, HeaderStore headerStore, ActivityTracker helperTracker, SocialManager adminHandler,
      MultiRepositoryViewModel userInfo, LoginTrackingSession loginSession, ConfigProvider<UserConfig> iterator,
      ConfigProvider<GameConfig> userConfigObj) {
    // The order here is the LoginChannelViewModel constructor order; keep both in step.
    return new LoginChannelViewModel(gameInfo, ipInfoUseCase, bootLoader, repositoryArray, createUserFromSocialUseCase, userRepositoryGroup, loginSuccessUseCase, headerStore, helperTracker, adminHandler, userInfo, loginSession, iterator,
            userConfigObj);
  }
}
