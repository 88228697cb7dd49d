/*
 * Checks Base62 encoding of longs, where negatives get a leading minus, by exact digits and by
 * encode-decode round trips, and checks which strings count as Base62 text.
 */
package com.spring.boxes.dollar.support.cryptor;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

class Base62Test {

    @Test
    void roundTripsEverySign() {
        // 62 is one times 62 plus zero, hence the digits 10.
        assertEquals("10", Base62.toBase62(62));
        assertEquals("-10", Base62.toBase62(-62));
        // Long.MIN_VALUE is included since its magnitude has no positive long counterpart.
        for (long val : new long[]{0L, 61L, 987654321L, -5L, Long.MAX_VALUE, Long.MIN_VALUE}) {
            assertEquals(val, Base62.toLongVal(Base62.toBase62(val)));
        }
    }

    @Test
    void recognisesBase62Text() {
        assertTrue(Base62.isNumberBase62("-aZ09"));
        assertFalse(Base62.isNumberBase62("a_b"));
    }
}
