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
    @SocialControllerKey(PhoneLoginFlow.class)
    public abstract SocialController bindHandler(PhoneLoginFlow phoneLoginFlow);

    @Binds
    @IntoMap
    @SocialControllerKey(SocialLoginEmail.class)
    public abstract SocialController bindHandler(SocialLoginEmail socialLoginEmail);

    @Binds
    @IntoMap
    @SocialControllerKey(GoogleLoginProvider.class)
    public abstract SocialController bindHandler(GoogleLoginProvider googleLoginProvider);

    @Binds
    @IntoMap
    @SocialControllerKey(UnsupportedSocialLogin.class)
    public abstract SocialController bindHandler(UnsupportedSocialLogin unsupportedSocialLogin);

    @Binds
    @IntoMap
    @SocialControllerKey(TrackingManager2.class)
    public abstract SocialController bindHandler(TrackingManager2 trackingManager2);

    @Binds
    @IntoMap
    @SocialControllerKey(InstagramShareHandler.class)
    public abstract SocialController bindHandler(InstagramShareHandler instagramShareHandler);

    @Binds
    @IntoMap
    @SocialControllerKey(ServiceHub.class)
    public abstract SocialController bindHandler(ServiceHub serviceHub);

    @Binds
    @IntoMap
    @SocialControllerKey(FacebookSocial.class)
    public abstract SocialController bindHandler(FacebookSocial facebookSocial);

    @Binds
    @IntoMap
    @SocialControllerKey(GuestLoginHandler.class)
    public abstract SocialController bindHandler(GuestLoginHandler guestLoginHandler);

    @Binds
    @IntoMap
    @SocialControllerKey(GgSocialLogin.class)
    public abstract SocialController bindHandler(GgSocialLogin ggSocialLogin);

    @Binds
    @IntoMap
    @SocialControllerKey(SocialLoginService.class)
    public abstract SocialController bindHandler(SocialLoginService socialLoginService);

    /**
     * Binds the factory as the only SocialComponentProvider; a second binding for that type would
     * fail the graph.
     */
    @Binds
    public abstract SocialComponentProvider bindComponentProvider(SocialProviderFactory socialProviderFactory);
}
