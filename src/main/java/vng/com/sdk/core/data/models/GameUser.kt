/*
 * Parcelable record of a user, server and role ID, all optional and mutable. It parcels the three
 * IDs in a fixed order and converts itself to the older gtsdk GameUser type by serializing itself
 * to JSON with GsonUtils and deserializing that JSON as the old type.
 */
package vng.com.sdk.core.data.models

import android.os.Parcel
import android.os.Parcelable
import vng.com.gtsdk.core.model.GameUser as OldGameUser
import vng.com.sdk.internal.core.data.models.ModelInfoImpl
import vng.com.sdk.internal.core.helper.gson.GsonUtils

open class GameUser(
    @JvmField var userID: String? = null,
    @JvmField var serverID: String? = null,
    @JvmField var roleID: String? = null,
) : ModelInfoImpl() {

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<GameUser> {
            // Positional read: the order must match writeToParcel, which is userID, serverID,
            // roleID.
            override fun createFromParcel(dest: Parcel): GameUser {
                return GameUser(dest.readString(), dest.readString(), dest.readString())
            }

            override fun newArray(size: Int): Array<GameUser?> {
                return arrayOfNulls(size)
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(userID)
        dest.writeString(serverID)
        dest.writeString(roleID)
    }

    /**
     * The this@GameUser label is needed because inside run the plain receiver this refers to
     * GsonUtils.
     */
    internal fun toOldGameUser(): OldGameUser {
        return GsonUtils.run { fromJson(toJson(this@GameUser), OldGameUser::class.java) }
    }
}
