package vng.com.sdk.internal

import dagger.Subcomponent

/** The analytics child of PassSdkComponent (analyticsComponentBuilder). */
@Subcomponent
interface AnalyticsComponent {
    @Subcomponent.Builder
    interface ComponentBuilder {
        fun build(): AnalyticsComponent
    }
}
