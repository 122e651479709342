/*
 * Names a tracking destination by subtype: ALL is a singleton, and every other destination is a
 * class with an optional prefix. Identity rests on name(), the runtime class's simple name, so
 * FACEBOOK("a") and FACEBOOK("b") are equal and share a hash code.
 */
package vng.com.sdk.core.data.models

abstract class TrackingType(open val prefix: String? = null) {

    object ALL : TrackingType()
    class FACEBOOK(override val prefix: String? = null) : TrackingType(prefix)
    class FIREBASE(override val prefix: String? = null) : TrackingType(prefix)
    class APPSFLYER(override val prefix: String? = null) : TrackingType(prefix)
    class APPSFLYER_AD_REVENUE(override val prefix: String? = null) : TrackingType(prefix)
    class CLEVERTAP(override val prefix: String? = null) : TrackingType(prefix)
    class APOLLO(override val prefix: String? = null) : TrackingType(prefix)
    class THINKING_DATA(override val prefix: String? = null) : TrackingType(prefix)
    class VNGGAMESID(override val prefix: String? = null) : TrackingType(prefix)
    class PASS(override val prefix: String? = null) : TrackingType(prefix)

    // Two tracking types are equal when their names match, regardless of prefix.
    override fun equals(other: Any?): Boolean =
        (other as? TrackingType)?.name()
            .equals(name(), false)

    override fun hashCode(): Int = name().hashCode()

    open fun name(): String = javaClass.simpleName
}
