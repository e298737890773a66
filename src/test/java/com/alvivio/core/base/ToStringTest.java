/*
 * Checks that a ToString subclass prints its nested class name and its instance fields in
 * declaration order, leaving out the static serialVersionUID.
 */
package com.alvivio.core.base;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class ToStringTest {

    static class Order extends ToString {
        private static final long serialVersionUID = 1L;
        private final String id = "o-1";
        private final int amount = 3;
    }

    @Test
    public void subclassPrintsItsFields() {
        assertEquals("ToStringTest.Order[id=o-1,amount=3]", new Order().toString());
    }
}
