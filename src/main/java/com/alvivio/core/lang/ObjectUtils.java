package com.alvivio.core.lang;

/**
 * 对象工具，沿用commons-lang的实现
 */
public class ObjectUtils extends org.apache.commons.lang.ObjectUtils {
}
