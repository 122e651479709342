/*
 * Null-safe emptiness checks for collections and arrays. The ifNotEmpty variants run the block on
 * the receiver only when it is non-null and non-empty; the collection version returns null
 * otherwise.
 */
package vng.com.sdk.internal

internal inline fun <T, R : Collection<T>> R?.isNotEmptyCollection(): Boolean {
    return this != null && isNotEmpty()
}

internal inline fun <O, T, R : Collection<T>> R?.ifNotEmptyCollection(block: R.() -> O): O? {
    return if (isNotEmptyCollection()) this!!.block() else null
}

internal inline fun <T> Array<T>?.isNotEmptyArray(): Boolean {
    return this != null && isNotEmpty()
}

internal inline fun <T> Array<T>?.ifNotEmptyArray(block: Array<T>.() -> Unit) {
    if (isNotEmptyArray()) {
        this!!.block()
    }
}
