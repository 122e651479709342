package vng.com.sdk.internal;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import javax.inject.Scope;

import kotlin.annotation.AnnotationRetention;

/**
 * Source retention is enough because Dagger reads the annotation at compile time.
 */
@Scope
@Retention(RetentionPolicy.SOURCE)
@kotlin.annotation.Retention(AnnotationRetention.SOURCE)
// Specifies the Lifecycle for which a Dependency is injected to
public @interface SdkScope {
}
