/*
 * Extends the commons-lang StringUtils so its static helpers are reachable through this class, and
 * adds three short aliases that delegate to inherited methods.
 */
package com.alvivio.core.lang;

/**
 * 字符串工具，补充commons-lang没有的方法
 */
public class StringUtils extends org.apache.commons.lang.StringUtils {

	/**
	 * 空白字符串返回""，否则原样返回
	 */
	public static String defaultIfBlank(String str) {
		return defaultIfBlank(str, EMPTY);
	}

	/**
	 * 转大写，null返回null
	 */
	public static String toUpperCase(String str) {
		return upperCase(str);
	}

	/**
	 * 是否含有非空白字符
	 */
	public static boolean hasText(String str) {
		return isNotBlank(str);
	}
}
