/*
 * Dagger members injector that sets the executor field of an existing EmailForgotPasswordUseCase
 * to an EmailForgotPasswordRequestBase drawn from the provider each time injectMembers is called.
 */
package vng.com.sdk.internal;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class EmailForgotPasswordUseCaseMembersInjector implements MembersInjector<EmailForgotPasswordUseCase> {
    private final Provider<EmailForgotPasswordRequestBase> provider;

    public EmailForgotPasswordUseCaseMembersInjector(Provider<EmailForgotPasswordRequestBase> provider) {
        this.provider = provider;
    }

    public static MembersInjector<EmailForgotPasswordUseCase> create(Provider<EmailForgotPasswordRequestBase> provider) {
        return new EmailForgotPasswordUseCaseMembersInjector(provider);
    }

    @Override
    public void injectMembers(EmailForgotPasswordUseCase instance) {
        injectDependency(instance, provider.get());
    }

    public static void injectDependency(EmailForgotPasswordUseCase instance, EmailForgotPasswordRequestBase executor) {
        // Direct field assignment, so the field must not be private; a second call overwrites the
        // first executor.
        instance.executor = executor;
    }
}
