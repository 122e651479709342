/*
 * Root Dagger component of the SDK, singleton-scoped and built from a Context given to its
 * builder. It injects PassSdk, exposes one builder per child subcomponent, and adds default
 * methods. Some of those default methods forward to the same builders under other names.
 * lifecycleBuilder wraps the process lifecycle in a lock-guarded registry.
 */
package vng.com.sdk.internal;

import android.content.Context;

import android.os.Handler;
import android.os.Looper;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;
import androidx.lifecycle.ProcessLifecycleOwner;

import dagger.BindsInstance;
import dagger.Component;

import javax.inject.Singleton;

/**
 * EncryptionModule appears twice in the module list; the duplicate adds no bindings.
 * The data module is StorageModule.
 */
@Component(
        modules = {CoreModule.class, GameInfoModule.class, ReceiptModule.class, ExceptionSource.class, AppModule.class,
                SdkProvidersModule.class, ServiceModule.class,
                SdkModule.class, ConfigModule.class, AnalyticsModule.class, StorageModule.class,
                EncryptionModule.class,EncryptionModule.class}

)
@Singleton
public interface PassSdkComponent {

    // Dagger implements this builder. context must be set before build, or build throws, since
    // @BindsInstance makes the Context available to every module.
    @Component.Builder
    interface ComponentBuilder {

        @BindsInstance
        ComponentBuilder context(Context context);

        PassSdkComponent build();
    }

    // Fills PassSdk's @Inject fields from this component's bindings.
    void inject(PassSdk gameShowPopup);
    AccountComponent.ComponentBuilder accountComponentBuilder();

    AnalyticsComponent.ComponentBuilder analyticsComponentBuilder();

    FeatureSubcomponent.Builder featureSubcomponentBuilder();

    ActivitySubcomponent.Builder socialComponentBuilder();

    DataStoreMigratorSubcomponent.Builder migratorComponentBuilder();
    GTAnalyticsSubcomponent.Builder gtAnalyticsSubcomponentBuilder() ;

    PassWorkerSubcomponent.PassWorkerSubcomponentBuilder passWorkerSubcomponentBuilder() ;

    InjectorSubcomponent.InjectorSubcomponentBuilder injectorSubcomponentBuilder() ;

    CrashlyticsSubcomponent.SubcomponentBuilder crashlyticsSubcomponentBuilder() ;

    SdkSubcomponent.Builder dialogComponentBuilder();

    // The names that other callers give the same children.
    default ActivitySubcomponent.Builder activityComponentBuilder() {
        return socialComponentBuilder();
    }

    default AccountComponent.ComponentBuilder helperComponentBuilder() {
        return accountComponentBuilder();
    }

    default PassWorkerSubcomponent.PassWorkerSubcomponentBuilder workerComponentBuilder() {
        return passWorkerSubcomponentBuilder();
    }

    default GTAnalyticsSubcomponent.Builder apolloSocketComponent() {
        return gtAnalyticsSubcomponentBuilder();
    }

    default CrashlyticsSubcomponent.SubcomponentBuilder crashlyticsComponentBuilder() {
        return crashlyticsSubcomponentBuilder();
    }

    /**
     * The lifecycle that the SDK's controllers follow (BaseLifecycleController): the process's,
     * through a registry that they may observe from the SDK's IO coroutines, where they are made.
     */
    default LifecycleBuilder lifecycleBuilder() {
        // Each build call makes its own registry and adds one more observer to the process
        // lifecycle.
        return () -> {
            LifecycleOwner process = ProcessLifecycleOwner.get();
            // createUnsafe skips the registry's main-thread checks, so its methods may run on any
            // thread. The synchronized blocks below serialize those calls on the registry object.
            LifecycleRegistry registry = LifecycleRegistry.createUnsafe(process);
            // Observers must be added to the process lifecycle on the main thread, so this is
            // posted; until it runs, the registry stays INITIALIZED. Once added, the observer is
            // replayed the events up to the process's current state. For example, a process in
            // STARTED delivers ON_CREATE and then ON_START, so the registry catches up.
            new Handler(Looper.getMainLooper()).post(() -> process.getLifecycle()
                    .addObserver((LifecycleEventObserver) (owner, event) -> {
                        // This uses the same lock as the wrapper methods, so event dispatch never
                        // interleaves with an add, remove or state read on another thread.
                        synchronized (registry) {
                            registry.handleLifecycleEvent(event);
                        }
                    }));
            // The wrapper exposes only the three abstract Lifecycle operations, each guarded by
            // the registry lock. Callers never reach the registry directly.
            return new Lifecycle() {
                @Override
                public void addObserver(LifecycleObserver observer) {
                    synchronized (registry) {
                        registry.addObserver(observer);
                    }
                }

                @Override
                public void removeObserver(LifecycleObserver observer) {
                    synchronized (registry) {
                        registry.removeObserver(observer);
                    }
                }

                @Override
                public State getCurrentState() {
                    synchronized (registry) {
                        return registry.getCurrentState();
                    }
                }
            };
        };
    }

    // It has a single abstract method, so the lambda in lifecycleBuilder implements it.
    interface LifecycleBuilder {
        Lifecycle build();
    }
}
