/*
 * Pins HackIdUtils. Ids, including 0, negatives and both long extremes, must turn into scrambled
 * text and come back whole. Neighbouring ids must encode far apart. Typed ids must round-trip, and
 * malformed typed text must be refused.
 */
package com.spring.boxes.dollar;

import com.spring.boxes.dollar.support.cryptor.Base62;

import org.apache.commons.lang3.tuple.Pair;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

class HackIdUtilsTest {

    @Test
    void idsComeBackWholeFromScrambledText() {
        for (long id : new long[]{0L, 1L, 2L, 123456789L, 1L << 40, -7L, Long.MAX_VALUE, Long.MIN_VALUE}) {
            String encoded = HackIdUtils.encodeId(id);
            // The encoding must differ from plain Base62 of the id, even for 0.
            assertNotEquals(Base62.toBase62(id), encoded);
            assertEquals(id, HackIdUtils.decodeId(encoded));
        }
        // consecutive ids come out unalike
        long gap = Base62.toLongVal(HackIdUtils.encodeId(1001L)) - Base62.toLongVal(HackIdUtils.encodeId(1000L));
        // A gap over 1000 between the decoded values of neighbouring encodings rules out a simple
        // fixed offset.
        assertTrue(Math.abs(gap) > 1000, "gap " + gap);
        // Blank text falls back to the given default instead of throwing.
        assertEquals(42L, HackIdUtils.decodeId(" ", 42L));
    }

    @Test
    void typeIdRoundTripAndMalformedAccountsRefused() {
        assertEquals(Pair.of(3, 98765L), HackIdUtils.decodeTypeId(HackIdUtils.encodeTypeId(3, 98765L)));
        // Text with no underscore is refused, and so is text with two underscores (line below).
        assertThrows(IllegalArgumentException.class, () -> HackIdUtils.decodeTypeId("abc"));
        assertThrows(IllegalArgumentException.class, () -> HackIdUtils.decodeTypeId("a_b_c"));
    }
}
