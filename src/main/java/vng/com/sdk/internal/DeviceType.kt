package vng.com.sdk.internal

/** The kind of device that a dialog component is built for (BaseDialogFragment). */
enum class DeviceType {
    DEFAULT
}
