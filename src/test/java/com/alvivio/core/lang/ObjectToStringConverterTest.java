/*
 * Checks that the converter turns null into an empty string and any other value into its toString,
 * as 42 into "42".
 */
package com.alvivio.core.lang;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class ObjectToStringConverterTest {

	@Test
	public void nullBecomesEmptyAndOthersTheirToString() {
		ObjectToStringConverter<Object> converter = new ObjectToStringConverter<Object>();
		assertEquals("", converter.convert(null));
		assertEquals("42", converter.convert(42));
	}
}
