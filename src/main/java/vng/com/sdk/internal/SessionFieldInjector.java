/*
 * Puts a GgAuthDependency into a HeaderStore through its setSession method rather than a field
 * write. injectMembers pulls from the provider on each call, and the static injectSession can be
 * called with a ready value.
 */
package vng.com.sdk.internal;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SessionFieldInjector implements MembersInjector<HeaderStore> {
  private final Provider<GgAuthDependency> provider;

  public SessionFieldInjector(Provider<GgAuthDependency> provider) {
    this.provider = provider;
  }

  public static MembersInjector<HeaderStore> create(Provider<GgAuthDependency> provider) {
    return new SessionFieldInjector(provider);
  }

  @Override
  public void injectMembers(HeaderStore instance) {
    injectSession(instance, provider.get());
  }

  public static void injectSession(HeaderStore instance, GgAuthDependency session) {
    instance.setSession(session);
  }
}
