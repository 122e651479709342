package vng.com.sdk.internal;

import android.content.Context;

import dagger.BindsInstance;
import dagger.Component;

import javax.inject.Singleton;

/**
 * EncryptionModule appears twice in the module list; the duplicate adds no bindings.
 */
@Component(
        modules = {CoreModule.class, GameInfoModule.class, ReceiptModule.class, ExceptionSource.class, AppModule.class,
                SdkProvidersModule.class, ServiceModule.class, DataModule.class,
                SdkModule.class, ConfigModule.class, AnalyticsModule.class, StorageModule.class,
                EncryptionModule.class,EncryptionModule.class}

)
@Singleton
public interface PassSdkComponent {

    @Component.Builder
    interface ComponentBuilder {

        /**
         * The Context is bound as given and becomes available to every module in the graph.
         */
        @BindsInstance
        ComponentBuilder context(Context context);

        PassSdkComponent build();
    }

    // Field injection entry point for PassSdk.
    void inject(PassSdk gameShowPopup);
    // Child builders share this component's singleton bindings.
    AccountComponent.ComponentBuilder accountComponentBuilder();

    AnalyticsComponent.ComponentBuilder analyticsComponentBuilder();

    FeatureSubcomponent.Builder featureSubcomponentBuilder();

    ActivitySubcomponent.Builder socialComponentBuilder();

    DataStoreMigratorSubcomponent.Builder migratorComponentBuilder();
    GTAnalyticsSubcomponent.Builder gtAnalyticsSubcomponentBuilder() ;

    PassWorkerSubcomponent.PassWorkerSubcomponentBuilder passWorkerSubcomponentBuilder() ;

    InjectorSubcomponent.InjectorSubcomponentBuilder injectorSubcomponentBuilder() ;

    CrashlyticsSubcomponent.SubcomponentBuilder crashlyticsSubcomponentBuilder() ;
}
