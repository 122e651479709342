/*
 * Dagger scope annotation kept only in source, so it is gone at runtime and reflection cannot find
 * it.
 */
package vng.com.sdk.internal;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import javax.inject.Scope;

import kotlin.annotation.AnnotationRetention;

@Retention(RetentionPolicy.SOURCE)
@Scope
@kotlin.annotation.Retention(AnnotationRetention.SOURCE)
public @interface SourceScope {
}
