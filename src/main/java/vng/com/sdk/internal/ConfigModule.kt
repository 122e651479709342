/*
 * Dagger module that provides the asset file name under the AssetFile qualifier, then reads that
 * asset and parses its JSON into a singleton IronSourceInfo.
 */
package vng.com.sdk.internal

import dagger.Module
import dagger.Provides
import javax.inject.Singleton
import vng.com.sdk.internal.core.data.models.IronSourceInfo
import vng.com.sdk.internal.core.helper.gson.GsonUtils

@Module
class ConfigModule {
    @Singleton
    @Provides
    @AssetFile
    fun provideIronSourceConfigFile(): String {
        return "IronSourceConfig.json"
    }

    @Singleton
    @Provides
    fun provideIronSourceInfo(@AssetFile assetFile: String): IronSourceInfo {
        val json: String = PreferenceStore.readAssetFile(assetFile)
        return GsonUtils.fromJson(json, IronSourceInfo::class.java)
    }
}
