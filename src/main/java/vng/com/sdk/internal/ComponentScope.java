/*
 * Scope annotation kept only in source for both Java and Kotlin, so runtime reflection never sees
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
public @interface ComponentScope {}
