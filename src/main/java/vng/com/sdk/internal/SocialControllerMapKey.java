/*
 * Dagger map key annotation for methods, whose value is a SocialController subclass. A binding
 * tagged with it is stored in a Dagger multibound map under that Class, so the controller can be
 * looked up by its class.
 */
package vng.com.sdk.internal;

import dagger.MapKey;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import kotlin.annotation.AnnotationRetention;
import kotlin.annotation.AnnotationTarget;
import kotlin.annotation.MustBeDocumented;

/**
 * A Dagger map key that holds a {@link SocialController} class.
 */
@MapKey
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
@MustBeDocumented
@kotlin.annotation.Retention(AnnotationRetention.RUNTIME)
@kotlin.annotation.Target(allowedTargets = {AnnotationTarget.FUNCTION, AnnotationTarget.PROPERTY_GETTER,
        AnnotationTarget.PROPERTY_SETTER})
public @interface SocialControllerMapKey {
  Class<? extends SocialController> value();
}
