package vng.com.sdk.internal

/** The name under which LoginFlow and LoginRequestBuilder reach the DataStore helpers of SdkUtilsKt. */
internal object BitmapUtil {
    suspend fun <T : JsonCopyable<T>> getDataStoreNonBlocking(provider: ConfigProvider<T>): T = provider.getDataStoreNonBlocking()

    fun <T : JsonCopyable<T>> getDataStoreBlocking(provider: ConfigProvider<T>): T = provider.getDataStoreBlocking()

    suspend fun <T : JsonCopyable<T>> updateDataStoreAsync(provider: ConfigProvider<T>, transform: suspend (T) -> T) =
        provider.updateDataStoreAsync { transform(this) }

    fun currentTimeSeconds(): String = currentTimeSeconds
}
