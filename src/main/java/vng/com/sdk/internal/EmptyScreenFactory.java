/*
 * Dagger factory for EmptyViewModel. get builds the view model through its constructor and then
 * sets gameConfig and userConfig with EmptyViewModelMembersInjector. GameInfo is resolved at once,
 * while the other five constructor dependencies arrive as Lazy wrappers whose providers run only
 * when the view model first asks for them. newInstance performs the constructor step alone.
 */
package vng.com.sdk.internal;

import dagger.Lazy;
import dagger.internal.DoubleCheck;
import dagger.internal.Factory;

import javax.inject.Provider;

import vng.com.sdk.internal.core.data.models.GameInfo;
import vng.com.sdk.internal.core.ui.fragments.empty.EmptyViewModel;

public final class EmptyScreenFactory implements Factory<EmptyViewModel> {
  /**
   * Field names do not follow the types they hold; get passes them by position, so any reordering
   * must keep the order of the EmptyViewModel constructor parameters.
   */
  private final Provider<EventButtonHandler> eventButtonHandlerProvider;

  private final Provider<TranslationInteractor> repositoryUseCaseProvider;

  private final Provider<AiHelpSupportUseCase> screenDataProvider;

  private final Provider<GameInfo> gameInfoProvider;

  private final Provider<IronSourceUseCase> screenServiceProvider;

  private final Provider<BaseRequestHandler> baseRequestHandlerProvider;

  private final Provider<ConfigProvider<GameConfig>> gameConfigProvider;

  private final Provider<ConfigProvider<UserConfig>> userConfigProvider;

  public EmptyScreenFactory(Provider<EventButtonHandler> eventButtonHandlerProvider,
      Provider<TranslationInteractor> repositoryUseCaseProvider, Provider<AiHelpSupportUseCase> screenDataProvider,
      Provider<GameInfo> gameInfoProvider, Provider<IronSourceUseCase> screenServiceProvider,
      Provider<BaseRequestHandler> baseRequestHandlerProvider,
      Provider<ConfigProvider<GameConfig>> gameConfigProvider,
      Provider<ConfigProvider<UserConfig>> userConfigProvider) {
    this.eventButtonHandlerProvider = eventButtonHandlerProvider;
    this.repositoryUseCaseProvider = repositoryUseCaseProvider;
    this.screenDataProvider = screenDataProvider;
    this.gameInfoProvider = gameInfoProvider;
    this.screenServiceProvider = screenServiceProvider;
    this.baseRequestHandlerProvider = baseRequestHandlerProvider;
    this.gameConfigProvider = gameConfigProvider;
    this.userConfigProvider = userConfigProvider;
  }

  @Override
  public EmptyViewModel get() {
    // DoubleCheck.lazy wraps each provider so that its first get resolves the value and caches it,
    // and later calls return that same object. Each call of this method makes new wrappers, so two
    // view models never share one Lazy, though they can receive the same object when the
    // underlying binding is scoped.
    EmptyViewModel instance = new EmptyViewModel(DoubleCheck.lazy(eventButtonHandlerProvider), DoubleCheck.lazy(repositoryUseCaseProvider), DoubleCheck.lazy(screenDataProvider), this.gameInfoProvider.get(), DoubleCheck.lazy(screenServiceProvider), DoubleCheck.lazy(baseRequestHandlerProvider));
    // The config fields are set only after construction, so the EmptyViewModel constructor cannot
    // read them yet.
    EmptyViewModelMembersInjector.injectGameConfig(instance, gameConfigProvider.get());
    EmptyViewModelMembersInjector.injectUserConfig(instance, userConfigProvider.get());
    return instance;
  }

  public static EmptyScreenFactory create(Provider<EventButtonHandler> eventButtonHandlerProvider,
      Provider<TranslationInteractor> repositoryUseCaseProvider, Provider<AiHelpSupportUseCase> screenDataProvider,
      Provider<GameInfo> gameInfoProvider, Provider<IronSourceUseCase> screenServiceProvider,
      Provider<BaseRequestHandler> baseRequestHandlerProvider,
      Provider<ConfigProvider<GameConfig>> gameConfigProvider,
      Provider<ConfigProvider<UserConfig>> userConfigProvider) {
    return new EmptyScreenFactory(eventButtonHandlerProvider, repositoryUseCaseProvider, screenDataProvider, gameInfoProvider, screenServiceProvider, baseRequestHandlerProvider, gameConfigProvider, userConfigProvider);
  }

  /**
   * Constructor step only; gameConfig and userConfig stay unset until
   * EmptyViewModelMembersInjector fills them.
   */
  public static EmptyViewModel newInstance(
      Lazy<EventButtonHandler> eventButtonHandlerObject_0,
      Lazy<TranslationInteractor> repositoryUseCaseObject_1, Lazy<AiHelpSupportUseCase> screenDataObject_2,
      GameInfo gameInfoObject_3, Lazy<IronSourceUseCase> screenServiceObject_4,
      Lazy<BaseRequestHandler> baseRequestHandlerObject_5) {
    return new EmptyViewModel(eventButtonHandlerObject_0, repositoryUseCaseObject_1, screenDataObject_2, gameInfoObject_3, screenServiceObject_4, baseRequestHandlerObject_5);
  }
}
