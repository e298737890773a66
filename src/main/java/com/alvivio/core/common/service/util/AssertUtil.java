/*
 * Guard helpers that throw BaseRuntimeException when an argument check fails, so callers can
 * validate an input in one line. Null, empty and blank checks raise the NULL_ARGUMENT code, while
 * type and boolean checks raise ILLEGAL_ARGUMENT. Each check has two forms: one without a message
 * and one that passes the caller's message to the exception.
 */
package com.alvivio.core.common.service.util;

import com.alvivio.common.enums.CommonCodeEnum;
import com.alvivio.common.exception.BaseRuntimeException;
import com.alvivio.core.lang.StringUtils;

import java.util.Collection;
import java.util.Map;

import org.springframework.util.CollectionUtils;

public class AssertUtil {

	/**
	 * 断言是否为空
	 * */
	public static void notNull(Object object) {
		if (object == null) {
			throw new BaseRuntimeException(CommonCodeEnum.NULL_ARGUMENT);
		}
	}

	/**
	 * 断言是否为空
	 * */
	public static void notNull(Object object, String message) {
		if (object == null) {
			throw new BaseRuntimeException(CommonCodeEnum.NULL_ARGUMENT, message);
		}
	}

	/**
	 * 断言是否为空
	 * */
	public static void notEmpty(Collection collection) {
		// Spring's CollectionUtils.isEmpty treats a null collection and a zero-size one alike, so
		// both throw here.
		if (CollectionUtils.isEmpty(collection)) {
			throw new BaseRuntimeException(CommonCodeEnum.NULL_ARGUMENT);
		}
	}

	/**
	 * 断言是否为空
	 * */
	public static void notEmpty(Collection collection, String message) {
		if (CollectionUtils.isEmpty(collection)) {
			throw new BaseRuntimeException(CommonCodeEnum.NULL_ARGUMENT, message);
		}
	}

	/**
	 * 断言是否为空
	 * */
	public static void notEmpty(Map map) {
		// The map checks follow the same rule: a null map or one with no entries fails.
		if (CollectionUtils.isEmpty(map)) {
			throw new BaseRuntimeException(CommonCodeEnum.NULL_ARGUMENT);
		}
	}

	/**
	 * 断言是否为空
	 * */
	public static void notEmpty(Map map, String message) {
		if (CollectionUtils.isEmpty(map)) {
			throw new BaseRuntimeException(CommonCodeEnum.NULL_ARGUMENT, message);
		}
	}

	/**
	 * 断言是否为空
	 * */
	public static void notBlank(String text) {
		// The project's StringUtils.isBlank decides whether whitespace-only text counts as blank.
		if (StringUtils.isBlank(text)) {
			throw new BaseRuntimeException(CommonCodeEnum.NULL_ARGUMENT);
		}
	}

	/**
	 * 断言是否为空
	 * */
	public static void notBlank(String text, String message) {
		if (StringUtils.isBlank(text)) {
			throw new BaseRuntimeException(CommonCodeEnum.NULL_ARGUMENT, message);
		}
	}

	/**
	 * 断言实例类型
	 * */
	@SuppressWarnings("rawtypes")
	public static void isInstanceOf(Class type, Object obj) {
		// A null type would throw NullPointerException at isInstance, so it is reported as
		// NULL_ARGUMENT first. A null obj passes this line and then fails the instance test,
		// because isInstance returns false for null.
		notNull(type);
		if (!type.isInstance(obj)) {
			throw new BaseRuntimeException(CommonCodeEnum.ILLEGAL_ARGUMENT);
		}
	}

	/**
	 * 断言实例类型
	 * */
	@SuppressWarnings("rawtypes")
	public static void isInstanceOf(Class type, Object obj, String message) {
		notNull(type);
		if (!type.isInstance(obj)) {
			throw new BaseRuntimeException(CommonCodeEnum.ILLEGAL_ARGUMENT, message);
		}
	}

	/**
	 * 断言表达式为真
	 * */
	public static void state(boolean expression) {
		if (!expression) {
			throw new BaseRuntimeException(CommonCodeEnum.ILLEGAL_ARGUMENT);
		}
	}

	/**
	 * 断言表达式为真
	 * */
	public static void state(boolean expression, String message) {
		if (!expression) {
			throw new BaseRuntimeException(CommonCodeEnum.ILLEGAL_ARGUMENT, message);
		}
	}

}
