package vng.com.sdk.internal

import com.google.gson.Gson
import com.google.gson.TypeAdapter
import com.google.gson.reflect.TypeToken
import java.lang.reflect.Type
import okhttp3.RequestBody
import retrofit2.Converter
import retrofit2.Retrofit

/**
 * Sends a request's @Body as JSON through JsonRequestBodyConverter (the event and log lists of
 * the tracking executors); ApiRequestBase asks it after the scalars, and the replies stay raw
 * strings.
 */
internal class JsonConverterFactory(private val gson: Gson = Gson()) : Converter.Factory() {
    override fun requestBodyConverter(
        type: Type,
        parameterAnnotations: Array<out Annotation>,
        methodAnnotations: Array<out Annotation>,
        retrofit: Retrofit
    ): Converter<*, RequestBody> {
        @Suppress("UNCHECKED_CAST")
        val adapter = gson.getAdapter(TypeToken.get(type)) as TypeAdapter<Any?>
        return JsonRequestBodyConverter(gson, adapter)
    }
}
