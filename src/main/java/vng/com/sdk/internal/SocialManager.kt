/*
 * Creates, validates and caches social login controllers, keyed by the SocialType name.
 * getInstance returns the cached controller for a type, or calls getNewInstance. getNewInstance
 * gets a controller from createSocial, checks validateInput, resets it and caches it. createSocial
 * builds a DI component for the type and listener and injects it into this manager, so the social
 * field is set just before its get() is read. getValidSocialTypes validates every SocialType and
 * keeps those that pass; any that throw are logged and left out.
 */
package vng.com.sdk.internal

import javax.inject.Inject
import vng.com.sdk.core.enums.SocialType

internal open class SocialManager {
    @Inject
    lateinit var social: SocialComponentProvider

    private val socialCache = HashMap<String, SocialController>()

    fun getNewInstance(socialType: SocialType, listener: SocialLoginListener? = null): SocialController {
        val socialController = createSocial(socialType, listener) as SocialLoginProvider
        val isValid = socialController.validateInput()
        if (!isValid.first) {
            // validateInput returns a pair: the first value is the verdict and the second becomes
            // the exception message. An invalid controller is never cached, because this throw
            // comes before the cache write, so the next getInstance for that type builds a new
            // one.
            throw PassException.create(PassExceptionType.VALID_SOCIAL_FAILED, isValid.second)
        }
        socialController.onReset()
        socialCache[socialType.name] = socialController
        return socialController
    }

    open fun createSocial(socialType: SocialType, listener: SocialLoginListener? = null): SocialController? {
        ServiceLocator.getInstance().getPassSdkComponent()
            .socialComponentBuilder()
            .socialType(socialType)
            .listener(listener)
            .build()
            .inject(this)
        return social.get()
    }

    fun getInstance(socialType: SocialType, listener: SocialLoginListener? = null): SocialController? {
        val socialController = socialCache[socialType.name]
        return if (socialController == null) {
            getNewInstance(socialType, listener)
        } else {
            socialController
        }
    }

    fun validateSocial(socialType: SocialType): Pair<Boolean, String?> {
        return (getInstance(socialType) as SocialLoginProvider).validateInput()
    }

    fun getValidSocialTypes(): List<SocialType> {
        val result = ArrayList<SocialType>()
        SocialType.values().forEach {
            try {
                if (validateSocial(it).first) {
                    result.add(it)
                }
            } catch (th: Throwable) {
                th.logError()
            }
        }
        return result
    }
}
