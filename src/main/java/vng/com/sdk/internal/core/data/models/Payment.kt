package vng.com.sdk.internal.core.data.models

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 * The game's payment settings (the game info's modules.payment): the client key and secret key that
 * receipts and orders are signed with, and the payment app's ids. Parcel order is field order.
 */
class Payment(
    @SerializedName("clientKey")
    val clientKey: String? = null,
    @SerializedName("paymentAppID")
    val paymentAppID: String? = null,
    @SerializedName("paymentPrivateKey")
    val paymentPrivateKey: String? = null,
    @SerializedName("rewardSecretKey")
    val rewardSecretKey: String? = null,
    @SerializedName("secretKey")
    val secretKey: String? = null,
    @SerializedName("shopFrontID")
    val shopFrontID: String? = null
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(clientKey)
        parcel.writeString(paymentAppID)
        parcel.writeString(paymentPrivateKey)
        parcel.writeString(rewardSecretKey)
        parcel.writeString(secretKey)
        parcel.writeString(shopFrontID)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<Payment> {
        override fun createFromParcel(parcel: Parcel): Payment = Payment(
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString()
        )

        override fun newArray(size: Int): Array<Payment?> = arrayOfNulls(size)
    }
}
