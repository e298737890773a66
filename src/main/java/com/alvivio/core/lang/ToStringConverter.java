/*
 * Contract for turning a value of type T into a String.
 */
package com.alvivio.core.lang;

/**
 * 对象转字符串转换器接口
 */
public interface ToStringConverter<T> {

	String convert(T t);

}
