/*
 * Dagger factory shared as one INSTANCE because it holds no state. Only the factory is single, and
 * each get() still returns a new UserInfoViewModel.
 */
package vng.com.sdk.internal;

import dagger.internal.Factory;

public final class SingletonUserInfoViewModelFactory implements Factory<UserInfoViewModel> {
  private static final SingletonUserInfoViewModelFactory INSTANCE = new SingletonUserInfoViewModelFactory();

  @Override
  public UserInfoViewModel get() {
    return provideUserInfoViewModel();
  }

  public static SingletonUserInfoViewModelFactory create() {
    return INSTANCE;
  }

  public static UserInfoViewModel provideUserInfoViewModel() {
    return new UserInfoViewModel();
  }
}
