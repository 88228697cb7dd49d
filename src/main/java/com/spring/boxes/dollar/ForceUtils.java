/*
 * Merges a list of ids with a map of forced positions. Each forced value goes to its own index,
 * and the other slots are filled with the original elements in their order. Slots with no element
 * left are filled with null and stripped at the end.
 */
package com.spring.boxes.dollar;

import com.google.common.collect.ImmutableMap;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;

import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.collections4.ListUtils;

/**
 * 按指定下标将元素强制插入列表
 */
public class ForceUtils {

    /**
     * 将列表转换为 下标->元素 的映射
     */
    private static Map<Integer, Long> toIndexMap(List<Long> list) {
        Map<Integer, Long> map = Maps.newHashMap();
        if (CollectionUtils.isEmpty(list)) {
            return map;
        }
        for (int i = 0; i < list.size(); i++) {
            map.put(i, list.get(i));
        }
        return map;
    }

    public static List<Long> forceInsert(List<Long> list, Map<Integer, Long> force) {
        Map<Integer, Long> origin = toIndexMap(list);
        // The highest index on either side sets how many slots the first loop fills. An empty list
        // or an empty force map contributes 0, so at least one slot is always visited.
        int lMax = origin.keySet().stream().max(Integer::compareTo).orElse(0);
        int rMax = force.keySet().stream().max(Integer::compareTo).orElse(0);
        int length = Math.max(lMax, rMax) + 1;
        int lIdx = 0;
        List<Long> target = Lists.newArrayListWithCapacity(length);
        for (int i = 0; i < length; i++) {
            if (force.containsKey(i)) {
                target.add(i, force.get(i));
            } else {
                // When the original list runs out, origin.get returns null for the slot, and those
                // nulls are removed at the end. Example: list [0] with force {1:100, 5:200} fills
                // [0,100,null,null,null,200] and returns [0,100,200].
                target.add(i, origin.get(lIdx++));
            }
        }
        // Appends the original elements left over after the highest forced index, keeping their
        // order.
        while (lIdx < list.size()) {
            target.add(origin.get(lIdx++));
        }

        return ListUtils.emptyIfNull(target).stream().filter(Objects::nonNull).collect(Collectors.toList());
    }

    /**
     * Prints the merge for a sample forced map while the list grows from zero to fourteen
     * elements.
     */
    public static void main(String[] args) {

        Map<Integer, Long> force = ImmutableMap.of(1, 100L, 5, 200L, 7, 300L);
        List<Long> remain = Lists.newArrayList();

        for (int i = 0; i < 15; i++) {
            System.out.println(forceInsert(remain, force));
            remain.add((long) i);
        }

    }
}
