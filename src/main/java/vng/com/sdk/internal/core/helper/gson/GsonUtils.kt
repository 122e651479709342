/*
 * Holds one shared Gson instance, built with the SDK's adapters for Boolean, String, UserInfo,
 * BootInfo and BootInfoResponse, with adapter factories and a field exclusion strategy. Every
 * helper that serializes or parses goes through gson(), so all of them use the same adapters. Any
 * exception raised while converting is wrapped in a PassException of type GSON_PARSE, so callers
 * have one failure type to handle.
 */
package vng.com.sdk.internal.core.helper.gson

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import java.io.Reader
import java.lang.reflect.Type
import vng.com.sdk.core.data.models.UserInfo
import vng.com.sdk.internal.BooleanTypeAdapter
import vng.com.sdk.internal.BootInfoDeserializer
import vng.com.sdk.internal.BootInfoTypeAdapter
import vng.com.sdk.internal.CollectionTypeAdapterFactory
import vng.com.sdk.internal.PassExceptionType
import vng.com.sdk.internal.ExcludeAnnotatedFieldStrategy
import vng.com.sdk.internal.KotlinDefaultsAdapterFactory
import vng.com.sdk.internal.PassException
import vng.com.sdk.internal.StringTypeAdapter
import vng.com.sdk.internal.UserInfoTypeAdapter
import vng.com.sdk.internal.core.data.models.BootInfo
import vng.com.sdk.internal.core.domain.remote.responses.BootInfoResponse

object GsonUtils {

    /**
     * Built once when the object is first used; Gson instances are thread-safe, so one instance
     * serves all callers.
     */
    private val _gson: Gson = GsonBuilder()
        .registerTypeAdapter(Boolean::class.javaPrimitiveType, BooleanTypeAdapter())
        .registerTypeAdapter(Boolean::class.javaObjectType, BooleanTypeAdapter())
        .registerTypeAdapter(Boolean::class.java, BooleanTypeAdapter())
        .registerTypeAdapter(String::class.java, StringTypeAdapter())
        .registerTypeAdapter(UserInfo::class.java, UserInfoTypeAdapter())
        .registerTypeAdapter(BootInfoResponse::class.java, BootInfoDeserializer())
        .registerTypeAdapter(BootInfo::class.java, BootInfoTypeAdapter())
        .registerTypeAdapterFactory(KotlinDefaultsAdapterFactory())
        .registerTypeAdapterFactory(CollectionTypeAdapterFactory())
        .setExclusionStrategies(ExcludeAnnotatedFieldStrategy())
        .create()

    /**
     * Callers that need other Gson APIs get this configured instance rather than a default Gson.
     */
    fun gson(): Gson {
        return _gson
    }

    /**
     * Serialization failures are also reported as GSON_PARSE.
     */
    fun <T> toJson(obj: T): String {
        try {
            return gson().toJson(obj)
        } catch (e: Exception) {
            throw PassException.factory.create(PassExceptionType.GSON_PARSE, e = e)
        }
    }

    /**
     * Gson returns null for a null json string, and that null is passed straight through here.
     */
    fun <T> fromJson(json: String?, typeOfT: Type): T {
        try {
            return gson().fromJson(json, typeOfT)
        } catch (e: Exception) {
            throw PassException.factory.create(PassExceptionType.GSON_PARSE, e = e)
        }
    }

    fun <T> fromJson(json: String?, classOfT: Class<T>): T {
        try {
            return GsonUtils.gson().fromJson(json, classOfT)
        } catch (e: Exception) {
            throw PassException.factory.create(PassExceptionType.GSON_PARSE, e = e)
        }
    }

    /**
     * The Reader is not closed here; the caller keeps ownership of it and must close it.
     */
    fun <T> fromJson(json: Reader, classOfT: Class<T>): T {
        try {
            return GsonUtils.gson().fromJson(json, classOfT)
        } catch (e: Exception) {
            throw PassException.factory.create(PassExceptionType.GSON_PARSE, e = e)
        }
    }

    fun <T> fromJson(json: Reader, typeOfT: Type): T {
        try {
            return GsonUtils.gson().fromJson(json, typeOfT)
        } catch (e: Exception) {
            throw PassException.factory.create(PassExceptionType.GSON_PARSE, e = e)
        }
    }
}
