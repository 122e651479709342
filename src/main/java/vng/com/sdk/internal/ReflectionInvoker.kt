package vng.com.sdk.internal

/** ReflectUtil under the names and parameter names that the Crashlytics variants (com.google.firebase.crashlytics) use. */
internal object ReflectionInvoker {
    fun invokeMethod(owner: Class<*>, methodName: String, instance: Any?, parameters: Array<out Any?> = emptyArray()): Any? =
        ReflectUtil.invokeMethod(owner, methodName, instance, *parameters)

    fun getFieldValue(owner: Class<*>, fieldName: String, instance: Any?): Any? =
        ReflectUtil.getFieldValue(owner, fieldName, instance)
}
