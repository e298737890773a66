/*
 * Shared support for the interceptor tests. proxy wraps a target in a Spring proxy with a single
 * interceptor. LogCapture attaches itself to a named log4j logger when constructed and collects
 * every event until close detaches it.
 */
package com.alvivio.core.common.log.inteceptor;

import java.util.ArrayList;
import java.util.List;

import org.aopalliance.intercept.MethodInterceptor;
import org.apache.log4j.AppenderSkeleton;
import org.apache.log4j.Logger;
import org.apache.log4j.spi.LoggingEvent;
import org.springframework.aop.framework.ProxyFactory;

/**
 * 拦截器测试的公共部分：用ProxyFactory代理目标，挂在具名logger上收集日志
 */
class InterceptorTests {

    /** 没有任何注解的目标 */
    public static class PlainService {
        public String echo(String text) {
            return text;
        }
    }

    @SuppressWarnings("unchecked")
    static <T> T proxy(T target, MethodInterceptor interceptor) {
        ProxyFactory factory = new ProxyFactory(target);
        // Forces a class-based proxy. The test services implement no interfaces, so an interface
        // proxy could not be cast back to T.
        factory.setProxyTargetClass(true);
        factory.addAdvice(interceptor);
        return (T) factory.getProxy();
    }

    static class LogCapture extends AppenderSkeleton {
        final List<LoggingEvent> events = new ArrayList<LoggingEvent>();

        private final Logger logger;

        LogCapture(String loggerName) {
            logger = Logger.getLogger(loggerName);
            logger.addAppender(this);
        }

        /**
         * Joins the rendered messages one per line, so tests can search the whole log with
         * contains.
         */
        String messages() {
            StringBuilder all = new StringBuilder();
            for (LoggingEvent event : events) {
                all.append(event.getRenderedMessage()).append('\n');
            }
            return all.toString();
        }

        @Override
        protected void append(LoggingEvent event) {
            events.add(event);
        }

        @Override
        public void close() {
            logger.removeAppender(this);
        }

        @Override
        public boolean requiresLayout() {
            return false;
        }
    }
}
