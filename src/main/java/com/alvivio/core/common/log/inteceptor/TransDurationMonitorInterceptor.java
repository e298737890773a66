/*
 * Method interceptor that times a call only when its method name matches the literal in the check
 * and no actual transaction is active on the current thread. If such a call runs longer than the
 * threshold, it logs the elapsed time and a ProfilerHelper dump. All other calls proceed untimed.
 */
package com.alvivio.core.common.log.inteceptor;

import com.alvivio.core.common.helper.ProfilerHelper;
import com.alvivio.core.lang.StringUtils;

import org.aopalliance.intercept.MethodInterceptor;
import org.aopalliance.intercept.MethodInvocation;
import org.apache.log4j.Logger;
import org.springframework.transaction.support.TransactionSynchronizationManager;

/**
 * 事务耗时监控
 */

public class TransDurationMonitorInterceptor implements MethodInterceptor {
    private static final Logger logger = Logger.getLogger(TransDurationMonitorInterceptor.class);
    /**
     * Threshold in milliseconds, 1 by default; setThreshold lets bean configuration change it.
     */
    private int threshold = 1;

    public Object invoke(MethodInvocation invocation) throws Throwable {

        if (logger.isDebugEnabled()) {
            logger.debug("" + invocation.getMethod().getName()
                    + "");
        }

        //拦截配置的方法
        if (StringUtils.equals(invocation.getMethod().getName(), "")
                && !TransactionSynchronizationManager.isActualTransactionActive()) {
            long startTime = System.currentTimeMillis();
            try {
                return invocation.proceed();
            } finally {
                long elapseTime = System.currentTimeMillis() - startTime;
                // Strictly greater: with the default of 1, only calls taking 2 ms or more are
                // logged.
                if (elapseTime > threshold) {
                    logger.info(""
                            + elapseTime + "");
                    logger.info(ProfilerHelper.dump("", "        "));
                }
            }
        }
        // Pass-through for calls the check does not select.
        return invocation.proceed();
    }

    public void setThreshold(int threshold) {
        this.threshold = threshold;
    }
}
