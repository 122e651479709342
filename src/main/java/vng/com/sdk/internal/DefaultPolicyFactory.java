/*
 * Dagger factory for DefaultPolicy: create always returns the one shared factory, and get builds a
 * new DefaultPolicy on each call because the class has no dependencies.
 */
package vng.com.sdk.internal;

import dagger.internal.Factory;

public final class DefaultPolicyFactory implements Factory<DefaultPolicy> {
  private static final DefaultPolicyFactory INSTANCE = new DefaultPolicyFactory();

  @Override
  public DefaultPolicy get() {
    return newInstance();
  }

  public static DefaultPolicyFactory create() {
    return INSTANCE;
  }

  public static DefaultPolicy newInstance() {
    return new DefaultPolicy();
  }
}
