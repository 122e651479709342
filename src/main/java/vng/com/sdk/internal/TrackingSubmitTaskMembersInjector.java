/*
 * Dagger members injector that fills TrackingSubmitTask's submitTrackingExecutor field with the
 * RequestHandlerBase from its provider, either through injectMembers or through the static
 * injectSubmitTrackingExecutor.
 */
package vng.com.sdk.internal;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class TrackingSubmitTaskMembersInjector implements MembersInjector<TrackingSubmitTask> {
    private final Provider<RequestHandlerBase> requestHandlerProvider;

    public TrackingSubmitTaskMembersInjector(Provider<RequestHandlerBase> provider) {
        this.requestHandlerProvider = provider;
    }

    public static MembersInjector<TrackingSubmitTask> create(Provider<RequestHandlerBase> provider) {
        return new TrackingSubmitTaskMembersInjector(provider);
    }

    @Override // dagger.MembersInjector
    public void injectMembers(TrackingSubmitTask trackingSubmitTask) {
        // The handler is requested once per injection, so two tasks share an instance only if the
        // provider returns the same one.
        injectSubmitTrackingExecutor(trackingSubmitTask, this.requestHandlerProvider.get());
    }

    public static void injectSubmitTrackingExecutor(TrackingSubmitTask trackingSubmitTask, RequestHandlerBase requestHandlerBase) {
        trackingSubmitTask.submitTrackingExecutor = requestHandlerBase;
    }
}
