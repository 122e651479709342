/*
 * Generic getter in which the caller's expected type chooses T, a subtype of SocialController.
 */
package vng.com.sdk.internal;

public interface SocialComponentProvider {

  public <T extends SocialController> T get();
}
