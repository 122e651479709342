/*
 * Holds the fields of one purchase and passes them between Android components as a Parcelable.
 * Gson fills it from JSON using the name on each property, and ItemID and Amount also accept
 * lowercase keys. toDeveloperPayload turns a subset of the fields into a JSON-shaped string
 * stamped with the current time. amountText formats the amount for display. Writing to and reading
 * from a Parcel share one fixed field order, so the two sides must change together.
 */
package vng.com.sdk.core.data.models

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import vng.com.sdk.internal.core.data.models.ModelInfoImpl

open class PaymentInfo(
    @SerializedName("UserID")
    var userID: String = "",

    @SerializedName("ServerID")
    var serverID: String = "",

    @SerializedName(value = "ItemID", alternate = ["itemID"])
    var itemID: String = "",

    @SerializedName("appTransID")
    var appTransID: String = "",

    @SerializedName("addInfo")
    var addInfo: String = "",

    @SerializedName(value = "Amount", alternate = ["amount"])
    var amount: Double = 0.0,

    @SerializedName("itemDisplayName")
    var itemDisplayName: String = "",

    @SerializedName("description")
    var description: String = "",

    @SerializedName("appTxID")
    var appTxID: String = "",

    @SerializedName("roleID")
    var roleID: String = "",

    @SerializedName("clientKey")
    var clientKey: String = "",

    @SerializedName("secretKey")
    var secretKey: String = "",
) : ModelInfoImpl(), Parcelable {

    /**
     * Builds the JSON text by plain concatenation, so each field value goes in exactly as stored.
     * itemID is written under the key productID, and ts is a bare number, so two calls on the same
     * object normally differ only in ts.
     */
    fun toDeveloperPayload(): String {
        val curTime = System.currentTimeMillis()
        return "{" +
                "\"userID\" : \"$userID\"," +
                "\"serverID\" : \"$serverID\"," +
                "\"productID\" : \"$itemID\"," +
                "\"appTransID\" :\"$appTransID\"," +
                "\"addInfo\" : \"$addInfo\"," +
                "\"ts\" : $curTime," +
                "\"roleID\" : \"$roleID\"" +
                "}"
    }


    // Amount as text, without the fractional part when it is zero
    fun amountText(): String {
        // Splits the default Double text at the dot. For example, 12.0 gives the parts 12 and 0
        // and returns 12, while 12.5 gives 12 and 5 and returns 12.5.
        val sTmp = amount.toString().split("\\.".toRegex())
        return if (sTmp.isNotEmpty()) {
            var amountStr: String? = null
            if (sTmp.size > 1) {
                if (sTmp[1].toLongOrNull() != null && sTmp[1].toLong() > 0) {
                    amountStr = amount.toString()
                }
            }
            if (amountStr != null) amountStr else sTmp[0]
        } else {
            amount.toString()
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Writes the twelve fields in constructor order. createFromParcel reads them back by position,
     * so adding, removing or reordering a field here needs the same change there.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest)
    {
        writeString(userID)
        writeString(serverID)
        writeString(itemID)
        writeString(appTransID)
        writeString(addInfo)
        writeDouble(amount)
        writeString(itemDisplayName)
        writeString(description)
        writeString(appTxID)
        writeString(roleID)
        writeString(clientKey)
        writeString(secretKey)

        Unit
    }


    companion object CREATOR : Parcelable.Creator<PaymentInfo> {
        override fun createFromParcel(parcel: Parcel): PaymentInfo {
            return with(parcel) {
                PaymentInfo(
                    readString()!!,
                    readString()!!,
                    readString()!!,
                    readString()!!,
                    readString()!!,
                    readDouble(),
                    readString()!!,
                    readString()!!,
                    readString()!!,
                    readString()!!,
                    readString()!!,
                    readString()!!,
                )
            }
        }

        override fun newArray(size: Int): Array<PaymentInfo?> {
            return arrayOfNulls(size)
        }
    }
}
