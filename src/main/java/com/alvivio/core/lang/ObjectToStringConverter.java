/*
 * Adapts ObjectUtils.toString to the ToStringConverter interface for any type.
 */
package com.alvivio.core.lang;

public class ObjectToStringConverter<T> implements ToStringConverter<T> {

	@Override
	public String convert(T t) {
		return ObjectUtils.toString(t);
	}

}
