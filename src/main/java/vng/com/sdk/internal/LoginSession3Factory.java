package vng.com.sdk.internal;

import dagger.internal.Factory;

/**
 * The factory is a shared singleton, but get() returns a new LoginSession3 on every call.
 */
public final class LoginSession3Factory implements Factory<LoginSession3> {
  private static final LoginSession3Factory INSTANCE = new LoginSession3Factory();

  public static LoginSession3Factory create() {
    return INSTANCE;
  }

  public static LoginSession3 newInstance() {
    return new LoginSession3();
  }

  @Override
  public LoginSession3 get() {
    return newInstance();
  }
}
