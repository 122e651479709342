/*
 * Dagger factory for SocialViewModel. get fetches a SocialManager and a FragmentActivity from
 * their providers and passes them to newInstance, which builds a new view model each time. create
 * and newInstance give static access to the same steps.
 */
package vng.com.sdk.internal;

import androidx.fragment.app.FragmentActivity;

import dagger.internal.Factory;

import javax.inject.Provider;

import vng.com.sdk.internal.core.ui.fragments.social.SocialViewModel;

public final class SocialFragmentFactory implements Factory<SocialViewModel> {
  private final Provider<SocialManager> presenterProvider;

  private final Provider<FragmentActivity> activityProvider;

  public SocialFragmentFactory(Provider<SocialManager> presenterProvider,
      Provider<FragmentActivity> activityProvider) {
    this.presenterProvider = presenterProvider;
    this.activityProvider = activityProvider;
  }

  @Override
  public SocialViewModel get() {
    // Both values are read at call time, so each view model gets whichever FragmentActivity the
    // activity binding yields at that moment.
    return newInstance(presenterProvider.get(), activityProvider.get());
  }

  public static SocialFragmentFactory create(Provider<SocialManager> presenterProvider,
      Provider<FragmentActivity> activityProvider) {
    return new SocialFragmentFactory(presenterProvider, activityProvider);
  }

  public static SocialViewModel newInstance(SocialManager presenter, FragmentActivity activity) {
    return new SocialViewModel(presenter, activity);
  }
}
