/*
 * Checks only that TransDurationMonitorInterceptor lets a proxied call through and returns the
 * target's value unchanged.
 */
package com.alvivio.core.common.log.inteceptor;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class TransDurationMonitorInterceptorTest {

    @Test
    public void proceedsAndReturnsTheResult() {
        InterceptorTests.PlainService plain = InterceptorTests.proxy(new InterceptorTests.PlainService(), new TransDurationMonitorInterceptor());
        assertEquals("hi", plain.echo("hi"));
    }
}
