/*
 * Describes a rewarded-video request by a placement name and a network-tracking flag. It is
 * assembled step by step through RewardBuilder and passed between Android components as a
 * Parcelable.
 */
package vng.com.sdk.core.data.models

import android.os.Parcel
import android.os.Parcelable
import vng.com.sdk.internal.PassExceptionType
import vng.com.sdk.internal.PassException

open class RewardVideo(val placementName: String, val trackNetworkState: Boolean) : Parcelable {
    override fun describeContents() = 0
    override fun writeToParcel(dest: Parcel, flags: Int) {
        with(dest) {
            writeString(placementName)
            // The flag travels as 1 or 0, and createFromParcel maps any nonzero int back to true.
            writeInt(if (trackNetworkState) 1 else 0)
        }
    }

    companion object CREATOR : Parcelable.Creator<RewardVideo> {
        override fun createFromParcel(parcel: Parcel): RewardVideo {
            return with(parcel) {
                RewardVideo(readString()!!, readInt() != 0)
            }
        }

        override fun newArray(size: Int): Array<RewardVideo?> {
            return arrayOfNulls(size)
        }
    }


    open class RewardBuilder() {
        /**
         * Stays unset until setPlacementName runs. Calling getPlacementName before that throws
         * UninitializedPropertyAccessException, while buildReward checks first.
         */
        private lateinit var placementName: String
        private var trackNetworkState: Boolean = false;

        open fun setPlacementName(placementName: String): RewardBuilder {
            this.placementName = placementName
            return this
        }

        open fun setTrackNetworkState(trackNetworkState: Boolean): RewardBuilder {
            this.trackNetworkState = trackNetworkState
            return this
        }

        fun getPlacementName(): String {
            return placementName
        }

        fun getTrackNetworkState(): Boolean {
            return trackNetworkState
        }

        public fun buildReward(): RewardVideo {
            // Fails with a PassException of type REWARD_PLACEMENT_NAME rather than building a
            // video without a placement. trackNetworkState needs no check because it defaults to
            // false.
            if (!this::placementName.isInitialized) {
                throw PassException.create(PassExceptionType.REWARD_PLACEMENT_NAME, "please setPlacementName")
            } else {
                return RewardVideo(getPlacementName(), trackNetworkState)
            }
        }
    }
}
