/*
 * Method interceptor that writes one digest line for each intercepted call. preProcess builds a
 * DigestInfo from the DigestLogAnnotated settings and the invocation details. It stores the
 * DigestInfo in DigestInfoHolder under the invocation's hash code. postProcess runs in finally: it
 * reads the entry back, adds the result and end time, logs it, and clears both the holder entry
 * and the time key. Errors inside pre- or post-processing are logged and never stop the
 * intercepted call.
 */
package com.alvivio.core.common.log.inteceptor;

import com.alvivio.core.common.configration.DirectiveLogger;
import com.alvivio.core.common.log.digest.DigestLogAnnotated;
import com.alvivio.core.common.log.digest.LogLevel;
import com.alvivio.core.common.log.digest.ServiceTypeEnum;
import com.alvivio.core.common.log.util.DigestInfo;
import com.alvivio.core.common.log.util.DigestInfoHolder;
import com.alvivio.core.common.log.util.DigestInfoUtil;
import com.alvivio.core.common.log.util.DigestToStringUtil;
import com.alvivio.core.lang.ClassUtils;

import java.lang.reflect.Method;
import java.util.Arrays;

import org.aopalliance.intercept.MethodInterceptor;
import org.aopalliance.intercept.MethodInvocation;
import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.collections4.Predicate;
import org.apache.log4j.Logger;

/**
 * 耗时输出
 */
public class ServiceDigestInteceptor implements MethodInterceptor, DirectiveLogger {
    private static final Logger logger = Logger.getLogger(ServiceDigestInteceptor.class);

    /**
     * Start time is set before preProcess, so annotation lookup and info filling count toward the
     * logged duration.
     */
    public Object invoke(MethodInvocation invocation) throws Throwable {
        Object invokeResult = null;
        DigestInfo digestInfo = new DigestInfo();
        digestInfo.setStartTime(System.currentTimeMillis());
        preProcess(invocation, digestInfo);

        try {
            invokeResult = invocation.proceed();
            return invokeResult;
        } catch (Exception e) {
            // Flags the same DigestInfo instance that preProcess handed to the holder; only
            // Exception is caught, so an Error goes unflagged but is still logged in finally.
            digestInfo.setExceptional(true);
            digestInfo.setLogLevel(LogLevel.WARN);
            // Rethrows the original exception unchanged.
            throw e;
        } finally {
            // Runs on success and on failure; after an exception, invokeResult is still null.
            postProcess(invokeResult, invocation);
        }
    }

    /**
     * Fills digestInfo and registers it. The whole body is guarded, so a failure here is logged
     * and the call still proceeds.
     */
    private void preProcess(MethodInvocation invocation, DigestInfo digestInfo) {
        try {

            DigestLogAnnotated annotated = invocation.getThis().getClass()
                    .getAnnotation(DigestLogAnnotated.class);
            Method[] methods = invocation.getThis().getClass().getMethods();
            // Same lookup as the performance interceptor: a public method with the same name and
            // parameter types that has its own annotation overrides the class-level one.
            Method annotatedMethod = CollectionUtils.find(Arrays.asList(methods), new Predicate<Method>() {
                @Override
                public boolean evaluate(Method object) {
                    return null != object.getAnnotation(DigestLogAnnotated.class)
                            && object.getName().equals(invocation.getMethod().getName())
                            && Arrays.equals(object.getParameterTypes(), invocation.getMethod().getParameterTypes());
                }
            });
            if (null != annotatedMethod) {
                annotated = annotatedMethod.getAnnotation(DigestLogAnnotated.class);
            }

            if (annotated != null) {
                digestInfo.setServiceType(annotated.serviceType());
                digestInfo.setBizKey(annotated.bizKey());
                digestInfo.setSystemName(annotated.systemName());
                digestInfo.setLogLevel(annotated.level());
            } else {
                // Without any annotation, the call is logged as SERVICE; bizKey, systemName and
                // level keep DigestInfo's own defaults.
                digestInfo.setServiceType(ServiceTypeEnum.SERVICE);
            }
            // The time key is set for the service type before fillInfo, and clearTimeKey removes
            // it in postProcess.
            DigestInfoUtil.setTimeKey(digestInfo.getServiceType());

            digestInfo.setServiceName(ClassUtils
                    .getShortClassName(invocation.getMethod().getDeclaringClass()));
            digestInfo.setMethodName(invocation.getMethod().getName());
            digestInfo.setArgs(invocation.getArguments());
            DigestInfoUtil.fillInfo(invocation, digestInfo);

            // Keyed by the invocation's hash code; postProcess must look up with the same key.
            DigestInfoHolder.setInfo(invocation.hashCode(), digestInfo);
        } catch (Throwable e) {
            String serviceName = ClassUtils
                    .getShortClassName(invocation.getMethod().getDeclaringClass());
            logger.error("" + serviceName, e);
        }
    }

    /**
     * Completes and logs the entry stored by preProcess; failures are caught so they cannot
     * replace the call's own result or exception.
     */
    private void postProcess(Object result, MethodInvocation invocation) {
        try {

            DigestInfo digestInfo = DigestInfoHolder.getInfo(invocation.hashCode());
            // No entry exists when preProcess failed before storing it, so nothing is logged as a
            // digest.
            if (digestInfo == null) {
                logger.error("");
                return;
            }

            digestInfo.setResult(result);
            digestInfo.setEndTime(System.currentTimeMillis());// 设置住结束时间

            DigestInfoUtil.logDigest(DigestToStringUtil.digestInfoToString(digestInfo),
                    digestInfo.getLogLevel(), digestInfo.getServiceType());

            // Removing the entry after logging stops it being left in the holder after the call.
            DigestInfoHolder.clean(invocation.hashCode());
            DigestInfoUtil.clearTimeKey(digestInfo.getServiceType());
        } catch (Throwable e) {
            String serviceName = ClassUtils
                    .getShortClassName(invocation.getMethod().getDeclaringClass());
            logger.error("" + serviceName, e);
        }
    }

}
