/*
 * Models four ways a login can start as a sealed Parcelable hierarchy, each variant with a display
 * name in modeName and its own Parcel layout. The two data classes carry a payload, while the two
 * singleton objects write a placeholder int that their CREATOR reads and drops before returning
 * the same object, so identity holds after a round trip. Each CREATOR reads only its own payload,
 * so the reader must already know the variant, as readParcelable does from the class name that
 * writeParcelable records.
 */
package vng.com.sdk.internal.core.data.models

import android.os.Parcel
import android.os.Parcelable
import vng.com.sdk.core.enums.SocialType

sealed class LoginMode : Parcelable {

    abstract val modeName: String

    data class DirectLogin(val socialType: SocialType) : LoginMode(){

        override val modeName: String
            get() = "Direct"

        override fun describeContents()= 0

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(socialType.name)
        }

        companion object{
            @JvmField val CREATOR: Parcelable.Creator<DirectLogin> = object : Parcelable.Creator<DirectLogin> {
                // valueOf throws IllegalArgumentException if the written name is not a SocialType
                // constant.
                override fun createFromParcel(parcel: Parcel) =
                    DirectLogin(SocialType.valueOf(parcel.readString()!!))
                override fun newArray(size: Int) = arrayOfNulls<DirectLogin?>(size)
            }
        }
    }

    object AutoLoginMode : LoginMode() {
        override val modeName: String
            get() = "Auto"

        override fun describeContents()= 0

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeInt(1)
        }

        @JvmField val CREATOR: Parcelable.Creator<AutoLoginMode> = object : Parcelable.Creator<AutoLoginMode> {
            override fun createFromParcel(parcel: Parcel): AutoLoginMode  {
                // Consumes the int written by writeToParcel so the Parcel position stays aligned
                // for whatever is read next.
                parcel.readInt()
                return AutoLoginMode
            }
            override fun newArray(size: Int) = arrayOfNulls<AutoLoginMode?>(size)
        }
    }

    data class QuickLogin(val quickLoginMode: QuickLoginMode) : LoginMode(){

        override fun describeContents()= 0

        override val modeName: String
            get() = "Quick"

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            // writeParcelable records the class name before the contents, which lets
            // createFromParcel rebuild the QuickLoginMode with this class's loader.
            parcel.writeParcelable(quickLoginMode, flags)
        }

        companion object{
            @JvmField val CREATOR: Parcelable.Creator<QuickLogin> = object : Parcelable.Creator<QuickLogin> {
                // The !! throws if the Parcel holds null at this position.
                override fun createFromParcel(parcel: Parcel) = QuickLogin(parcel.readParcelable<QuickLoginMode>(QuickLogin::class.java.classLoader)!!)
                override fun newArray(size: Int) = arrayOfNulls<QuickLogin?>(size)
            }
        }
    }

    object ShowLoginFormMode : LoginMode() {
        override val modeName: String
            get() = "Showform"

        override fun describeContents()= 0

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeInt(1)
        }

        @JvmField val CREATOR: Parcelable.Creator<ShowLoginFormMode> = object : Parcelable.Creator<ShowLoginFormMode> {
            override fun createFromParcel(parcel: Parcel): ShowLoginFormMode {
                parcel.readInt()
                return ShowLoginFormMode
            }
            override fun newArray(size: Int) = arrayOfNulls<ShowLoginFormMode?>(size)
        }

    }


}
