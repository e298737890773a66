/*
 * Checks each AssertUtil assertion both ways. A failing input must throw a BaseRuntimeException
 * carrying a specific CommonCodeEnum, and a passing input must throw nothing. Null, empty and
 * blank checks map to NULL_ARGUMENT; type and state checks map to ILLEGAL_ARGUMENT. When a message
 * argument is given, it replaces the enum's description.
 */
package com.alvivio.core.common.service.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.alvivio.common.enums.CommonCodeEnum;
import com.alvivio.common.exception.BaseRuntimeException;

import java.util.Collections;

import org.junit.Test;

public class AssertUtilTest {

	/**
	 * A null message means the exception text must equal the enum's Chinese description. fail sits
	 * inside the try, but its AssertionError is not a BaseRuntimeException, so it escapes the
	 * catch and fails the test.
	 */
	private static void assertFails(CommonCodeEnum codeEnum, String message, Runnable assertion) {
		try {
			assertion.run();
			fail("expected " + codeEnum);
		} catch (BaseRuntimeException e) {
			assertEquals(codeEnum, e.getErrorEnum());
			assertEquals(message == null ? codeEnum.getMessageCN() : message, e.getMessage());
		}
	}

	@Test
	public void failingAssertionsThrowTheirCode() {
		assertFails(CommonCodeEnum.NULL_ARGUMENT, null, () -> AssertUtil.notNull(null));
		assertFails(CommonCodeEnum.NULL_ARGUMENT, "m1", () -> AssertUtil.notNull(null, "m1"));
		assertFails(CommonCodeEnum.NULL_ARGUMENT, null, () -> AssertUtil.notEmpty(Collections.emptyList()));
		// The cast selects the collection overload for a null argument.
		assertFails(CommonCodeEnum.NULL_ARGUMENT, "m2", () -> AssertUtil.notEmpty((java.util.List<?>) null, "m2"));
		assertFails(CommonCodeEnum.NULL_ARGUMENT, null, () -> AssertUtil.notEmpty(Collections.emptyMap()));
		assertFails(CommonCodeEnum.NULL_ARGUMENT, "m3", () -> AssertUtil.notEmpty(Collections.emptyMap(), "m3"));
		assertFails(CommonCodeEnum.NULL_ARGUMENT, null, () -> AssertUtil.notBlank(" "));
		assertFails(CommonCodeEnum.NULL_ARGUMENT, "m4", () -> AssertUtil.notBlank(null, "m4"));
		assertFails(CommonCodeEnum.ILLEGAL_ARGUMENT, null, () -> AssertUtil.isInstanceOf(Integer.class, "1"));
		// A null object fails the type check with ILLEGAL_ARGUMENT rather than NULL_ARGUMENT.
		assertFails(CommonCodeEnum.ILLEGAL_ARGUMENT, "m5", () -> AssertUtil.isInstanceOf(Integer.class, null, "m5"));
		// A null type yields NULL_ARGUMENT even though the object is present.
		assertFails(CommonCodeEnum.NULL_ARGUMENT, null, () -> AssertUtil.isInstanceOf(null, "1"));
		assertFails(CommonCodeEnum.ILLEGAL_ARGUMENT, null, () -> AssertUtil.state(false));
		assertFails(CommonCodeEnum.ILLEGAL_ARGUMENT, "m6", () -> AssertUtil.state(false, "m6"));
	}

	@Test
	public void holdingAssertionsThrowNothing() {
		AssertUtil.notNull("x");
		AssertUtil.notNull("x", "m");
		AssertUtil.notEmpty(Collections.singletonList("x"));
		AssertUtil.notEmpty(Collections.singletonList("x"), "m");
		AssertUtil.notEmpty(Collections.singletonMap("k", "v"));
		AssertUtil.notEmpty(Collections.singletonMap("k", "v"), "m");
		AssertUtil.notBlank("x");
		AssertUtil.notBlank("x", "m");
		AssertUtil.isInstanceOf(String.class, "x");
		AssertUtil.isInstanceOf(String.class, "x", "m");
		AssertUtil.state(true);
		AssertUtil.state(true, "m");
	}
}
