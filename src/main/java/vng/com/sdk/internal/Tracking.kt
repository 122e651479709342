package vng.com.sdk.internal

/**
 * The tracking enums under the names that their callers use. Each is one of SdkTrackingConstants'
 * enums, so an override typed with one name matches a base typed with another.
 */
object Tracking {
    typealias Event = SdkTrackingConstants.Event
    typealias Status = SdkTrackingConstants.Status2
    typealias Action = SdkTrackingConstants.Action
    typealias DataSource = SdkTrackingConstants.DataSource
    typealias Session = SdkTrackingConstants.Step
}

object TrackingEvents {
    typealias Event = SdkTrackingConstants.Event
}

object TrackingConstants {
    typealias EventName = SdkTrackingConstants.Event
    typealias LoginStep = SdkTrackingConstants.Step
}

object TrackingEnums {
    typealias EventName = SdkTrackingConstants.Event
    typealias LoginStep = SdkTrackingConstants.Step
}

typealias EventName = SdkTrackingConstants.Event

/** The label sent, under the name that Tracking.Status's callers read. */
val SdkTrackingConstants.Status2.value: String get() = label

/** The label sent, under the name that TrackingEvents.Event's callers read. */
val SdkTrackingConstants.Event.eventName: String get() = label
