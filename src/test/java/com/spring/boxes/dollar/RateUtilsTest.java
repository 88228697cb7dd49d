/*
 * Pins weighted picking in RateUtils. Entries of weight 0 are never chosen, every entry with a
 * positive weight turns up over many draws, and an empty list is refused.
 */
package com.spring.boxes.dollar;

import com.google.common.collect.Lists;
import com.google.common.collect.Sets;
import com.spring.boxes.dollar.term.RatePair;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

class RateUtilsTest {

    @Test
    void onlyWeightedItemsArePicked() {
        List<RatePair<String>> pairs = Lists.newArrayList(new RatePair<>(3, "a"), new RatePair<>(0, "zero"), new RatePair<>(2, "b"));
        Set<String> picked = new HashSet<>();
        // 200 draws make it very likely that both a (weight 3) and b (weight 2) appear.
        for (int i = 0; i < 200; i++) {
            picked.add(RateUtils.getRatePair(pairs).getValue());
            // Index 1 has weight 0, so it must never be returned.
            assertNotEquals(1, RateUtils.getRateIndex(Arrays.asList(3, 0, 2)));
            // In [0, 1] the only weighted index is 1.
            assertNotEquals(0, RateUtils.getRateIndex(Arrays.asList(0, 1)));
        }
        assertEquals(Sets.newHashSet("a", "b"), picked);
    }

    @Test
    void emptyListIsRefused() {
        // An empty list has no entry to return and raises IllegalArgumentException.
        assertThrows(IllegalArgumentException.class, () -> RateUtils.getRatePair(Collections.<RatePair<String>>emptyList()));
    }
}
