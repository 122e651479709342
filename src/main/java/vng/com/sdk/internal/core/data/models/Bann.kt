/*
 * Holds a ban state with notice text, button label, url and a counter that defaults to 3, exposed
 * through explicit getters and setters over private Gson-mapped fields. Parceling writes banned as
 * an int, then the three strings, then counter; createFromParcel reads them back in that exact
 * order, so adding a field means changing both methods together.
 */
package vng.com.sdk.internal.core.data.models

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

class Bann(

    @SerializedName("banned")
    private var banned: Boolean = false,

    @SerializedName("notify")
    private var notify: String? = null,

    @SerializedName("button")
    private var button: String? = null,

    @SerializedName("url")
    private var url: String? = null,

    @SerializedName("counter")
    private var counter: Int = 3

) : ModelInfoImpl(), Parcelable {

    /**
     * Get banned
     * @return banned
     */
    fun getBanned(): Boolean {
        return banned
    }

    /**
     * Set banned
     */
    fun setBanned(banned: Boolean) {
        this.banned = banned
    }

    /**
     * Get button
     * @return button
     */
    fun getButton(): String? {
        return button
    }

    /**
     * Set button
     */
    fun setButton(button: String?) {
        this.button = button
    }

    /**
     * Get counter
     * @return counter
     */
    fun getCounter(): Int {
        return counter
    }

    /**
     * set counter
     */
    fun setCounter(counter: Int) {
        this.counter = counter
    }

    /**
     * Get notify
     * @return notify
     */
    fun getNotify(): String? {
        return notify
    }

    /**
     * Set notify
     */
    fun setNotify(notify: String?) {
        this.notify = notify
    }

    /**
     * Get url
     * @return url
     */
    fun getUrl(): String? {
        return url
    }

    /**
     * Set url
     */
    fun setUrl(url: String?) {
        this.url = url
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // The boolean travels as an int: true becomes 1 and false becomes 0.
        dest.writeInt(if (banned) 1 else 0)
        dest.writeString(notify)
        dest.writeString(button)
        dest.writeString(url)
        dest.writeInt(counter)
    }

    companion object CREATOR : Parcelable.Creator<Bann> {
        override fun createFromParcel(parcel: Parcel): Bann {
            return Bann(
                parcel.readInt() != 0,
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readInt()
            )
        }

        override fun newArray(size: Int): Array<Bann?> {
            return arrayOfNulls(size)
        }
    }
}
