package com.spring.boxes.dollar.support.runner;

import java.io.IOException;
import java.util.Arrays;
import java.util.Map;
import java.util.Objects;

import javax.tools.JavaCompiler;
import javax.tools.JavaFileObject;
import javax.tools.StandardJavaFileManager;
import javax.tools.ToolProvider;

/**
 * 内存编译器
 *
 */
public class JavaStringCompiler {
    /*
       ToolProvider 用于提供工具或服务
       源码编译时用，所以拿到这个工具
     */
    private JavaCompiler compiler;
    // 文件管理器，用于管理源码文件（輸入）和目標類文件（输出）。
    private StandardJavaFileManager stdManager;

    public JavaStringCompiler() {
        /*
           ToolProvider 用于获取系统Java编译器。
           getSystemJavaCompiler()
                获取当前的java编译工具
         */
        compiler = ToolProvider.getSystemJavaCompiler();
        // 诊断监听器、locale、字符集均传 null，使用默认值
        stdManager = compiler.getStandardFileManager(null, null, null);
    }

    /**
     * compile 编译失败时抛出异常，由调用者自己处理。
     * @param className       类名
     * @param sourceCodeInJava 生成的临时Java代码
     * @return java.util.Map<java.lang.String , byte [ ]>
     **/
    public Map<String, byte[]> compile(final String className, final String sourceCodeInJava)
            throws IOException {

        try (MemoryJavaFileManager manager = new MemoryJavaFileManager(stdManager)) {

            //JavaFileObject 接口表示一个java源文件、类文件、html文件等。 该接口是对java各种类文件的抽象。
            // 方法封装了源代码文件，名为className
            // 源代码是sourceCodeInJava
            JavaFileObject javaFileObject = manager.makeStringSource(className, sourceCodeInJava);
            JavaCompiler.CompilationTask task = compiler.getTask(null, manager, null, null, null,
                    Arrays.asList(javaFileObject));
            //The result may be true or false.  A false result indicates some error occurred during compilation.
            Boolean result = task.call();
            if (Objects.isNull(result) || !result) {
                throw new RuntimeException("Compilation failed.");
            }
            return manager.getClassBytes();
        }

    }

    /**
     * loadClass
     *
     * @param qualifiedClassName, 全限定类名
     * @param classBytes,         classBytes
     * @return java.lang.Class<?>
     */
    public Class<?> loadClass(String qualifiedClassName, Map<String, byte[]> classBytes)
            throws ClassNotFoundException, IOException {
        try (@SuppressWarnings("resource") MemoryClassLoader classLoader = new MemoryClassLoader(classBytes)) {
            return classLoader.loadClass(qualifiedClassName);
        }
    }
}
