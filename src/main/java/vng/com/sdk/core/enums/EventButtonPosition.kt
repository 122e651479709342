package vng.com.sdk.core.enums

/** Where the game asks the event button to stand (PASS.showEventButton). */
enum class EventButtonPosition {
    TOP_LEFT,
    TOP_RIGHT,
    BOTTOM_LEFT,
    BOTTOM_RIGHT
}
