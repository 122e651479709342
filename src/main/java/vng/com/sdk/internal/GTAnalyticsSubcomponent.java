/*
 * Dagger subcomponent that installs OkHttpModule and injects fields into EventSink and
 * ApolloSocketManager instances; obtain it through its Builder.
 */
package vng.com.sdk.internal;

import dagger.Subcomponent;

@Subcomponent(
    modules = OkHttpModule.class
)
public interface GTAnalyticsSubcomponent {
  void inject(EventSink instance);

  void inject(ApolloSocketManager instance);

  @Subcomponent.Builder
  interface Builder {
    GTAnalyticsSubcomponent build();
  }
}
