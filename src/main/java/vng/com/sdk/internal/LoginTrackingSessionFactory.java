package vng.com.sdk.internal;

import dagger.internal.Factory;

/**
 * The factory is a shared singleton, but get() returns a new LoginTrackingSession on every call.
 */
public final class LoginTrackingSessionFactory implements Factory<LoginTrackingSession> {
  private static final LoginTrackingSessionFactory INSTANCE = new LoginTrackingSessionFactory();

  public static LoginTrackingSessionFactory create() {
    return INSTANCE;
  }

  public static LoginTrackingSession newInstance() {
    return new LoginTrackingSession();
  }

  @Override
  public LoginTrackingSession get() {
    return newInstance();
  }
}
