/*
 * Pins forceInsert, which places forced ids at given indexes and keeps all other ids in their
 * original order.
 */
package com.spring.boxes.dollar;

import com.google.common.collect.ImmutableMap;

import java.util.Arrays;
import java.util.Map;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;

class ForceUtilsTest {

    private final Map<Integer, Long> force = ImmutableMap.of(1, 100L, 5, 200L);

    @Test
    void forcedIdsTakeTheirIndexesAndTheOthersKeepTheirOrder() {
        // The list is shorter than the forced indexes, so the forced ids are appended in index
        // order; 200 lands at position 2, not 5.
        assertEquals(Arrays.asList(0L, 100L, 200L), ForceUtils.forceInsert(Arrays.asList(0L), force));
        // 100 takes index 1 and 200 takes index 5, and ids 1 to 6 shift right around them.
        assertEquals(Arrays.asList(0L, 100L, 1L, 2L, 3L, 200L, 4L, 5L, 6L),
                ForceUtils.forceInsert(Arrays.asList(0L, 1L, 2L, 3L, 4L, 5L, 6L), force));
    }
}
