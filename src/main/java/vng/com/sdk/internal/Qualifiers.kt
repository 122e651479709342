package vng.com.sdk.internal

import javax.inject.Qualifier

/** The asset name of the IronSource settings (ConfigModule). */
@Qualifier
@Retention(AnnotationRetention.RUNTIME)
annotation class AssetFile

/** The asset name of the game settings, GTSDK.json (GameInfoModule). */
@Qualifier
@Retention(AnnotationRetention.RUNTIME)
annotation class AssetFileQualifier

/** The game id of the parsed GameInfo. */
@Qualifier
@Retention(AnnotationRetention.RUNTIME)
annotation class GameIdQualifier

/** The version of the parsed GameInfo, the name of its file. */
@Qualifier
@Retention(AnnotationRetention.RUNTIME)
annotation class GameInfoFileQualifier

/** Whether PreferenceStore calls its listeners itself (PreferenceStore, DataStoreMigrator). */
@Qualifier
@Retention(AnnotationRetention.RUNTIME)
annotation class NotifyFlag

/** The name of the SDK log database (StorageModule). */
@Qualifier
@Retention(AnnotationRetention.RUNTIME)
annotation class LogNameQualifier
