/*
 * Turns a raw translation reply string into text. getData parses the string as a JSON object, then
 * as an array, then keeps it as the plain string. extract then walks objectPath and reads
 * resultPath from the node it reaches. isSuccess only checks that the raw string is non-empty.
 */
package vng.com.sdk.internal.core.domain.remote.responses

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import vng.com.sdk.internal.StringUtils

internal data class FreeTranslateResponse(private val data: String?, private val objectPath: String, private val resultPath: String) : BaseResponse<String>() {

    override fun isSuccess(): Boolean {
        return StringUtils.isNotEmpty(data)
    }

    override fun getData(): String {
        return if (data != null) extract(parseJson(data), objectPath, resultPath) else ""
    }

    /**
     * Because each parse failure falls back to the next form, parsing never throws.
     */
    private fun parseJson(json: String): Any? {
        return try {
            JSONObject(json)
        } catch (e: JSONException) {
            try {
                JSONArray(json)
            } catch (ex: JSONException) {
                json
            }
        }
    }

    // Walks the dot-separated objectPath, then reads resultPath from the node reached
    private fun extract(json: Any?, objectPath: String, resultPath: String): String {
        var tmp = json
        var result = ""
        // An empty objectPath returns the whole parsed value as text and ignores resultPath.
        if (objectPath.isEmpty()) {
            return tmp.toString()
        }
        objectPath.split(".").forEach {
            tmp?.let { node ->
                tmp =
                        when (node) {
                            is JSONArray -> {
                                // A non-numeric segment on an array gives -1, so the node becomes
                                // its own text.
                                val index = StringUtils.toIntOrDefault(it, -1)
                                if (index > -1) node.opt(index) else node.toString()
                            }
                            is JSONObject -> node.opt(it)
                            else -> node.toString()
                        }
            }
        }
        when (tmp) {
            is JSONArray -> {
                val arr = tmp as JSONArray
                // Example: with resultPath "0", [["Hi","x"],["there","y"]] gives "Hithere". Items
                // that are not arrays are skipped.
                for (i in 0 until arr.length()) {
                    val item = arr.optJSONArray(i)
                    if (item != null) {
                        val index = StringUtils.toIntOrDefault(resultPath, -1)
                        if (index > -1) result += item.optString(index)
                    }
                }
            }
            is JSONObject -> result = (tmp as JSONObject).optString(resultPath)
            else -> result = tmp.toString()
        }
        return result
    }
}
