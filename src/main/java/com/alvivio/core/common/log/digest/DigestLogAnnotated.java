/*
 * Marks a method for digest logging. RUNTIME retention is needed because ServiceDigestInteceptor
 * reads it by reflection; serviceType has no default.
 */
package com.alvivio.core.common.log.digest;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.METHOD})
public @interface DigestLogAnnotated {
    public String bizKey() default "-";

    public ServiceTypeEnum serviceType();

    public String systemName() default "-";

    public LogLevel level() default LogLevel.INFO;
}
