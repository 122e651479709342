package vng.com.gtsdk.core.model

/**
 * The older SDK's UserInfo, the target of the new model's toOldUserInfo() JSON conversion; the
 * fields whose names differ are set by that conversion.
 */
open class UserInfo {
    var type: Int = 0
    var socialId: String? = null
    var lastupdateSession: Long = 0
}
