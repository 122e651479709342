package vng.com.gtsdk.core.model

/** The older SDK's GameUser, the target of the new model's toOld…() JSON conversion. */
open class GameUser
