/*
 * Stateless Dagger factory kept as one static INSTANCE. get() delegates to newInstance(), which
 * builds a new LoginTypeViewModel with no dependencies on every call.
 */
package vng.com.sdk.internal;

import dagger.internal.Factory;

/**
 * A {@link Factory} implementation for {@link LoginTypeViewModel}.
 */
public final class LoginTypeViewModelFactory implements Factory<LoginTypeViewModel> {
  @Override
  public LoginTypeViewModel get() {
    return newInstance();
  }

  private static final LoginTypeViewModelFactory INSTANCE = new LoginTypeViewModelFactory();

  public static LoginTypeViewModelFactory create() {
    return INSTANCE;
  }

  public static LoginTypeViewModel newInstance() {
    return new LoginTypeViewModel();
  }
}
