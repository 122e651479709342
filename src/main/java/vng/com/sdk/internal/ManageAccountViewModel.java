/*
 * Dependency-free view model; the @Inject constructor lets Dagger build it.
 */
package vng.com.sdk.internal;

import javax.inject.Inject;

public final class ManageAccountViewModel extends BaseViewModel {
    @Inject
    public ManageAccountViewModel() {
    }
}
