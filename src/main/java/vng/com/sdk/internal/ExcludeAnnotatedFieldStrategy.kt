/*
 * Tells Gson to skip every field annotated with FieldTarget, and never to skip a whole class.
 */
package vng.com.sdk.internal

import com.google.gson.ExclusionStrategy
import com.google.gson.FieldAttributes

class ExcludeAnnotatedFieldStrategy : ExclusionStrategy {
    override fun shouldSkipField(f: FieldAttributes): Boolean {
        return f.getAnnotation(FieldTarget::class.java) != null
    }
    override fun shouldSkipClass(clazz: Class<*>?): Boolean = false
}
