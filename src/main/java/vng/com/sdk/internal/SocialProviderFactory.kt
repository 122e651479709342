package vng.com.sdk.internal

import javax.inject.Provider
import vng.com.sdk.core.enums.SocialType

/**
 * The social controller of one login (SocialManager.createSocial): of the controllers that the
 * social component maps, the one whose social type is the asked one, with the game's settings for
 * that type (GameInfo's modules.social), answering the given listener.
 */
internal class SocialProviderFactory(
    private val controllers: Map<Class<out SocialController>, Provider<SocialController>>,
    private val socialType: SocialType,
    private val listener: SocialLoginListener?
) : SocialComponentProvider {
    @Suppress("UNCHECKED_CAST")
    override fun <T : SocialController> get(): T {
        val controller = controllers.values.asSequence().map { it.get() }
            .firstOrNull { (it as? BaseSocialLogin)?.getSocialType() == socialType }
            ?: throw PassException.create(PassExceptionType.VALID_SOCIAL_FAILED, "no social controller for $socialType")
        ServiceLocator.getInstance().getGameInfoHolder().get().socialMap?.get(socialType)?.let { controller.social = it }
        listener?.let { controller.router = it }
        return controller as T
    }
}
