package vng.com.sdk.internal;

import javax.inject.Inject;

public final class InjectableUseCaseViewModel extends UseCaseViewModel {

    @Inject
    public InjectableUseCaseViewModel() {
    }
}
