/*
 * UseCaseViewModel with no additions; the empty @Inject constructor lets Dagger create it.
 */
package vng.com.sdk.internal;

import javax.inject.Inject;

public final class DefaultUseCaseViewModel extends UseCaseViewModel {
    @Inject
    public DefaultUseCaseViewModel() {
    }
}
