/*
 * A view-model subtype whose isEnabled always returns true and whose priority is always 0, built
 * by an injectable constructor with no inputs.
 */
package vng.com.sdk.internal;

import javax.inject.Inject;

public final class DefaultPolicy extends BaseViewModel {
  @Inject
  public DefaultPolicy() { }

  public boolean isEnabled() {  return true; }

  @Override
  public int getPriority() {  return 0; }
}
