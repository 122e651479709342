/*
 * Supplies an EmailForgotPasswordRepository by calling provideEmailForgotPasswordRepository on the
 * held ServiceModule each time get() runs. This factory keeps no instance, so every call returns
 * whatever the module method returns at that moment.
 */
package vng.com.sdk.internal;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class EmailForgotPasswordRequestProvidesFactory implements Factory<EmailForgotPasswordRepository> {
  private final ServiceModule module;

  public EmailForgotPasswordRequestProvidesFactory(ServiceModule module) {
    this.module = module;
  }

  @Override
  public EmailForgotPasswordRepository get() {
    return proxyProvideEmailForgotPasswordRequest(module);
  }

  public static EmailForgotPasswordRequestProvidesFactory create(ServiceModule module) {
    return new EmailForgotPasswordRequestProvidesFactory(module);
  }

  public static EmailForgotPasswordRepository proxyProvideEmailForgotPasswordRequest(ServiceModule instance) {
    // A null from the module throws NullPointerException with this message; any other value passes
    // through unchanged.
    return Preconditions.checkNotNull(instance.provideEmailForgotPasswordRepository(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
