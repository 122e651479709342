/*
 * Runtime class annotation naming the JSON key that ConfigManager.get reads for that class.
 */
package cn.melbenex.sdk.config;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface ConfigKey {
	String key();
}
