/*
 * Scope annotation with source-only retention in Java and Kotlin; it never reaches class files or
 * runtime reflection.
 */
package vng.com.sdk.internal;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import javax.inject.Scope;

import kotlin.annotation.AnnotationRetention;

@Retention(RetentionPolicy.SOURCE)
@Scope
@kotlin.annotation.Retention(AnnotationRetention.SOURCE)
public @interface ModuleScope {}
