/*
 * Deserializes the boot-info response, then assigns a display mode to each login-channel item.
 * Parsing uses a private Gson with custom boolean and string adapters, a defaults factory and an
 * exclusion strategy. The items are then ordered by group and sort order and split into groups.
 * Each item's buttonMode is set from its group's size and position.
 */
package vng.com.sdk.internal

import com.google.gson.GsonBuilder
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import java.lang.reflect.Type
import vng.com.sdk.internal.core.data.models.ItemData
import vng.com.sdk.internal.core.data.models.LoginButtonMode
import vng.com.sdk.internal.core.domain.remote.responses.BootInfoResponse

internal class BootInfoDeserializer : JsonDeserializer<BootInfoResponse> {
    private val gson = GsonBuilder()
        .registerTypeAdapter(java.lang.Boolean.TYPE, BooleanTypeAdapter())
        .registerTypeAdapter(Boolean::class.javaObjectType, BooleanTypeAdapter()) // nullable Boolean
        .registerTypeAdapter(java.lang.Boolean.TYPE, BooleanTypeAdapter())
        .registerTypeAdapter(String::class.java, StringTypeAdapter())
        .registerTypeAdapterFactory(KotlinDefaultsAdapterFactory())
        .setExclusionStrategies(ExcludeAnnotatedFieldStrategy())
        .create()

    override fun deserialize(
        json: JsonElement,
        typeOfT: Type,
        context: JsonDeserializationContext
    ): BootInfoResponse {
        // Parsed with the private gson, not context, so the adapters configured above apply.
        val bootInfo = gson.fromJson<BootInfoResponse>(json, typeOfT)

        bootInfo.loginChannel?.items?.let { itemList ->
            val sortedItems = itemList.sortedWith { p, n -> compareItems(p, n) }
            // groupBy keeps first-appearance order, so after the sort the groups come out in
            // ascending groupIndex.
            val groupItems = sortedItems.groupBy { it.groupIndex }.toList()
                .map {
                    return@map it.second
                }

            // Assign a button mode to each item based on its group size and position
            val mapButton = mutableMapOf<LoginButtonMode, MutableList<LoginType?>>()
            // Example: group 0 holds an APPLE item and one other, group 1 one non-guest item, and
            // group 2 only GUEST. They get SHORT_WITHOUT_TEXT, SHORT, LONG and DIM in turn. Groups
            // of three or more items keep their buttonMode.
            groupItems.forEachIndexed { index, loginChannels ->
                when (loginChannels.size) {
                    1 -> {
                        val loginChannel = loginChannels[0]
                        if (loginChannel.loginType == LoginType.GUEST &&
                            index == groupItems.size - 1) {
                            loginChannel.buttonMode = LoginButtonMode.DIM
                            return@forEachIndexed
                        }

                        val buttonType = mapButton.entries.firstOrNull {
                            it.value.contains(loginChannel.loginType)
                        }?.key ?: LoginButtonMode.LONG
                        loginChannel.buttonMode = buttonType
                    }
                    2 -> {
                        loginChannels.forEach { item ->
                            val buttonType = mapButton.entries.firstOrNull {
                                            it.value.contains(item.loginType)
                                        }?.key ?: if (item.loginType == LoginType.APPLE) LoginButtonMode.SHORT_WITHOUT_TEXT else
                                            LoginButtonMode.SHORT
                            item.buttonMode = buttonType
                        }
                    }
                }
            }
        }

        return bootInfo
    }

    /**
     * Orders by groupIndex, then by sortOrder within a group; (0,2) against (0,1) returns a
     * positive value, putting (0,1) first.
     */
    private fun compareItems(p: ItemData, n: ItemData): Int {
        return if (p.groupIndex.compareTo(n.groupIndex) == 0) {
            p.sortOrder.compareTo(n.sortOrder)
        } else {
            p.groupIndex.compareTo(n.groupIndex)
        }
    }
}
