/*
 * Pins the MoreStream helpers for lists, maps, suppliers, checks and futures. Most list cases use
 * [3, 1, 3, 2], which repeats a value. The cases cover null and empty input, kept order and
 * duplicate handling. They also cover how a future's failure is reported: as a default value,
 * through a handler callback, or as an unchecked timeout or execution exception.
 */
package com.spring.boxes.dollar.support;

import com.google.common.collect.ImmutableMap;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.google.common.util.concurrent.UncheckedExecutionException;
import com.google.common.util.concurrent.UncheckedTimeoutException;

import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Consumer;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

class MoreStreamTest {

    private final List<Integer> list = Arrays.asList(3, 1, 3, 2);

    @Test
    void listHelpers() {
        assertEquals(3, MoreStream.getFirst(list));
        assertEquals(2, MoreStream.getLast(list));
        // An empty list gives null instead of throwing.
        assertNull(MoreStream.getLast(Collections.emptyList()));
        assertEquals(Arrays.asList(3, 1), MoreStream.limit(list, 2));
        // Duplicates are removed and first occurrences keep their order.
        assertEquals(Arrays.asList(3, 1, 2), MoreStream.distinct(list));
        // A null collection among the inputs is skipped, and the others are joined in order.
        assertEquals(Arrays.asList(3, 1, 3, 2, 9), MoreStream.listMerge(list, null, Collections.singleton(9)));
        assertEquals(Arrays.asList("3", "1", "3", "2"), MoreStream.toList(list, String::valueOf));
        // The repeated key 3 is tolerated, and the map holds one entry per key.
        assertEquals(ImmutableMap.of(3, "3", 1, "1", 2, "2"), MoreStream.toMap(list, x -> x, String::valueOf));
        // A null element can be searched for.
        assertTrue(MoreStream.contains(new String[]{"a", null}, null));
        // A null array contains nothing.
        assertFalse(MoreStream.contains(null, "a"));
        // Batches of 3, with the remainder in a shorter last batch.
        assertEquals(Arrays.asList(Arrays.asList(3, 1, 3), Arrays.asList(2)),
                MoreStream.partition(list.stream(), 3).collect(Collectors.toList()));
    }

    @Test
    void mapHelpers() {
        Map<String, List<Integer>> target = Maps.newHashMap(ImmutableMap.of("a", Lists.newArrayList(1)));
        // An existing key's list is appended to, so "a" becomes [1, 2]; a new key such as "b" is
        // added.
        MoreStream.keyMerged(target, ImmutableMap.of("a", Arrays.asList(2), "b", Arrays.asList(3)));
        assertEquals(ImmutableMap.of("a", Arrays.asList(1, 2), "b", Arrays.asList(3)), target);
        // Arguments alternate between key and value.
        assertEquals(ImmutableMap.of("k1", 1, "k2", 2), MoreStream.ofConcurrentHashMap("k1", 1, "k2", 2));
        // An odd argument count, which leaves a key without a value, is refused.
        assertThrows(IllegalArgumentException.class, () -> MoreStream.ofConcurrentHashMap("k1"));
    }

    @Test
    void suppliersAndChecks() {
        // The mapper is applied to the supplied value: "four" has length 4.
        assertEquals(4, MoreStream.<String, Integer>supplyOne(() -> "four", String::length));
        // A null supplied value gives null; the mapper is not applied, since String::length on
        // null would throw.
        assertNull(MoreStream.<String, Integer>supplyOne(() -> null, String::length));
        assertEquals(Arrays.asList(1, 2), MoreStream.<String, Integer>supplyList(() -> Arrays.asList("a", "bb"), String::length));
        // A true condition throws nothing.
        MoreStream.checkWithThrow(true, IllegalStateException::new);
        IllegalStateException e = assertThrows(IllegalStateException.class,
                () -> MoreStream.checkWithThrow(false, IllegalStateException::new, "bad %s", 7));
        // The message is the format string filled in with the arguments.
        assertEquals("bad 7", e.getMessage());
    }

    @Test
    void futuresWithDefaultsAndTimeOuts() {
        CompletableFuture<Integer> failed = new CompletableFuture<>();
        failed.completeExceptionally(new IllegalStateException("x"));
        // A failed future gives the supplied default.
        assertEquals(-1, MoreStream.getFuture(failed, -1));
        AtomicReference<Throwable> seen = new AtomicReference<>();
        Consumer<Throwable> handler = seen::set;
        // With a handler, the failure is passed to it and null is returned.
        assertNull(MoreStream.getFuture(failed, handler));
        // The handler sees the original IllegalStateException.
        assertTrue(seen.get() instanceof IllegalStateException);
        CompletableFuture<Integer> done = CompletableFuture.completedFuture(5);
        assertEquals(5, MoreStream.getFuture(done, Duration.ofSeconds(1)));
        // A future that never completes times out after 10 ms as UncheckedTimeoutException.
        assertThrows(UncheckedTimeoutException.class,
                () -> MoreStream.getFuture(new CompletableFuture<Integer>(), 10, TimeUnit.MILLISECONDS));
        // The Duration variant does not fall back to a default; a failed future raises
        // UncheckedExecutionException.
        assertThrows(UncheckedExecutionException.class, () -> MoreStream.getFuture(failed, Duration.ofSeconds(1)));
    }
}
