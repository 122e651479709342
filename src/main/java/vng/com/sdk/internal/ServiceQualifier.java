/*
 * A second qualifier with the same retention and targets as InjectionQualifier. Because it is a
 * separate annotation type, it gives Dagger a distinct key, so a binding marked with one never
 * satisfies a request marked with the other.
 */
package vng.com.sdk.internal;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import javax.inject.Qualifier;

import kotlin.annotation.AnnotationRetention;
import kotlin.annotation.AnnotationTarget;

@Retention(RetentionPolicy.RUNTIME)
@Qualifier
@Target({ElementType.FIELD, ElementType.METHOD, ElementType.PARAMETER})
@kotlin.annotation.Retention(AnnotationRetention.RUNTIME)
@kotlin.annotation.Target(
        allowedTargets = {
                AnnotationTarget.FIELD,
                AnnotationTarget.VALUE_PARAMETER,
                AnnotationTarget.FUNCTION,
                AnnotationTarget.PROPERTY_GETTER,
                AnnotationTarget.PROPERTY_SETTER
        }
)
public @interface ServiceQualifier {
}
