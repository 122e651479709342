/*
 * Dependency-free factory kept as one shared INSTANCE; get and newInstance each return a new
 * UrlPagingViewModel on every call.
 */
package vng.com.sdk.internal;

import dagger.internal.Factory;

public final class UrlPagingViewModelFactory implements Factory<UrlPagingViewModel> {
  private static final UrlPagingViewModelFactory INSTANCE = new UrlPagingViewModelFactory();

  @Override
  public UrlPagingViewModel get() {
    return new UrlPagingViewModel();
  }

  public static UrlPagingViewModelFactory getInstance() {
    return INSTANCE;
  }

  public static UrlPagingViewModel newInstance() {
    return new UrlPagingViewModel();
  }
}
