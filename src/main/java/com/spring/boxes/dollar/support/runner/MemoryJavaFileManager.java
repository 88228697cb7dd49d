/*
 * Lets the system compiler read sources from strings and write class files into memory.
 * makeStringSource wraps source text as a compilation unit. getJavaFileForOutput hands the
 * compiler a stream that, on close, stores its bytes under the class name. All other requests go
 * to the wrapped file manager. After compilation, getClassBytes supplies the map that a
 * MemoryClassLoader defines classes from.
 */
package com.spring.boxes.dollar.support.runner;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.net.URI;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.tools.FileObject;
import javax.tools.ForwardingJavaFileManager;
import javax.tools.JavaFileManager;
import javax.tools.JavaFileObject;
import javax.tools.SimpleJavaFileObject;

/**
 * 内存文件管理器: 源码来自字符串, 编译产出的类字节保存在内存中, 以类名为键
 */
public class MemoryJavaFileManager extends ForwardingJavaFileManager<JavaFileManager> {

    /**
     * Filled only when an output stream is closed; a later write for the same name replaces the
     * earlier bytes.
     */
    private final Map<String, byte[]> classBytes = new ConcurrentHashMap<>();

    public MemoryJavaFileManager(JavaFileManager fileManager) {
        super(fileManager);
    }

    public Map<String, byte[]> getClassBytes() {
        // Returns the live map, not a copy, so later compilations through this manager show up in
        // it.
        return classBytes;
    }

    public JavaFileObject makeStringSource(String className, String source) {
        return new SimpleJavaFileObject(toUri(className, JavaFileObject.Kind.SOURCE), JavaFileObject.Kind.SOURCE) {
            @Override
            public CharSequence getCharContent(boolean ignoreEncodingErrors) {
                return source;
            }
        };
    }

    @Override
    public JavaFileObject getJavaFileForOutput(Location location, String className, JavaFileObject.Kind kind,
                                               FileObject sibling) {
        return new SimpleJavaFileObject(toUri(className, kind), kind) {
            @Override
            public OutputStream openOutputStream() {
                return new ByteArrayOutputStream() {
                    @Override
                    public void close() {
                        // Bytes are recorded only on close, so output the compiler never closes is
                        // lost. Location and sibling are ignored, so outputs for every location
                        // share one map.
                        classBytes.put(className, toByteArray());
                    }
                };
            }
        };
    }

    private static URI toUri(String className, JavaFileObject.Kind kind) {
        // Dots become slashes so the URI path follows a package layout.
        return URI.create("string:///" + className.replace('.', '/') + kind.extension);
    }
}
