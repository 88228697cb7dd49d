/*
 * Builds a small forest from nodes given in scrambled order and checks that TreeFunction.tree
 * returns only the roots, each with its children attached through getSubList.
 */
package com.spring.boxes.dollar.support;

import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

class TreeFunctionTest {

    static class Node extends TreeHandler<Node> {
        final String id;
        final String pid;

        Node(String id, String pid) {
            this.id = id;
            this.pid = pid;
        }

        public boolean isTreeRoot() {
            return pid == null;
        }

        public String getTreeId() {
            return id;
        }

        public String getTreeParentId() {
            return pid;
        }
    }

    @Test
    void rootsCarryTheirNestedChildren() {
        Node a = new Node("a", null), b = new Node("b", null), a1 = new Node("a1", "a"), a11 = new Node("a11", "a1"), a2 = new Node("a2", "a");
        // In this input, children come before their parents, so linking does not need parents
        // first; roots keep their input order, b before a.
        List<Node> roots = TreeFunction.tree(Arrays.asList(a11, a1, b, a, a2));
        assertEquals(Arrays.asList(b, a), roots);
        assertEquals(Arrays.asList(a1, a2), a.getSubList());
        assertEquals(Arrays.asList(a11), a1.getSubList());
        // A leaf is left with a null sub-list, not an empty one.
        assertNull(b.getSubList());
    }
}
