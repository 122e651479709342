package vng.com.sdk.internal;

import android.app.Activity;

import dagger.BindsInstance;
import dagger.Subcomponent;

import vng.com.sdk.core.enums.SocialType;

/**
 * Each build() needs both bound instances before SocialManager can be injected.
 */
@Subcomponent(
        modules = {ServiceBindingModule.class, ActivityModule.class, DependencyModule.class}
)
public interface ActivitySubcomponent {

    // A screen's component: this activity's, with the screen's saved state.
    SdkSubcomponent plus(SavedStateModule module);

    void inject(SocialManager manager);

    @Subcomponent.Builder
    interface Builder {

        @BindsInstance
        Builder socialType(SocialType type);

        @BindsInstance
        Builder listener(SocialLoginListener listener);

        // The activity form (BaseViewBindingFragment): the host activity and this module.
        @BindsInstance
        Builder activity(Activity activity);

        Builder module(ActivityModule module);

        /**
         * Both socialType and listener must be set before build(), or building fails.
         */
        ActivitySubcomponent build();

        // Bridge for the listener's default argument: bit 0 of the mask passes null
        final class DefaultImpls {
            /**
             * A non-null marker means a super call, which is rejected.
             */
            public static Builder listener$default(Builder builder, SocialLoginListener listener, int mask, Object marker) {
                if (marker != null) {
                    throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: listener");
                }
                // With mask 1 the listener argument is ignored and null is bound; with mask 0 it
                // is passed through.
                return builder.listener((mask & 1) != 0 ? null : listener);
            }
        }
    }

}
