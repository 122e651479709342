/*
 * Wraps a string-keyed parameter map as a ResultSpec for ExtrasHolder, and its toString prints
 * that map.
 */
package vng.com.sdk.internal

import java.util.HashMap

data class AcceptPolicyTrackingUseCaseParam(val params: HashMap<String, Any>) :
    ResultSpec<ExtrasHolder> {
    override fun toString(): String = "AcceptPolicyTrackingUseCaseParam(params=$params)"
}
