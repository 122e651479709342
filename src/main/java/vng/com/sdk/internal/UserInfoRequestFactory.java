/*
 * Dagger factory for UserInfoRequest: get calls AppModule.provideUserInfoRequest on every request
 * with no caching here, and the static method turns a null result into a NullPointerException with
 * the message below.
 */
package vng.com.sdk.internal;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class UserInfoRequestFactory implements Factory<UserInfoRequest> {
  private final AppModule appModule;

  public UserInfoRequestFactory(AppModule appModule) {
    this.appModule = appModule;
  }

  @Override
  public UserInfoRequest get() {
    return provideUserInfoRequest(appModule);
  }

  public static UserInfoRequestFactory create(AppModule appModule) {
    return new UserInfoRequestFactory(appModule);
  }

  public static UserInfoRequest provideUserInfoRequest(AppModule instance) {
    return Preconditions.checkNotNull(instance.provideUserInfoRequest(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
