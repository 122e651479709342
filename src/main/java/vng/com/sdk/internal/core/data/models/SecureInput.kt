/*
 * Collects a secure session ID, user name, password, password confirmation and account type. The
 * strings default to empty and the type to UNKNOWN.
 */
package vng.com.sdk.internal.core.data.models

import vng.com.sdk.internal.SecureAccountType

class SecureInput(
    var secureSessionID: String = "",
    var userName: String = "",
    var password: String = "",
    var type: SecureAccountType = SecureAccountType.UNKNOWN,
    var confirmPassword: String = ""
) : ModelInfoImpl()
