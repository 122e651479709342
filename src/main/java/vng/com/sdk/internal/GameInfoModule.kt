/*
 * Dagger module that builds the singleton GameInfo and derives the game id and game info file name
 * from it. GameInfo comes first from the optional GameInfoInitializer class, called through
 * ClassChecker. If that yields nothing usable, it comes from the GTSDK.json asset. When neither
 * parses, setup fails with an INIT_GAME_INFO PassException.
 */
package vng.com.sdk.internal

import android.content.Context
import dagger.Module
import dagger.Provides
import javax.inject.Singleton
import vng.com.sdk.internal.core.data.models.GameInfo
import vng.com.sdk.internal.core.helper.gson.GsonUtils

@Module
open class GameInfoModule {

    @Provides
    @Singleton
    @AssetFileQualifier
    fun provideAssetFileName() = "GTSDK.json"

    @Provides
    @Singleton
    @GameInfoFileQualifier
    fun provideGameInfoFileName(gameInfo: GameInfo) = gameInfo.version

    @Provides
    @Singleton
    @GameIdQualifier
    fun provideGameId(gameInfo: GameInfo) = gameInfo.gameId ?: ""

    @Provides
    @Singleton
    open fun provideGameInfo(
        @RuntimeQualifier context: Context,
        gameData: ConfigProvider<GameConfig>,
        localeHelper: HeaderStore,
        @AssetFileQualifier asset: String
    ): GameInfo {
        // 1. Game info supplied by the optional GameInfoInitializer class
        val gameInfoString = if (ClassChecker.isPresent("vng.com.sdk.internal.core.data.models.GameInfoInitializer")) {
            ClassChecker.invokeMethod(
                "vng.com.sdk.internal.core.data.models.GameInfoInitializer",
                "getGameInfoString",
                null
            ) as? String
        } else {
            null
        }

        if (gameInfoString != null) {
            val gameInfo = parseGameInfo(gameInfoString, gameData, localeHelper, context)
            // A string that fails to parse falls through to the asset file instead of failing.
            if (gameInfo != null) return gameInfo
        }

        // 2. Parse from asset file
        val assetValue = PreferenceStore.readAssetFile(asset)
        val gameInfo = parseGameInfo(assetValue, gameData, localeHelper, context)
        return gameInfo ?: throw PassException.create(PassExceptionType.INIT_GAME_INFO, "cant init gameIno from $asset")
    }

    private fun parseGameInfo(jsonString: String?, gameData: ConfigProvider<GameConfig>, localeHelper: HeaderStore, context: Context): GameInfo? {
        val gameInfo = GsonUtils.fromJson(jsonString, GameInfo::class.java)
        if (gameInfo != null) {
            // The language observer is registered only on a successful parse. The callback returns
            // true after applying a language. It returns false for null or blank values; for
            // example, "  " trims to empty and is skipped.
            gameData.observeDataStore(CallbackWithScope(success = { data ->
                val language = data?.resolveLanguage()
                if (language?.trim()?.isNotEmpty() == true) {
                    localeHelper.applyLanguage(context, language)
                    true
                } else {
                    false
                }
            }))
            return gameInfo
        }
        return null
    }
}
