/*
 * Defines a closed set of one-shot commands that carry data between components as Android
 * Parcelables. Each subtype writes its own fields in `writeToParcel`, and its static `CREATOR`
 * reads them back in exactly the same order. No subtype tag is written here, so the reader must
 * already know the concrete class, for example from the class name that `Parcel.writeParcelable`
 * records. Singleton commands write a single marker int, while data-carrying commands write only
 * their payload, so the write and read sides of each subtype must be changed together.
 */
package vng.com.sdk.internal.core.ui.fragments.empty

import android.os.Parcel
import android.os.Parcelable
import vng.com.sdk.core.data.models.AIHelpApiConfig
import vng.com.sdk.core.data.models.AIHelpUserInfo
import vng.com.sdk.core.data.models.IronAdapter
import vng.com.sdk.core.data.models.RewardVideo
import vng.com.sdk.internal.core.data.models.TranslationInfo

/**
 * Being sealed, every command is one of the nested subtypes below, so a `when` over an
 * `EmptyAction` can be exhaustive.
 */
sealed class EmptyAction : Parcelable {

    /**
     * Singleton command with no payload; unparcelling always returns this same instance.
     */
    object LinkingAccountAction : EmptyAction() {
        override fun describeContents(): Int = 0
        /**
         * Writes a constant marker int so the command occupies space in the parcel;
         * `createFromParcel` must consume exactly this one int.
         */
        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeInt(1)
        }

