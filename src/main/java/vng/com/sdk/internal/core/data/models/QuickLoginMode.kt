/*
 * Models quick-login modes as a sealed set of Parcelable variants, so a when over them can be
 * exhaustive. ShowChannel carries a flag and ShowForm can wrap a follow-up mode; the other
 * variants are stateless singletons. Each variant's CREATOR reads back exactly what its
 * writeToParcel wrote, in the same order.
 */
package vng.com.sdk.internal.core.data.models

import android.os.Parcel
import android.os.Parcelable

sealed class QuickLoginMode : Parcelable {
    /**
     * The JvmName moves the property getter off the JVM name isInternal, which the explicit
     * isInternal() function below would otherwise clash with; Java callers see internalValue() and
     * isInternal().
     */
    data class ShowChannel(@get:JvmName("internalValue") var isInternal: Boolean = false) : QuickLoginMode() {

        fun isInternal(): Boolean = isInternal

        override fun describeContents(): Int = 0

        /**
         * Unit.also runs the write and returns Unit, which gives this expression body the return
         * type writeToParcel needs.
         */
        override fun writeToParcel(dest: Parcel, flags: Int) = Unit.also {
            dest.writeInt(if (isInternal) 1 else 0)
        }

        companion object CREATOR : Parcelable.Creator<ShowChannel> {

            override fun createFromParcel(parcel: Parcel): ShowChannel {
                return ShowChannel(parcel.readInt() != 0)
            }

            override fun newArray(size: Int): Array<ShowChannel?> {
                return arrayOfNulls(size)
            }
        }

    }

    /**
     * nextMode may be any variant, including another ShowForm, or null.
     */
    data class ShowForm(var nextMode: QuickLoginMode? = null) : QuickLoginMode() {

        fun peekNextMode(): QuickLoginMode? = nextMode

        override fun describeContents(): Int = 0

        override fun writeToParcel(dest: Parcel, flags: Int) {
            // writeParcelable records the concrete class name before its contents, so any variant,
            // or null, can be written here.
            dest.writeParcelable(nextMode, flags)
        }

        companion object CREATOR : Parcelable.Creator<ShowForm> {
            
            /**
             * readParcelable uses this class loader to find the nested variant's CREATOR by the
             * written class name, and returns null when null was written.
             */
            override fun createFromParcel(source: Parcel): ShowForm {
                return ShowForm(
                    source.readParcelable(
                        ShowForm::class.java.classLoader
                    )
                )
            }

            override fun newArray(size: Int): Array<ShowForm?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * A data object gets a fixed toString and type-based equality, and the CREATOR below returns
     * this same instance so identity holds after unparceling.
     */
    data object AutoLogin : QuickLoginMode() {

        override fun describeContents(): Int = 0

        override fun writeToParcel(dest: Parcel, flags: Int) = Unit.also {
            dest.writeInt(1)
        }

        @JvmField
        val CREATOR: Parcelable.Creator<AutoLogin> = object : Parcelable.Creator<AutoLogin> {
            
            override fun createFromParcel(parcel: Parcel): AutoLogin {
                // Consumes the placeholder int written by writeToParcel so the parcel position
                // matches what was written; the value itself is ignored.
                parcel.readInt()
                return AutoLogin
            }
            
            override fun newArray(size: Int): Array<AutoLogin?> {
                return arrayOfNulls(size)
            }
        }
    }

    data object PlayAsGuest : QuickLoginMode() {

        override fun describeContents(): Int = 0

        override fun writeToParcel(dest: Parcel, flags: Int) = Unit.also {
            dest.writeInt(1)
        }

        @JvmField
        val CREATOR: Parcelable.Creator<PlayAsGuest> = object : Parcelable.Creator<PlayAsGuest> {
            
            override fun createFromParcel(parcel: Parcel): PlayAsGuest {
                parcel.readInt()
                return PlayAsGuest
            }
            
            override fun newArray(size: Int): Array<PlayAsGuest?> {
                return arrayOfNulls(size)
            }
        }
    }
    data object BindAccount : QuickLoginMode() {

        override fun describeContents(): Int = 0

        override fun writeToParcel(dest: Parcel, flags: Int) = Unit.also {
            dest.writeInt(1)
        }

        @JvmField
        val CREATOR: Parcelable.Creator<BindAccount> = object : Parcelable.Creator<BindAccount> {

            override fun createFromParcel(parcel: Parcel): BindAccount {
                parcel.readInt()
                return BindAccount
            }

            override fun newArray(size: Int): Array<BindAccount?> {
                return arrayOfNulls(size)
            }
        }
    }


    data object SwitchAccount : QuickLoginMode() {

        override fun describeContents(): Int = 0

        override fun writeToParcel(dest: Parcel, flags: Int) = Unit.also {
            dest.writeInt(1)
        }

        @JvmField
        val CREATOR: Parcelable.Creator<SwitchAccount> = object : Parcelable.Creator<SwitchAccount> {

            override fun createFromParcel(parcel: Parcel): SwitchAccount {
                parcel.readInt()
                return SwitchAccount
            }

            override fun newArray(size: Int): Array<SwitchAccount?> {
                return arrayOfNulls(size)
            }
        }
    }
}
