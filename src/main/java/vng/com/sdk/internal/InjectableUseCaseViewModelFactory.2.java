package vng.com.sdk.internal;

import dagger.internal.Factory;

/**
 * Stateless, so one shared INSTANCE serves everyone; each get() still builds a new view model.
 */
public final class InjectableUseCaseViewModelFactory implements Factory<InjectableUseCaseViewModel> {
    private static final InjectableUseCaseViewModelFactory INSTANCE = new InjectableUseCaseViewModelFactory();

    public static InjectableUseCaseViewModelFactory instance() {
        return INSTANCE;
    }

    /**
     * Same as get(), for callers that have no factory at hand.
     */
    public static InjectableUseCaseViewModel newInstance() {
        return new InjectableUseCaseViewModel();
    }

    @Override
    public InjectableUseCaseViewModel get() {
        return new InjectableUseCaseViewModel();
    }
}
