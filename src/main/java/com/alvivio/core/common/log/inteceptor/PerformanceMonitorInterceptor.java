/*
 * Method interceptor that profiles calls to targets carrying ProfilerAnnotated, and logs the
 * profile when a call is slower than the annotation's threshold. A matching method-level
 * annotation overrides a class-level one. Timing entries go to ProfilerHelper, whose entry tells
 * whether this call starts a new profile or nests inside an outer one. Calls with no annotation
 * pass straight through.
 */
package com.alvivio.core.common.log.inteceptor;

import com.alvivio.core.common.helper.ProfilerHelper;
import com.alvivio.core.common.log.digest.ProfilerAnnotated;

import java.lang.reflect.Method;
import java.util.Arrays;

import org.aopalliance.intercept.MethodInterceptor;
import org.aopalliance.intercept.MethodInvocation;
import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.collections4.Predicate;
import org.apache.log4j.Logger;

public class PerformanceMonitorInterceptor implements MethodInterceptor {
    private static final Logger logger = Logger.getLogger(PerformanceMonitorInterceptor.class);

    public Object invoke(MethodInvocation invocation) throws Throwable {
        // The class-level annotation is the default for every method of the target.
        ProfilerAnnotated annotated = invocation.getThis().getClass()
                .getAnnotation(ProfilerAnnotated.class);
        Method[] methods = invocation.getThis().getClass().getMethods();
        // Searches the target class's public methods, inherited ones included, for one with the
        // same name and parameter types that carries its own annotation.
        Method annotatedMethod = CollectionUtils.find(Arrays.asList(methods), new Predicate<Method>() {
            @Override
            public boolean evaluate(Method object) {
                return null != object.getAnnotation(ProfilerAnnotated.class)
                        && object.getName().equals(invocation.getMethod().getName())
                        && Arrays.equals(object.getParameterTypes(), invocation.getMethod().getParameterTypes());
            }
        });
        if (null != annotatedMethod) {
            annotated = annotatedMethod.getAnnotation(ProfilerAnnotated.class);
        }

        // 如果有注解的时候才进行统计
        if (annotated != null) {
            // For example, time "200" gives a 200 ms threshold; a non-numeric value throws
            // NumberFormatException before the call proceeds.
            long assignTime = Long.parseLong(annotated.time());
            String name = invocation.getMethod().getDeclaringClass().getName() + ""
                    + invocation.getMethod().getName();

            // With no current entry on this thread, a new root profile starts; otherwise this call
            // is recorded as a nested step of the outer one.
            if (ProfilerHelper.getEntry() == null) {
                ProfilerHelper.start("" + name);
            } else {
                ProfilerHelper.enter("" + name);
            }
            long startTime = System.currentTimeMillis();
            try {
                return invocation.proceed();
            } finally {
                // Release runs in finally, so the entry is closed even when the call throws.
                ProfilerHelper.release();
                long elapseTime = System.currentTimeMillis() - startTime;
                // Strictly greater: with a threshold of 200, a 200 ms call is not reported.
                if (elapseTime > assignTime) {
                    logger.info("\ufffd\ufffd\ufffd\ufffd"
                            + name + "" + assignTime + ""
                            + elapseTime + "");
                    logger.info(ProfilerHelper.dump());
                    // Reset only after a slow call's dump has been written.
                    ProfilerHelper.reset();
                } else {
                    if (logger.isDebugEnabled()) {
                        logger.debug("\ufffd\ufffd\ufffd\ufffd"
                                + name + "" + elapseTime + "");
                    }
                }
            }
        }

        // Reached only without an annotation, because the profiled path returns from inside the
        // try block.
        return invocation.proceed();
    }
}
