/*
 * Stateless Dagger factory. The single INSTANCE is shared, and each get call builds a new
 * ManageAccountViewModel with its no-argument constructor.
 */
package vng.com.sdk.internal;

import dagger.internal.Factory;

public final class ManageAccountViewModelFactory implements Factory<ManageAccountViewModel> {
  private static final ManageAccountViewModelFactory INSTANCE = new ManageAccountViewModelFactory();

  public static ManageAccountViewModelFactory getInstance() {
    return INSTANCE;
  }

  public static ManageAccountViewModel newInstance() {
    return new ManageAccountViewModel();
  }

  @Override
  public ManageAccountViewModel get() {
    return newInstance();
  }
}
