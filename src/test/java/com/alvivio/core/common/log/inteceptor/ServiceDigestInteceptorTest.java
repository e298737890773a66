/*
 * Tests the single digest line that ServiceDigestInteceptor writes for each proxied call. Each
 * scenario captures the logger chosen by the annotation's service type and matches the one message
 * against a pattern. The pattern is built from the business key, the upper-cased system name, the
 * class and method, an outcome flag, the duration, the arguments and, for some types, the result.
 * The cases cover per-type loggers, flags and levels, separate annotations on methods of one
 * class, a throwing call, and a target with no annotation.
 */
package com.alvivio.core.common.log.inteceptor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.alvivio.common.enums.CommonCodeEnum;
import com.alvivio.core.base.Result;
import com.alvivio.core.common.log.digest.DigestLogAnnotated;
import com.alvivio.core.common.log.digest.LogLevel;
import com.alvivio.core.common.log.digest.ServiceTypeEnum;
import com.alvivio.core.common.log.inteceptor.InterceptorTests.LogCapture;

import org.apache.log4j.Level;
import org.apache.log4j.spi.LoggingEvent;
import org.junit.Test;

public class ServiceDigestInteceptorTest {

    public static class OrderService {
        @DigestLogAnnotated(serviceType = ServiceTypeEnum.SERVICE, bizKey = "order", systemName = "shop")
        public Result<String> create(String name) {
            if (name == null) {
                throw new IllegalStateException("no name");
            }
            return new Result<String>(CommonCodeEnum.SUCCESS, name);
        }
    }

    public static class PayClient {
        @DigestLogAnnotated(serviceType = ServiceTypeEnum.SAL, systemName = "bank", level = LogLevel.ERROR)
        public Boolean pay(String id, int amount) {
            return amount > 0;
        }
    }

    public static class AuditService {
        @DigestLogAnnotated(serviceType = ServiceTypeEnum.SERVICEDIGESTLOG)
        public String audit() {
            return "done";
        }
    }

    public static class ReportService {
        @DigestLogAnnotated(serviceType = ServiceTypeEnum.SERVICE, bizKey = "daily")
        public String daily() {
            return "d";
        }

        @DigestLogAnnotated(serviceType = ServiceTypeEnum.SAL, bizKey = "export")
        public String export() {
            return "e";
        }
    }

    /** 通过代理调用一次，返回该logger上唯一的一条摘要 */
    private static LoggingEvent digestOf(String loggerName, Runnable call) {
        LogCapture capture = new LogCapture(loggerName);
        try {
            call.run();
        } finally {
            capture.close();
        }
        // Requires exactly one event on that logger, so a call that logged twice, or logged to
        // another logger, fails here.
        assertEquals(1, capture.events.size());
        return capture.events.get(0);
    }

    private static void assertDigest(String pattern, Level level, LoggingEvent event) {
        assertEquals(level, event.getLevel());
        assertTrue(event.getRenderedMessage(), event.getRenderedMessage().matches(pattern));
    }

    @Test
    public void eachCallWritesOneDigestLineToItsServiceTypeLogger() {
        final OrderService orders = InterceptorTests.proxy(new OrderService(), new ServiceDigestInteceptor());
        // SERVICE type logs to SYS-BIZ-SERVICE-DIGEST at INFO with flag Y for this successful
        // Result. The system name is upper-cased and the returned Result appears through its
        // toString.
        assertDigest("\\[order\\(SHOP,ServiceDigestInteceptorTest\\.OrderService\\.create,Y,\\d+ms\\)\\(apple\\)"
                + "\\(Result\\[code=0000,message=.*,data=apple\\]\\)\\]", Level.INFO,
                digestOf("SYS-BIZ-SERVICE-DIGEST", () -> orders.create("apple")));

        final PayClient pay = InterceptorTests.proxy(new PayClient(), new ServiceDigestInteceptor());
        // SAL type goes to SYS-INTEGRATION-DIGEST at the annotation's ERROR level. pay returns
        // false for amount 0, so the flag is N. The line has no result group and nothing before
        // the opening parenthesis, because no bizKey is set.
        assertDigest("\\[\\(BANK,ServiceDigestInteceptorTest\\.PayClient\\.pay,N,\\d+ms\\)\\(p1,0\\)\\]", Level.ERROR,
                digestOf("SYS-INTEGRATION-DIGEST", () -> pay.pay("p1", 0)));

        final AuditService audit = InterceptorTests.proxy(new AuditService(), new ServiceDigestInteceptor());
        // With neither bizKey nor systemName, the system shows as -, the flag is OK, and only a
        // single (-) group follows.
        assertDigest("\\[\\(-,ServiceDigestInteceptorTest\\.AuditService\\.audit,OK,\\d+ms\\)\\(-\\)\\]", Level.INFO,
                digestOf("SYS-SERVICE-DIGEST", audit::audit));
    }

    @Test
    public void eachMethodIsLoggedByItsOwnAnnotation() {
        final ReportService reports = InterceptorTests.proxy(new ReportService(), new ServiceDigestInteceptor());
        // Two methods of one class with different service types log to different loggers, each
        // line headed by its own bizKey.
        assertTrue(digestOf("SYS-BIZ-SERVICE-DIGEST", reports::daily).getRenderedMessage().startsWith("[daily("));
        assertTrue(digestOf("SYS-INTEGRATION-DIGEST", reports::export).getRenderedMessage().startsWith("[export("));
    }

    @Test
    public void throwingCallLogsAWarnWithFlagEAndStillThrows() {
        final OrderService orders = InterceptorTests.proxy(new OrderService(), new ServiceDigestInteceptor());
        // Catching inside the runnable lets digestOf still collect the event, while fail proves
        // the exception propagated through the proxy.
        LoggingEvent event = digestOf("SYS-BIZ-SERVICE-DIGEST", () -> {
            try {
                orders.create(null);
                fail();
            } catch (IllegalStateException expected) {
            }
        });
        // A throw gives flag E at WARN level. The null argument and the missing result both print
        // as NULL.
        assertDigest("\\[order\\(SHOP,ServiceDigestInteceptorTest\\.OrderService\\.create,E,\\d+ms\\)\\(NULL\\)\\(NULL\\)\\]",
                Level.WARN, event);
    }

    @Test
    public void unannotatedTargetLogsAsServiceWithSystemNameFromPackage() {
        final InterceptorTests.PlainService plain = InterceptorTests.proxy(new InterceptorTests.PlainService(), new ServiceDigestInteceptor());
        // Even with no annotation, the call produces a SERVICE-type digest with system name CORE,
        // showing both the argument and the returned string.
        LoggingEvent event = digestOf("SYS-BIZ-SERVICE-DIGEST", () -> plain.echo("hi"));
        assertDigest(".*\\(CORE,InterceptorTests\\.PlainService\\.echo,OK,\\d+ms\\)\\(hi\\)\\(hi\\)\\]",
                Level.INFO, event);
    }
}
