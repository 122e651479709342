package vng.com.sdk.internal

/**
 * Tells whether an optional SDK is in the app, so that the SDK's calls run only when it is.
 */
object ClassChecker {
    fun isClassAvailable(className: String): Boolean = try {
        Class.forName(className)
        true
    } catch (e: ClassNotFoundException) {
        false
    } catch (e: LinkageError) {
        false
    }

    fun isClassPresent(className: String): Boolean = isClassAvailable(className)

    fun isPresent(className: String): Boolean = isClassAvailable(className)

    /** Calls a static method of the class by name; null when the class or method is missing. */
    fun invokeMethod(className: String, methodName: String, args: Array<Any?>?): Any? = try {
        val arguments = args ?: emptyArray()
        Class.forName(className).methods
            .first { it.name == methodName && it.parameterCount == arguments.size }
            .invoke(null, *arguments)
    } catch (e: ReflectiveOperationException) {
        null
    } catch (e: NoSuchElementException) {
        null
    }
}

internal fun isClassAvailable(className: String): Boolean = ClassChecker.isClassAvailable(className)
