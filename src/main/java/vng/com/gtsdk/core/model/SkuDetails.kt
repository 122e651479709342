package vng.com.gtsdk.core.model

/** The older SDK's SkuDetails, the target of the new model's toOld…() JSON conversion. */
open class SkuDetails
