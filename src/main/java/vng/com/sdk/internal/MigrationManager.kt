/*
 * Singleton front for the account loader: migrate passes the callback on, and getMigrationFlow
 * returns the loader's migration state flow as it is.
 */
package vng.com.sdk.internal

import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.SharedFlow

@Singleton
class MigrationManager @Inject internal constructor(private val migrateUser: AccountLoader) {
    fun migrate(callback: () -> Unit) {
        migrateUser.migrate(callback)
    }

    fun getMigrationFlow(): SharedFlow<Boolean> {
        return migrateUser.migrationState
    }
}
