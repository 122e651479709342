package vng.com.sdk.internal

import android.content.Context
import android.content.SharedPreferences
import dagger.Module
import dagger.Provides

/**
 * The core bindings that the other modules and the @Inject constructors ask for: the SDK context
 * under its qualifier, the preference file names and the preference flags.
 */
@Module
class CoreModule {
    @Provides
    @RuntimeQualifier
    fun provideRuntimeContext(context: Context): Context = context

    // The file that keeps the keyset of the encrypted config stores (EncryptionModule).
    @Provides
    @SdkQualifier
    fun provideKeysetPrefName(): String = "pass_sdk_keyset"

    // The SDK's own preference file (PreferenceStore, which the migration reads).
    @Provides
    @PrefNameQualifier
    fun providePrefName(): String = "pass_sdk_pref"

    // No separate preferences instance: PreferenceStore keeps its values in its own file.
    @Provides
    @PreferencesQualifier
    fun providePreferences(): SharedPreferences? = null

    @Provides
    @NotifyFlag
    fun provideNotifyFlag(): Boolean = false
}
