/*
 * Stateless Dagger factory for InAppMessageViewModel, which needs no dependencies.
 */
package vng.com.sdk.internal;

import dagger.internal.Factory;

public final class InAppMessageViewModelFactory implements Factory<InAppMessageViewModel> {
  /**
   * One shared factory suffices because it holds no state; get() still returns a new view model
   * per call.
   */
  private static final InAppMessageViewModelFactory INSTANCE = new InAppMessageViewModelFactory();

  @Override
  public InAppMessageViewModel get() {
    return newInstance();
  }

  public static InAppMessageViewModelFactory create() {
    return INSTANCE;
  }

  public static InAppMessageViewModel newInstance() {
    return new InAppMessageViewModel();
  }
}
