/*
 * Class loader that defines classes from a map of names to class bytes. Lookups go to the parent
 * first, the loader of this class, so a name that already exists there is never taken from the
 * map.
 */
package com.spring.boxes.dollar.support.runner;

import java.net.URL;
import java.net.URLClassLoader;
import java.util.Map;

/**
 * 从内存中的类字节定义类
 */
public class MemoryClassLoader extends URLClassLoader {

    private final Map<String, byte[]> classBytes;

    public MemoryClassLoader(Map<String, byte[]> classBytes) {
        super(new URL[0], MemoryClassLoader.class.getClassLoader());
        this.classBytes = classBytes;
    }

    @Override
    protected Class<?> findClass(String name) throws ClassNotFoundException {
        // The map is checked only after the parent loader has failed to find the name.
        byte[] bytes = classBytes.get(name);
        if (bytes == null) {
            // With no URLs, the superclass lookup throws ClassNotFoundException.
            return super.findClass(name);
        }
        // loadClass checks for already loaded classes first, so each name normally reaches
        // defineClass once; a second define of the same name would raise LinkageError.
        return defineClass(name, bytes, 0, bytes.length);
    }
}
