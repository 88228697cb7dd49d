/*
 * Pins the random string and list helpers by length, character set and membership, since the exact
 * values vary from run to run.
 */
package com.spring.boxes.dollar;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

class RandUtilsTest {

    private final List<Integer> list = Arrays.asList(1, 2, 3, 4, 5, 6);

    @Test
    void alphanumericHasTheSizeAndOnlyLettersAndDigits() {
        String s = RandUtils.randomAlphanumeric(64);
        assertEquals(64, s.length());
        assertTrue(StringUtils.isAlphanumeric(s), s);
    }

    @Test
    void randomListsKeepTheSizeOrPickWithoutRepeats() {
        // Without a count, the result has the source's size and draws only from the source.
        List<Integer> same = RandUtils.randomList(list);
        assertEquals(list.size(), same.size());
        assertTrue(list.containsAll(same));
        List<Integer> picked = RandUtils.randomList(list, 4);
        // Four distinct values in the set show that the four picks do not repeat; this works only
        // because the source has no duplicates.
        assertEquals(4, new HashSet<>(picked).size());
        assertTrue(list.containsAll(picked));
    }
}
