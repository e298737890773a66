/*
 * Marks a type or method for profiling. The time value is a millisecond threshold, parsed with
 * Long.parseLong, so it must be numeric.
 */
package com.alvivio.core.common.log.digest;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 *耗时监控，超过规定时间记录日志
 */
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE, ElementType.METHOD})
public @interface ProfilerAnnotated {
    public String time() default "1";
}
