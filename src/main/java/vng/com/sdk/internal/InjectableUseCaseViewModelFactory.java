/*
 * Stateless Dagger factory that shares one static INSTANCE; create() and instance() both return
 * it. get() and newInstance() each build a new InjectableUseCaseViewModel on every call.
 */
package vng.com.sdk.internal;

import dagger.internal.Factory;

/**
 * A {@link Factory} implementation for {@link InjectableUseCaseViewModel}.
 */
public final class InjectableUseCaseViewModelFactory implements Factory<InjectableUseCaseViewModel> {
  @Override
  public InjectableUseCaseViewModel get() {
    return newInstance();
  }

  /**
   * The factory has no fields, so this single object serves all callers.
   */
  private static final InjectableUseCaseViewModelFactory INSTANCE = new InjectableUseCaseViewModelFactory();

  public static InjectableUseCaseViewModelFactory create() {
    return INSTANCE;
  }

  public static InjectableUseCaseViewModelFactory instance() {
    return INSTANCE;
  }

  public static InjectableUseCaseViewModel newInstance() {
    return new InjectableUseCaseViewModel();
  }
}