        @JvmField
        val CREATOR: Parcelable.Creator<LinkingAccountAction> = object : Parcelable.Creator<LinkingAccountAction> {
            override fun createFromParcel(parcel: Parcel): LinkingAccountAction {
                // The value is read only to advance the parcel position past the marker and is not
                // checked; skipping this read would shift any data that follows.
                parcel.readInt()
                return LinkingAccountAction
            }

            // Typed arrays for Parcelable array support start filled with nulls.
            override fun newArray(size: Int): Array<LinkingAccountAction?> = arrayOfNulls(size)
        }
    }

    /**
     * Same single-marker layout as `LinkingAccountAction`: one int written, one int read and
     * discarded.
     */
    object EventButtonAction : EmptyAction() {
        override fun describeContents(): Int = 0
        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeInt(1)
        }

        @JvmField
        val CREATOR: Parcelable.Creator<EventButtonAction> = object : Parcelable.Creator<EventButtonAction> {
            override fun createFromParcel(parcel: Parcel): EventButtonAction {
                parcel.readInt()
                return EventButtonAction
            }

            override fun newArray(size: Int): Array<EventButtonAction?> = arrayOfNulls(size)
        }
    }

    /**
     * Same single-marker layout as the other payload-less commands.
     */
    object InitIronSourceAction : EmptyAction() {
        override fun describeContents(): Int = 0
        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeInt(1)
        }

        @JvmField
        val CREATOR: Parcelable.Creator<InitIronSourceAction> = object : Parcelable.Creator<InitIronSourceAction> {
            override fun createFromParcel(parcel: Parcel): InitIronSourceAction {
                parcel.readInt()
                return InitIronSourceAction
            }

            override fun newArray(size: Int): Array<InitIronSourceAction?> = arrayOfNulls(size)
        }
    }

    /**
     * Same single-marker layout as the other payload-less commands.
     */
    object IronSourceInitAdQuality : EmptyAction() {
        override fun describeContents(): Int = 0
        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeInt(1)
        }

        @JvmField
        val CREATOR: Parcelable.Creator<IronSourceInitAdQuality> = object : Parcelable.Creator<IronSourceInitAdQuality> {
            override fun createFromParcel(parcel: Parcel): IronSourceInitAdQuality {
                parcel.readInt()
                return IronSourceInitAdQuality
            }

            override fun newArray(size: Int): Array<IronSourceInitAdQuality?> = arrayOfNulls(size)
        }
    }

    /**
     * Carries one `RewardVideo`, written with `writeParcelable`, so the parcel holds the class
     * name followed by its data.
     */
    data class IronSourceShowRewardVideo(
        val rewardVideo: RewardVideo
    ) : EmptyAction() {
        override fun describeContents(): Int = 0
        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeParcelable(rewardVideo, flags)
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<IronSourceShowRewardVideo> = object : Parcelable.Creator<IronSourceShowRewardVideo> {
                override fun createFromParcel(parcel: Parcel): IronSourceShowRewardVideo {
                    // Uses this class's loader so the nested Parcelable class can be resolved;
                    // `!!` throws if a null was written in place of the video.
                    return IronSourceShowRewardVideo(parcel.readParcelable(IronSourceShowRewardVideo::class.java.classLoader)!!)
                }

                override fun newArray(size: Int): Array<IronSourceShowRewardVideo?> = arrayOfNulls(size)
            }
        }
    }

    /**
     * Carries one `AIHelpUserInfo`, laid out the same way as `IronSourceShowRewardVideo`: class
     * name plus data, read back with `readParcelable` and `!!`.
     */
    data class SetAIHelpUserAction(val aiHelpUserInfo: AIHelpUserInfo) : EmptyAction() {
        override fun describeContents(): Int = 0
        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeParcelable(aiHelpUserInfo, flags)
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<SetAIHelpUserAction> = object : Parcelable.Creator<SetAIHelpUserAction> {
                override fun createFromParcel(parcel: Parcel): SetAIHelpUserAction {
                    return SetAIHelpUserAction(parcel.readParcelable(SetAIHelpUserAction::class.java.classLoader)!!)
                }

                override fun newArray(size: Int): Array<SetAIHelpUserAction?> = arrayOfNulls(size)
            }
        }
    }

    /**
     * Unlike the two commands above, the config's fields are written inline with no class-name
     * header.
     */
    data class SetAIHelpApiConfig(val apiConfig: AIHelpApiConfig) : EmptyAction() {
        override fun describeContents(): Int = 0
        override fun writeToParcel(dest: Parcel, flags: Int) {
            // Must stay paired with `AIHelpApiConfig.CREATOR.createFromParcel` below; switching
            // only one side to `writeParcelable` would make the reader treat the class name as
            // field data.
            apiConfig.writeToParcel(dest, flags)
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<SetAIHelpApiConfig> = object : Parcelable.Creator<SetAIHelpApiConfig> {
                override fun createFromParcel(parcel: Parcel): SetAIHelpApiConfig {
                    return SetAIHelpApiConfig(AIHelpApiConfig.CREATOR.createFromParcel(parcel))
                }

                override fun newArray(size: Int): Array<SetAIHelpApiConfig?> = arrayOfNulls(size)
            }
        }
    }

    /**
     * Carries a list of adapters as a length-prefixed sequence, for example two adapters become
     * the int 2 followed by two parcelable entries.
     */
    data class IronSourceSetAdapter(
        val adapters: List<IronAdapter>
    ) : EmptyAction() {
        override fun describeContents(): Int = 0
        override fun writeToParcel(dest: Parcel, flags: Int) {
            // The size must come first because the reader uses it to know how many entries to
            // read.
            dest.writeInt(adapters.size)
            adapters.forEach { dest.writeParcelable(it, flags) }
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<IronSourceSetAdapter> = object : Parcelable.Creator<IronSourceSetAdapter> {
                override fun createFromParcel(parcel: Parcel): IronSourceSetAdapter {
                    // With a size of 0 the loop does not run and the command holds an empty list.
                    val size = parcel.readInt()
                    val list = ArrayList<IronAdapter?>(size)
                    repeat(size) {
                        list.add(parcel.readParcelable(IronSourceSetAdapter::class.java.classLoader))
                    }
                    // The list is built with nullable elements because `readParcelable` returns a
                    // nullable type; this cast changes only the static type and does not inspect
                    // the elements.
                    @Suppress("UNCHECKED_CAST")
                    return IronSourceSetAdapter(list as List<IronAdapter>)
                }

                override fun newArray(size: Int): Array<IronSourceSetAdapter?> = arrayOfNulls(size)
            }
        }
    }

    /**
     * Carries one user id string.
     */
    data class IronSetDynamicUserId(
        val userId: String
    ) : EmptyAction() {
        override fun describeContents(): Int = 0
        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(userId)
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<IronSetDynamicUserId> = object : Parcelable.Creator<IronSetDynamicUserId> {
                override fun createFromParcel(parcel: Parcel): IronSetDynamicUserId {
                    // `!!` throws if a null string was written, so the id must be non-null on both
                    // sides.
                    return IronSetDynamicUserId(parcel.readString()!!)
                }

                override fun newArray(size: Int): Array<IronSetDynamicUserId?> = arrayOfNulls(size)
            }
        }
    }

    /**
     * Writes the translation info's fields inline, with the same pairing rule as
     * `SetAIHelpApiConfig`: `writeToParcel` here and `TranslationInfo.CREATOR` in the reader.
     */
    data class TranslateAction(
        val translationInfo: TranslationInfo
    ) : EmptyAction() {
        override fun describeContents(): Int = 0
        override fun writeToParcel(dest: Parcel, flags: Int) {
            translationInfo.writeToParcel(dest, flags)
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<TranslateAction> = object : Parcelable.Creator<TranslateAction> {
                override fun createFromParcel(parcel: Parcel): TranslateAction {
                    return TranslateAction(TranslationInfo.CREATOR.createFromParcel(parcel))
                }

                override fun newArray(size: Int): Array<TranslateAction?> = arrayOfNulls(size)
            }
        }
    }

    /**
     * Carries one placement id string, which must be non-null when read because of the `!!`.
     */
    data class MetaAudienceNetworkShowInterstitial(
        val placementId: String
    ) : EmptyAction() {
        override fun describeContents(): Int = 0
        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(placementId)
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<MetaAudienceNetworkShowInterstitial> =
                object : Parcelable.Creator<MetaAudienceNetworkShowInterstitial> {
                    override fun createFromParcel(parcel: Parcel): MetaAudienceNetworkShowInterstitial {
                        return MetaAudienceNetworkShowInterstitial(parcel.readString()!!)
                    }

                    override fun newArray(size: Int): Array<MetaAudienceNetworkShowInterstitial?> = arrayOfNulls(size)
                }
        }
    }

    /**
     * Three strings are written positionally with no names, in the order placementId, userID,
     * currency.
     */
    data class MetaAudienceNetworkShowRewardedVideo(
        val placementId: String,
        val userID: String,
        val currency: String
    ) : EmptyAction() {
        override fun describeContents(): Int = 0
        override fun writeToParcel(dest: Parcel, flags: Int) {
            // Because all three fields are strings, reordering these writes without reordering the
            // reads would not fail; it would silently swap values.
            dest.writeString(placementId)
            dest.writeString(userID)
            dest.writeString(currency)
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<MetaAudienceNetworkShowRewardedVideo> =
                object : Parcelable.Creator<MetaAudienceNetworkShowRewardedVideo> {
                    override fun createFromParcel(parcel: Parcel): MetaAudienceNetworkShowRewardedVideo {
                        // Reads in the same order as `writeToParcel`; any null among the three
                        // makes `!!` throw.
                        return MetaAudienceNetworkShowRewardedVideo(
                            parcel.readString()!!,
                            parcel.readString()!!,
                            parcel.readString()!!
                        )
                    }

                    override fun newArray(size: Int): Array<MetaAudienceNetworkShowRewardedVideo?> = arrayOfNulls(size)
                }
        }
    }

    /**
     * Same three-string layout and order as `MetaAudienceNetworkShowRewardedVideo`; only the
     * concrete class, and so the command type, differs.
     */
    data class MetaAudienceNetworkShowRewardedInterstitial(
        val placementId: String,
        val userID: String,
        val currency: String
    ) : EmptyAction() {
        override fun describeContents(): Int = 0
        override fun writeToParcel(dest: Parcel, flags: Int) {
            // Keep this order in step with the three reads in `createFromParcel`.
            dest.writeString(placementId)
            dest.writeString(userID)
            dest.writeString(currency)
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<MetaAudienceNetworkShowRewardedInterstitial> =
                object : Parcelable.Creator<MetaAudienceNetworkShowRewardedInterstitial> {
                    // Reads placementId, userID and currency back in the order they were written.
                    override fun createFromParcel(parcel: Parcel): MetaAudienceNetworkShowRewardedInterstitial {
                        return MetaAudienceNetworkShowRewardedInterstitial(
                            parcel.readString()!!,
                            parcel.readString()!!,
                            parcel.readString()!!
                        )
                    }

                    override fun newArray(size: Int): Array<MetaAudienceNetworkShowRewardedInterstitial?> = arrayOfNulls(size)
                }
        }
    }
}
