/*
 * Tests ActionTemplateImpl with two kinds of action whose outcome act chooses from the parameter
 * string. A facade action is expected never to throw out of execute: its result or its failure
 * comes back in a Reponse with a code and a message. A remote action returns its raw result and
 * rethrows failures as BaseRuntimeException. Its hook calls are recorded in events so that their
 * order can be checked.
 */
package com.alvivio.core.template.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import com.alvivio.common.enums.CommonCodeEnum;
import com.alvivio.common.exception.BaseRuntimeException;
import com.alvivio.common.reponse.Reponse;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class ActionTemplateImplTest {

    /**
     * Built directly, with no Spring context.
     */
    private final ActionTemplateImpl actionTemplate = new ActionTemplateImpl();

    /**
     * JUnit makes a new instance for each test, so the list starts empty in each one.
     */
    private final List<String> events = new ArrayList<String>();

    /** 按参数决定行为：参数等于阶段名时抛业务异常，"boom"在执行阶段抛系统异常，其余正常返回 */
    private static void act(String params, String stage) {
        if (stage.equals(params)) {
            throw new BaseRuntimeException(CommonCodeEnum.ILLEGAL_ARGUMENT, stage + " failed");
        }
        if ("boom".equals(params) && "biz".equals(stage)) {
            throw new IllegalStateException("boom");
        }
    }

    private AbstractFacadeAction<String, String> facade(String params) {
        return new AbstractFacadeAction<String, String>("facade", params) {
            public void checkParams(String p) {
                act(p, "check");
            }

            public String doAction(String p) {
                act(p, "biz");
                return p + "-done";
            }
        };
    }

    private AbstractCallRemoteAction<String, String> remote(String params) {
        return new AbstractCallRemoteAction<String, String>("remote", params) {
            // With nothing to check, every remote case reaches doAction.
            public void checkParams(String p) {
            }

            public String doAction(String p) {
                act(p, "biz");
                return p + "-done";
            }

            public void onSuccess() { events.add("success"); }

            public void onError() { events.add("error"); }

            public void onException() { events.add("exception"); }

            public void onFinally() { events.add("finally"); }
        };
    }

    @Test
    public void facadeActionResultComesBackInReponse() {
        Reponse<String> reponse = actionTemplate.execute(facade("ok"));
        assertEquals(CommonCodeEnum.SUCCESS.getCode(), reponse.getCode());
        assertEquals("ok-done", reponse.getData());
    }

    @Test
    public void facadeActionFailuresBecomeTheirCodes() {
        Reponse<String> check = actionTemplate.execute(facade("check"));
        assertEquals(CommonCodeEnum.ILLEGAL_ARGUMENT.getCode(), check.getCode());
        assertEquals("check failed", check.getMessage());

        Reponse<String> biz = actionTemplate.execute(facade("biz"));
        assertEquals("biz failed", biz.getMessage());

        // An exception that is not a BaseRuntimeException is expected to become SYSTEM_ERROR.
        Reponse<String> boom = actionTemplate.execute(facade("boom"));
        assertEquals(CommonCodeEnum.SYSTEM_ERROR.getCode(), boom.getCode());
    }

    @Test
    public void remoteActionReturnsItsResultAfterOnSuccess() {
        assertEquals("ok-done", actionTemplate.execute(remote("ok")));
        // On success, onSuccess runs and then onFinally, and neither onError nor onException runs.
        assertEquals(Arrays.asList("success", "finally"), events);
    }

    @Test
    public void remoteActionFailuresAreRethrown() {
        try {
            actionTemplate.execute(remote("biz"));
            fail();
        } catch (BaseRuntimeException e) {
            assertEquals("biz failed", e.getMessage());
        }
        assertEquals(Arrays.asList("error", "finally"), events);

        // Cleared so that the second case's hooks are checked apart from the first case's.
        events.clear();
        try {
            actionTemplate.execute(remote("boom"));
            fail();
        } catch (BaseRuntimeException e) {
            // Here the IllegalStateException is expected to be wrapped with REMOTE_CALL_ERROR. The
            // business failure above is rethrown with its own message instead.
            assertSame(CommonCodeEnum.REMOTE_CALL_ERROR, e.getErrorEnum());
        }
        assertEquals(Arrays.asList("exception", "finally"), events);
    }
}
