/*
 * Dagger factory that turns a GoogleLoginProvider into a SocialController through
 * DependencyModule.provideGoogleSocialLogin. get() reads the provider and delegates to the static
 * provideSocialController, which throws a NullPointerException if the module returns null.
 */
package vng.com.sdk.internal;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * A {@link Factory} implementation for {@link SocialController}.
 */
public final class SocialControllerFactory implements Factory<SocialController> {
  private final DependencyModule module;

  /**
   * Despite its name, this field is a Dagger Provider that wraps the GoogleLoginProvider; calling
   * get() on it yields the GoogleLoginProvider itself.
   */
  private final Provider<GoogleLoginProvider> googleLoginProvider;

  public SocialControllerFactory(DependencyModule module, Provider<GoogleLoginProvider> googleLoginProvider) {
    this.module = module;
    this.googleLoginProvider = googleLoginProvider;
  }

  @Override
  public SocialController get() {
    return provideSocialController(module, googleLoginProvider.get());
  }

  public static SocialControllerFactory create(DependencyModule module, Provider<GoogleLoginProvider> googleLoginProvider) {
    return new SocialControllerFactory(module, googleLoginProvider);
  }

  public static SocialController provideSocialController(DependencyModule instance, GoogleLoginProvider googleLogin) {
    return Preconditions.checkNotNull(
        instance.provideGoogleSocialLogin(googleLogin), "Cannot return null from a non-@Nullable @Provides method");
  }
}
