package vng.com.sdk.internal

/**
 * Reads, writes and calls members that a class keeps private (FacebookSocial drives the Facebook
 * share dialog this way). Each call answers null, or does nothing, when the member is missing.
 */
internal object ReflectUtil {
    fun isClassAvailable(className: String): Boolean = ClassChecker.isClassAvailable(className)

    fun setFieldValue(owner: Class<*>, fieldName: String, target: Any?, value: Any?) {
        try {
            owner.getDeclaredField(fieldName).apply { isAccessible = true }.set(target, value)
        } catch (e: ReflectiveOperationException) {
            logError(e)
        }
    }

    fun getFieldValue(owner: Class<*>, fieldName: String, target: Any?): Any? = try {
        owner.getDeclaredField(fieldName).apply { isAccessible = true }.get(target)
    } catch (e: ReflectiveOperationException) {
        null
    }

    fun invokeMethod(owner: Class<*>, methodName: String, target: Any?, vararg args: Any?): Any? = try {
        owner.declaredMethods
            .first { it.name == methodName && it.parameterCount == args.size }
            .apply { isAccessible = true }
            .invoke(target, *args)
    } catch (e: ReflectiveOperationException) {
        null
    } catch (e: NoSuchElementException) {
        null
    }
}
