package vng.com.sdk.internal

import dagger.Subcomponent

/** The feature child of PassSdkComponent (featureSubcomponentBuilder). */
@Subcomponent
interface FeatureSubcomponent {
    @Subcomponent.Builder
    interface Builder {
        fun build(): FeatureSubcomponent
    }
}
