/*
 * Turns a flat list of nodes into a forest. Roots are picked out first, then each node is attached
 * under the node whose id equals its parent id, recursively, and only the roots are returned.
 */
package com.spring.boxes.dollar.support;

import com.google.common.collect.Lists;

import java.util.List;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;

public final class TreeFunction {

    public static <T extends TreeHandler> List<T> tree(List<T> list) {
        if (CollectionUtils.isEmpty(list)) {
            return Lists.newArrayList();
        }
        List<T> trees = Lists.newArrayList();
        list.stream().filter(x -> x.isTreeRoot()).forEach(x -> trees.add(x));

        for (T t : trees) {
            TreeFunction.tree(list, t);
        }
        return trees;
    }

    /**
     * Scans the whole list for children of t on every call, so building costs one full pass per
     * node. A node gets a sublist only when it has at least one child, so leaves keep their
     * previous sublist, which is null by default.
     */
    private static <T extends TreeHandler> void tree(List<T> list, T t) {
        String pid = t.getTreeId();
        List<T> data = Lists.newArrayList();
        list.stream().filter(x -> StringUtils.isNotBlank(x.getTreeParentId()) && pid.equals(x.getTreeParentId()))
                .forEach(x -> {
                    data.add(x);
                    tree(list, x);
                });
        if (!data.isEmpty()) {
            t.setSubList(data);
        }
    }

    private TreeFunction() {
        throw new UnsupportedOperationException("This is a utility class and cannot be instantiated");
    }
}
