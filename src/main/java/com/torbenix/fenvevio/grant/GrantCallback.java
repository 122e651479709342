/*
 * Per-permission listener: granted, denied, or denied with never-ask set.
 */
package com.torbenix.fenvevio.grant;

public interface GrantCallback {

	public abstract void onGranted(String permission);
	
	public abstract void onDeny(String permission);
	
	public abstract void onDenyNeverAsk(String permission);
	
}
