/*
 * Builds the parameter map for a purchase report. The key is a URL path containing the lowercased
 * game id. The value holds the reward identifiers, the first purchased product, a timestamp, a
 * signature and the raw receipt. sig covers only the fields present when it is computed, before
 * embedData is added.
 */
package vng.com.sdk.internal

import com.android.billingclient.api.Purchase
import org.json.JSONException
import org.json.JSONObject
import vng.com.sdk.core.data.models.RewardInfo
import vng.com.sdk.internal.core.data.models.GameInfo
import vng.com.sdk.internal.core.helper.lib352.NativeCodec
import java.util.ArrayList
import java.util.HashMap

class PurchaseRequestBuilder(
    private val rewardInfo: RewardInfo,
    private val purchase: Purchase,
    private val gameInfo: GameInfo
) : BaseRequest<HashMap<String, Any?>>() {

    override fun getKey(): String {
        return "https://api-event.example/v1.0/${gameInfo.gameId?.lowercase()}/"
    }

    override fun createValue(): HashMap<String, Any?> {
        val params = HashMap<String, Any?>()
        // Null when the purchase lists no products.
        params["packageID"] = purchase.products?.takeIf { it.isNotEmpty() }?.get(0)
        params["userID"] = rewardInfo.userID
        params["serverID"] = rewardInfo.serverID
        params["roleID"] = rewardInfo.roleID
        params["appID"] = gameInfo.gameId?.lowercase()
        params["transID"] = rewardInfo.appTransID
        params["ts"] = System.currentTimeMillis().toString()
        params["sig"] = signParams(params)

        val json = JSONObject()
        try {
            // If either put throws, embedData is left out and the map is still returned without
            // it.
            json.put("receipt", purchase.originalJson)
            json.put("receiptSign", purchase.signature)
            params["embedData"] = json.toString()
        } catch (e: JSONException) {
            logError(e)
        }

        return params
    }

    private fun signParams(params: HashMap<String, Any?>): String {
        var stringBuffer = ""
        // Values are appended without separators, in sorted key order: appID, packageID, roleID,
        // serverID, transID, ts, userID. A null value appends the text "null".
        val keys = ArrayList<String>(params.keys)
        keys.sort()
        for (key in keys) {
            stringBuffer += params[key]
        }

        return NativeCodec.getLocalized(gameInfo.payment?.secretKey + stringBuffer)
    }
}
