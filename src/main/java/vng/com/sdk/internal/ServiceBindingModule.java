package vng.com.sdk.internal;

import dagger.Binds;
import dagger.multibindings.IntoMap;

/**
 * Dagger module that adds each login or share handler to a map of SocialController keyed by its
 * concrete class. Every entry needs a distinct key class, since Dagger rejects duplicate map keys
 * at build time.
 */
@dagger.Module
public abstract class ServiceBindingModule {
    /**
     * Each binding reuses the same method name with a different parameter type, so the overloads
     * stay legal Java, and the map key rather than the name tells them apart.
     */
    @Binds
    @IntoMap
    @SocialControllerMapKey(PhoneLoginFlow.class)
    public abstract SocialController bindHandler(PhoneLoginFlow phoneLoginFlow);

    @Binds
    @IntoMap
    @SocialControllerMapKey(SocialLoginEmail.class)
    public abstract SocialController bindHandler(SocialLoginEmail socialLoginEmail);

    @Binds
    @IntoMap
    @SocialControllerMapKey(GoogleLoginProvider.class)
    public abstract SocialController bindHandler(GoogleLoginProvider googleLoginProvider);

    @Binds
    @IntoMap
    @SocialControllerMapKey(UnsupportedSocialLogin.class)
    public abstract SocialController bindHandler(UnsupportedSocialLogin unsupportedSocialLogin);

    @Binds
    @IntoMap
    @SocialControllerMapKey(TrackingManager2.class)
    public abstract SocialController bindHandler(TrackingManager2 trackingManager2);

    @Binds
    @IntoMap
    @SocialControllerMapKey(InstagramShareHandler.class)
    public abstract SocialController bindHandler(InstagramShareHandler instagramShareHandler);

    @Binds
    @IntoMap
    @SocialControllerMapKey(ServiceHub.class)
    public abstract SocialController bindHandler(ServiceHub serviceHub);

    @Binds
    @IntoMap
    @SocialControllerMapKey(FacebookSocial.class)
    public abstract SocialController bindHandler(FacebookSocial facebookSocial);

    @Binds
    @IntoMap
    @SocialControllerMapKey(GuestLoginHandler.class)
    public abstract SocialController bindHandler(GuestLoginHandler guestLoginHandler);

    @Binds
    @IntoMap
    @SocialControllerMapKey(GgSocialLogin.class)
    public abstract SocialController bindHandler(GgSocialLogin ggSocialLogin);

    @Binds
    @IntoMap
    @SocialControllerMapKey(AppleLoginHandler.class)
    public abstract SocialController bindHandler(AppleLoginHandler appleLoginHandler);

    /**
     * Binds the factory as the only SocialComponentProvider; a second binding for that type would
     * fail the graph.
     */
    @Binds
    public abstract SocialComponentProvider bindComponentProvider(SocialProviderFactory socialProviderFactory);
}
