/*
 * Turns a Retrofit response body into an object through a Gson TypeAdapter, and returns the raw
 * body text when parsing throws.
 */
package vng.com.sdk.internal

import com.google.gson.TypeAdapter
import java.io.IOException
import okhttp3.ResponseBody
import retrofit2.Converter

class JsonResponseBodyConverter(private val adapter: TypeAdapter<*>) : Converter<ResponseBody, Any> {
    @Throws(IOException::class)
    override fun convert(value: ResponseBody): Any {
        val string = value.string()
        var result: Any = string
        try {
            // A null parse result becomes an empty string instead.
            result = adapter.fromJson(string) ?: ""
        } catch (e: Exception) {
            // falls back to the raw body text
        } finally {
            value.close()
        }
        return result
    }
}
