/*
 * Immutable, parcelable holder of two optional AIHelp settings, an entrance ID and a welcome
 * message. Callers fill it through Builder, it is written to and rebuilt from a Parcel through
 * writeToParcel and CREATOR, and SDK code turns it into the AIHelp library's ApiConfig with
 * getApiConfig.
 */
package vng.com.sdk.core.data.models

import android.os.Parcel
import android.os.Parcelable
import net.aihelp.config.ApiConfig
import vng.com.sdk.internal.core.data.models.ModelInfoImpl

/**
 * Private, so instances come only from Builder or CREATOR; both fields may be null.
 */
class AIHelpApiConfig private constructor(
    val entranceId: String? = null,
    val welcomeMessage: String? = null,
) : ModelInfoImpl() {

    class Builder {

        private var entranceId: String? = null
        private var welcomeMessage: String? = null

        fun build(): AIHelpApiConfig {
            return AIHelpApiConfig(
                entranceId = entranceId,
                welcomeMessage = welcomeMessage,
            )
        }

        fun setEntranceId(entranceId: String?): Builder {
            this.entranceId = entranceId
            return this
        }

        fun setWelcomeMessage(welcomeMessage: String?): Builder {
            this.welcomeMessage = welcomeMessage
            return this
        }
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<AIHelpApiConfig> {

            // Reads in the same order writeToParcel writes; changing one order without the other
            // swaps the two values.
            override fun createFromParcel(parcel: Parcel): AIHelpApiConfig {
                return AIHelpApiConfig(
                    entranceId = parcel.readString(),
                    welcomeMessage = parcel.readString(),
                )
            }

            override fun newArray(size: Int): Array<AIHelpApiConfig?> {
                return arrayOfNulls(size = size)
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(entranceId)
        dest.writeString(welcomeMessage)
    }

    /**
     * Passes both values as they are, nulls included, to ApiConfig.
     */
    internal fun getApiConfig(): ApiConfig {
        return ApiConfig(this.entranceId, this.welcomeMessage)
    }
}
