package vng.com.sdk.internal;

import dagger.MapKey;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * A Dagger map key that holds a view model class (ViewModelModule), as SocialControllerMapKey
 * holds a social controller's.
 */
@MapKey
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface ViewModelKey {
  Class<? extends UseCaseViewModel2> value();
}
