package com.alvivio.core.lang;

/**
 * 类工具，沿用commons-lang的实现
 */
public class ClassUtils extends org.apache.commons.lang.ClassUtils {
}
