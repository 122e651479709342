/*
 * Dagger module made only of @Binds declarations, so it has no method bodies and needs no
 * instance. Eleven classes are each bound into one map whose values are SocialController and whose
 * keys are the classes named in SocialControllerMapKey, so a controller can be looked up by its
 * class. The last method binds SocialProviderFactory as the SocialComponentProvider.
 */
package vng.com.sdk.internal;

import dagger.Binds;
import dagger.multibindings.IntoMap;

@dagger.Module
public abstract class ServiceBindingModule {
    /**
     * Each binding has its own method name, since Dagger does not accept several binding methods
     * sharing one name in a module, and the map key tells the entries apart.
     */
    @Binds
    @IntoMap
    @SocialControllerMapKey(PhoneLoginFlow.class)
    public abstract SocialController bindHandler(PhoneLoginFlow phoneLoginFlow);

    /**
     * Dagger rejects two entries with the same key in one map, so each new controller needs a key
     * class that no other binding uses.
     */
    @Binds
    @IntoMap
    @SocialControllerMapKey(SocialLoginEmail.class)
    public abstract SocialController bindSocialLoginEmail(SocialLoginEmail socialLoginEmail);

    @Binds
    @IntoMap
    @SocialControllerMapKey(GoogleLoginProvider.class)
    public abstract SocialController bindGoogleLoginProvider(GoogleLoginProvider googleLoginProvider);

    @Binds
    @IntoMap
    @SocialControllerMapKey(UnsupportedSocialLogin.class)
    public abstract SocialController bindUnsupportedSocialLogin(UnsupportedSocialLogin unsupportedSocialLogin);

    @Binds
    @IntoMap
    @SocialControllerMapKey(ZaloLoginHandler.class)
    public abstract SocialController bindZaloLoginHandler(ZaloLoginHandler zaloLoginHandler);

    @Binds
    @IntoMap
    @SocialControllerMapKey(InstagramShareHandler.class)
    public abstract SocialController bindInstagramShareHandler(InstagramShareHandler instagramShareHandler);

    @Binds
    @IntoMap
    @SocialControllerMapKey(ServiceHub.class)
    public abstract SocialController bindServiceHub(ServiceHub serviceHub);

    @Binds
    @IntoMap
    @SocialControllerMapKey(FacebookSocial.class)
    public abstract SocialController bindFacebookSocial(FacebookSocial facebookSocial);

    @Binds
    @IntoMap
    @SocialControllerMapKey(GuestLoginHandler.class)
    public abstract SocialController bindGuestLoginHandler(GuestLoginHandler guestLoginHandler);

    @Binds
    @IntoMap
    @SocialControllerMapKey(GgSocialLogin.class)
    public abstract SocialController bindGgSocialLogin(GgSocialLogin ggSocialLogin);

    @Binds
    @IntoMap
    @SocialControllerMapKey(AppleLoginHandler.class)
    public abstract SocialController bindAppleLoginHandler(AppleLoginHandler appleLoginHandler);

    @Binds
    public abstract SocialComponentProvider bindComponentProvider(SocialProviderFactory socialProviderFactory);
}
