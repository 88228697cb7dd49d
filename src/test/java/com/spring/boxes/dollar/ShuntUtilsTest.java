/*
 * Pins ShuntUtils switches. As these asserts read it, a config holds a modulus, tail ranges, a
 * white list and a black list, separated by semicolons.
 */
package com.spring.boxes.dollar;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

class ShuntUtilsTest {

    @Test
    void tailRangesWhiteAndBlackLists() {
        // Modulus 10 with tails 0 to 2 and 5, white list 1234, black list 1231.
        String config = "10;0-2,5;1234;1231";
        // 12 mod 10 is 2, inside 0-2.
        assertTrue(ShuntUtils.isOnFor(config, 12));
        assertTrue(ShuntUtils.isOnFor(config, 25));
        // 14 mod 10 is 4, in no range.
        assertFalse(ShuntUtils.isOnFor(config, 14));
        // 1234 mod 10 is 4, yet the white list turns it on.
        assertTrue(ShuntUtils.isOnFor(config, 1234));
        // 1231 mod 10 is 1, inside 0-2, yet the black list turns it off.
        assertFalse(ShuntUtils.isOnFor(config, 1231));
        // Empty list sections are accepted and add no overrides.
        assertTrue(ShuntUtils.isOnFor("10;0-9;;", 1231));
        assertFalse(ShuntUtils.isOnFor("10;0-9;;1231", 1231));
    }

    @Test
    void halfBlankAndInvalidConfigs() {
        assertTrue(ShuntUtils.isOnHalf(149));
        assertFalse(ShuntUtils.isOnHalf(150));
        assertFalse(ShuntUtils.isOnFor(" ", 1));
        // A range whose start is above its end is refused.
        assertThrows(IllegalArgumentException.class, () -> ShuntUtils.isOnFor("10;5-3", 4));
    }
}
