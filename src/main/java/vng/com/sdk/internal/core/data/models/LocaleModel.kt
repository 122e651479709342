package vng.com.sdk.internal.core.data.models

/** A language that the SDK supports: its locale tag and the name of its strings' language. Two are equal when their tags are. */
class LocaleModel(val tag: String, val name: String) {
    override fun equals(other: Any?): Boolean = other is LocaleModel && other.tag == tag

    override fun hashCode(): Int = tag.hashCode()
}
