package vng.com.sdk.internal

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonPrimitive
import com.google.gson.TypeAdapter
import com.google.gson.TypeAdapterFactory
import com.google.gson.reflect.TypeToken
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter
import java.lang.reflect.Modifier
import java.lang.reflect.Type
import vng.com.sdk.core.data.models.UserInfo
import vng.com.sdk.internal.core.data.models.BootInfo

// The Gson adapters that GsonUtils and BootInfoDeserializer register: the servers and the older
// stores write booleans as 0/1 or "true", numbers where strings are meant, the login type as its
// legacy number, and nulls where the models have defaults.

/** true, 1 / "1" and "true" (any case) read as true; null stays null. */
class BooleanTypeAdapter : TypeAdapter<Boolean?>() {
    override fun write(out: JsonWriter, value: Boolean?) {
        if (value == null) out.nullValue() else out.value(value)
    }

    override fun read(reader: JsonReader): Boolean? = when (reader.peek()) {
        JsonToken.NULL -> { reader.nextNull(); null }
        JsonToken.BOOLEAN -> reader.nextBoolean()
        JsonToken.NUMBER -> reader.nextDouble() != 0.0
        JsonToken.STRING -> reader.nextString().trim().let { it.equals("true", true) || it == "1" }
        else -> { reader.skipValue(); null }
    }
}

/** Numbers and booleans read as their text; an object or array where a string is meant reads as null. */
class StringTypeAdapter : TypeAdapter<String?>() {
    override fun write(out: JsonWriter, value: String?) {
        if (value == null) out.nullValue() else out.value(value)
    }

    override fun read(reader: JsonReader): String? = when (reader.peek()) {
        JsonToken.NULL -> { reader.nextNull(); null }
        JsonToken.BOOLEAN -> reader.nextBoolean().toString()
        JsonToken.STRING, JsonToken.NUMBER -> reader.nextString()
        else -> { reader.skipValue(); null }
    }
}

/**
 * A Kotlin model read from JSON keeps its constructor defaults for the fields that the JSON leaves
 * out or sets to null (Gson alone would leave them null). Only classes with a no-argument
 * constructor have defaults to keep.
 */
class KotlinDefaultsAdapterFactory : TypeAdapterFactory {
    override fun <T> create(gson: Gson, type: TypeToken<T>): TypeAdapter<T>? {
        val raw = type.rawType
        if (raw.isPrimitive || raw.isEnum || raw.isInterface || raw.name.startsWith("java") ||
            !raw.isAnnotationPresent(Metadata::class.java)) return null
        val constructor = runCatching { raw.getDeclaredConstructor().apply { isAccessible = true } }.getOrNull()
            ?: return null
        val delegate = gson.getDelegateAdapter(this, type)
        return object : TypeAdapter<T>() {
            override fun write(out: JsonWriter, value: T) = delegate.write(out, value)

            override fun read(reader: JsonReader): T {
                val value = delegate.read(reader) ?: return null as T
                val defaults = runCatching { constructor.newInstance() }.getOrNull() ?: return value
                var c: Class<*>? = raw
                while (c != null && c != Any::class.java) {
                    for (field in c.declaredFields) {
                        if (Modifier.isStatic(field.modifiers) || field.type.isPrimitive) continue
                        field.isAccessible = true
                        if (field.get(value) == null) field.set(value, field.get(defaults))
                    }
                    c = c.superclass
                }
                return value
            }
        }
    }
}

/** A collection or map that the JSON sets to null reads as an empty one. */
class CollectionTypeAdapterFactory : TypeAdapterFactory {
    override fun <T> create(gson: Gson, type: TypeToken<T>): TypeAdapter<T>? {
        val raw = type.rawType
        if (!Collection::class.java.isAssignableFrom(raw) && !Map::class.java.isAssignableFrom(raw)) return null
        val delegate = gson.getDelegateAdapter(this, type)
        return object : TypeAdapter<T>() {
            override fun write(out: JsonWriter, value: T) = delegate.write(out, value)

            override fun read(reader: JsonReader): T {
                if (reader.peek() == JsonToken.NULL) {
                    reader.nextNull()
                    return delegate.fromJson(if (Map::class.java.isAssignableFrom(raw)) "{}" else "[]")
                }
                return delegate.read(reader)
            }
        }
    }
}

/** The Gson that the two model adapters below read with: the plain adapters, not themselves. */
private val modelGson: Gson by lazy {
    GsonBuilder()
        .registerTypeAdapter(Boolean::class.javaPrimitiveType, BooleanTypeAdapter())
        .registerTypeAdapter(Boolean::class.javaObjectType, BooleanTypeAdapter())
        .registerTypeAdapter(String::class.java, StringTypeAdapter())
        .registerTypeAdapterFactory(KotlinDefaultsAdapterFactory())
        .registerTypeAdapterFactory(CollectionTypeAdapterFactory())
        .setExclusionStrategies(ExcludeAnnotatedFieldStrategy())
        .create()
}

/**
 * A user record of the older stores gives "type" as the login type's number, or as its name
 * ("Facebook"): both read as the LoginType constant.
 */
class UserInfoTypeAdapter : JsonDeserializer<UserInfo> {
    override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): UserInfo? {
        if (!json.isJsonObject) return null
        val obj = json.asJsonObject.deepCopy()
        val type = obj.get("type")
        if (type != null && type.isJsonPrimitive) {
            val primitive = type.asJsonPrimitive
            val loginType = if (primitive.isNumber) LoginType.fromCode(primitive.asInt)
            else LoginType.entries.firstOrNull { it.name == primitive.asString } ?: LoginType.fromValue(primitive.asString)
            obj.add("type", JsonPrimitive((loginType ?: LoginType.UNKNOWN).name))
        }
        return modelGson.fromJson(obj, UserInfo::class.java)
    }
}

/** Boot info read from JSON keeps its defaults (updateDate, secure_account_status) where the JSON has none. */
class BootInfoTypeAdapter : JsonDeserializer<BootInfo> {
    override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): BootInfo? =
        if (json.isJsonObject) modelGson.fromJson(json, BootInfo::class.java) else null
}
