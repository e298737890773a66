/*
 * Drives PerformanceMonitorInterceptor through class proxies and inspects both its log output and
 * the thread's ProfilerHelper tree. ReportService carries a class-level 50 ms threshold and sleeps
 * inside the service template, so a slow call yields a dump that includes the template's own
 * profiler entries. HalfWatchedService annotates only one of its methods. The tests compare calls
 * above and below the threshold, an unannotated target, and an unannotated method on a partly
 * annotated class.
 */
package com.alvivio.core.common.log.inteceptor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.alvivio.common.enums.CommonCodeEnum;
import com.alvivio.core.base.Result;
import com.alvivio.core.common.helper.ProfilerHelper;
import com.alvivio.core.common.log.digest.ProfilerAnnotated;
import com.alvivio.core.common.log.inteceptor.InterceptorTests.LogCapture;
import com.alvivio.core.common.service.template.impl.ServiceTemplateImpl;

import org.junit.After;
import org.junit.Test;

public class PerformanceMonitorInterceptorTest {

    /**
     * A class-level threshold of 50 ms. The tests sleep 120 ms or 0 ms to land on either side of
     * it.
     */
    @ProfilerAnnotated(time = "50")
    public static class ReportService {
        public Result<Object> build(final long millis) {
            Result<Object> result = new Result<Object>(CommonCodeEnum.SUCCESS, null);
            new ServiceTemplateImpl().executeWithoutTransaction(result, () -> {
                try {
                    Thread.sleep(millis);
                } catch (InterruptedException e) {
                    throw new IllegalStateException(e);
                }
            });
            return result;
        }
    }

    public static class HalfWatchedService {
        /**
         * The threshold is high enough that this call never counts as slow. The test only checks
         * that a tree was started.
         */
        @ProfilerAnnotated(time = "60000")
        public String watched() {
            return "w";
        }

        public String unwatched() {
            return "u";
        }
    }

    @After
    public void tearDown() {
        ProfilerHelper.reset();
    }

    private static String logOf(ReportService reports, long millis) {
        LogCapture capture = new LogCapture(PerformanceMonitorInterceptor.class.getName());
        try {
            assertTrue(reports.build(millis).isSuccess());
        } finally {
            capture.close();
        }
        return capture.messages();
    }

    @Test
    public void slowCallLogsTheDumpOfItsEntriesAndResets() {
        ReportService reports = InterceptorTests.proxy(new ReportService(), new PerformanceMonitorInterceptor());
        String log = logOf(reports, 120);
        // The logged name is the class name and the method name joined with no separator.
        assertTrue(log, log.contains(ReportService.class.getName() + "build"));
        assertTrue(log, log.contains("开始模板操作处理"));
        assertTrue(log, log.contains("执行业务操作"));
        // The tree is gone after a logged slow call, so the interceptor resets it itself.
        assertNull(ProfilerHelper.getEntry());
    }

    @Test
    public void quickCallLogsNoDump() {
        ReportService reports = InterceptorTests.proxy(new ReportService(), new PerformanceMonitorInterceptor());
        assertFalse(logOf(reports, 0).contains("执行业务操作"));
    }

    @Test
    public void unannotatedTargetJustProceeds() {
        InterceptorTests.PlainService plain = InterceptorTests.proxy(new InterceptorTests.PlainService(), new PerformanceMonitorInterceptor());
        assertEquals("hi", plain.echo("hi"));
        assertNull(ProfilerHelper.getEntry());
    }

    @Test
    public void onlyTheInvokedMethodsAnnotationCounts() {
        HalfWatchedService half = InterceptorTests.proxy(new HalfWatchedService(), new PerformanceMonitorInterceptor());
        assertEquals("u", half.unwatched());
        assertNull(ProfilerHelper.getEntry());
        assertEquals("w", half.watched());
        assertNotNull(ProfilerHelper.getEntry());
    }
}
