/*
 * Checks that JavaStringCompiler compiles Java source held in a string into class bytes keyed by
 * class name, loads a class from those bytes, and fails on source that does not compile.
 */
package com.spring.boxes.dollar.support.runner;

import java.util.Map;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

class JavaStringCompilerTest {

    private final JavaStringCompiler compiler = new JavaStringCompiler();

    @Test
    void compilesLoadsAndCallsAClassFromAString() throws Exception {
        String source = "package demo; public class Greeter { public String hi(String n) { return \"hi \" + n; } }";
        Map<String, byte[]> bytes = compiler.compile("demo.Greeter", source);
        Class<?> clazz = compiler.loadClass("demo.Greeter", bytes);
        assertEquals("hi ann", clazz.getMethod("hi", String.class).invoke(clazz.getDeclaredConstructor().newInstance(), "ann"));
        // One top-level class with no nested classes yields exactly one entry.
        assertEquals(1, compiler.compile("demo.Other", "package demo; class Other {}").size());
    }

    @Test
    void brokenSourceRaisesTheCompileError() {
        // An unclosed class body raises a RuntimeException.
        assertThrows(RuntimeException.class, () -> compiler.compile("demo.Bad", "package demo; class Bad {"));
    }
}
