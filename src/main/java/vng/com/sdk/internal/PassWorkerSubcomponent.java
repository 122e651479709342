/*
 * Subcomponent that fills the @Inject members of an existing PassWorker from its parent's
 * bindings.
 */
package vng.com.sdk.internal;

import dagger.Subcomponent;

import vng.com.sdk.internal.core.helper.PassWorker;

@Subcomponent
public interface PassWorkerSubcomponent {
  void inject(PassWorker element);

  @Subcomponent.Builder
  interface PassWorkerSubcomponentBuilder {
    PassWorkerSubcomponent build();
  }
}
