/*
 * Dagger subcomponent that fills the injected fields of PassFirebaseCrashlytics and
 * PassCrashlyticsRegistrar instances. It is obtained through a builder whose build takes no
 * arguments.
 */
package vng.com.sdk.internal;

import com.google.firebase.components.PassCrashlyticsRegistrar;
import com.google.firebase.crashlytics.internal.common.PassFirebaseCrashlytics;

import dagger.Subcomponent;

@Subcomponent
public interface CrashlyticsSubcomponent {

  @Subcomponent.Builder
  interface SubcomponentBuilder {
    CrashlyticsSubcomponent build();
  }

  void injectFirebaseCrashlytics(PassFirebaseCrashlytics crashlytics);

  void injectRegistrar(PassCrashlyticsRegistrar registrar);

}
