/*
 * Tags a public String constant naming a remote API with the RemoteRequest class RequestRegistry
 * instantiates for it; runtime retention lets reflection read it.
 */
package cn.melbenex.sdk.remote;

import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * remote request implementation.
 */

@Inherited
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface RemoteBinding {
    Class implClass();
}
