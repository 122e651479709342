/*
 * Ties each login flow type to the fragment shown for securing that kind of account, and builds
 * that fragment reflectively.
 */
package vng.com.sdk.internal

import androidx.fragment.app.Fragment
import kotlin.reflect.KClass

enum class SecureAccountType(
    val loginType: LoginFlowType,
    val fragmentClass: KClass<out Fragment>?
) {

    UNKNOWN(
        loginType = LoginFlowType.UNKNOWN,
        fragmentClass = null
    ),

    EMAIL_SECURE_ACCOUNT(
        loginType = LoginFlowType.EMAIL,
        fragmentClass = DialogScreen::class
    ),

    ZING_SECURE_ACCOUNT(
        loginType = LoginFlowType.ZINGID,
        fragmentClass = ZingSecureAccountFragment::class
    );

    companion object {
        fun createFragment(loginType: LoginFlowType): Fragment? {
            return try {
                // Matching uses the id, not the LoginFlowType instance; UNKNOWN matches here but
                // yields null below, having no fragment class.
                val accountType =
                    entries.firstOrNull { it.loginType.id == loginType.id }
                        ?: return null

                val clazz = accountType.fragmentClass
                    ?: return null

                // Needs a public no-argument constructor; any failure becomes a
                // CREATE_SECURE_ACCOUNT_TYPE error carrying the cause.
                clazz.java.newInstance()

            } catch (e: Exception) {
                throw ErrorFactory.factory.create(PassExceptionType.CREATE_SECURE_ACCOUNT_TYPE, cause = e)
            }
        }
    }
}
