/*
 * Adds GoogleLoginProvider to Dagger's SocialController map under the SocialLoginBase class key.
 */
package vng.com.sdk.internal

import dagger.Module
import dagger.Provides
import dagger.multibindings.IntoMap

@Module
internal class DependencyModule {
    @Provides
    @IntoMap
    @SocialControllerMapKey(SocialLoginBase::class)
    fun provideGoogleSocialLogin(googleSocial: GoogleLoginProvider): SocialController {
        return googleSocial
    }
}
