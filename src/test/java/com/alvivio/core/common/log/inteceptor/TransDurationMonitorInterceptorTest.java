package com.alvivio.core.common.log.inteceptor;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class TransDurationMonitorInterceptorTest {

    public static class PlainService {
        public String echo(String text) {
            return text;
        }
    }

    @Test
    public void proceedsAndReturnsTheResult() {
        PlainService plain = InterceptorTests.proxy(new PlainService(), new TransDurationMonitorInterceptor());
        assertEquals("hi", plain.echo("hi"));
    }
}
