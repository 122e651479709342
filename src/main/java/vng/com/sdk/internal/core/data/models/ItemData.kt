package vng.com.sdk.internal.core.data.models

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import vng.com.sdk.internal.LoginType

/**
 * One login button of the boot info's login channel: its login type, where it sits (group, then
 * order in the group) and how it is drawn (set after parsing, see BootInfoDeserializer).
 */
class ItemData(
    @get:JvmName("loginTypeValue")
    @SerializedName("type") var loginType: LoginType = LoginType.UNKNOWN,
    @SerializedName("group_index") var groupIndex: Int = 0,
    @SerializedName("sort_order") var sortOrder: Int = 0,
    @SerializedName("button_mode") var buttonMode: LoginButtonMode = LoginButtonMode.LONG
) : ModelInfoImpl(), Parcelable {

    fun getLoginType(): LoginType = loginType

    val loginButtonMode: LoginButtonMode get() = buttonMode

    fun updateButtonMode(mode: LoginButtonMode) {
        buttonMode = mode
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(loginType.name)
        dest.writeInt(groupIndex)
        dest.writeInt(sortOrder)
        dest.writeString(buttonMode.name)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<ItemData> {
        override fun createFromParcel(parcel: Parcel) = ItemData(
            LoginType.valueOf(parcel.readString()!!),
            parcel.readInt(),
            parcel.readInt(),
            LoginButtonMode.valueOf(parcel.readString()!!)
        )

        override fun newArray(size: Int): Array<ItemData?> = arrayOfNulls(size)
    }
}
