/*
 * Builds a new OkHttpClient on each call, with ServerAddressInterceptor as its one added
 * application interceptor, since the method carries no scope.
 */
package vng.com.sdk.internal;

import dagger.Provides;

import okhttp3.OkHttpClient;

@dagger.Module
public final class OkHttpModule {
   @Provides
   public final OkHttpClient provideOkHttpClient() {
      return new OkHttpClient.Builder().addInterceptor(new ServerAddressInterceptor()).build();
   }
}
