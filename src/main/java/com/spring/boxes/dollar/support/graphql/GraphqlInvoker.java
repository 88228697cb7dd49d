/*
 * Invokes a method named by a service string of the form left#right, passing the current
 * DgsDataFetchingEnvironment as its only argument. invokeWithSpringContext treats the left part as
 * a bean name. invokeWithClassName loads the left part as a class and calls the method statically,
 * or on a new instance made with the no-arg constructor. Both methods parse the string through
 * splitService, which rejects any string that does not split into exactly two parts.
 */
package com.spring.boxes.dollar.support.graphql;

import com.netflix.graphql.dgs.DgsDataFetchingEnvironment;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.lang3.ClassUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.reflect.MethodUtils;
import org.springframework.context.ApplicationContext;

/**
 * 按 @fetch 的 service 配置调用方法, 以 DgsDataFetchingEnvironment 为参数
 */
public class GraphqlInvoker {

    private static final String METHOD_SEPARATOR = "#";

    /**
     * @param service bean名#方法名
     */
    public static Object invokeWithSpringContext(ApplicationContext applicationContext, String service,
                                                 DgsDataFetchingEnvironment environment) throws ReflectiveOperationException {
        String[] names = splitService(service);
        // invokeExactMethod needs the parameter type to be exactly DgsDataFetchingEnvironment; a
        // method declared with a supertype parameter is not found, and NoSuchMethodException
        // propagates.
        return MethodUtils.invokeExactMethod(applicationContext.getBean(names[0]), names[1],
                new Object[]{environment}, new Class<?>[]{DgsDataFetchingEnvironment.class});
    }

    /**
     * @param service 包名.类名#方法名, 静态方法直接调用, 否则以无参构造的实例调用
     */
    public static Object invokeWithClassName(String service, DgsDataFetchingEnvironment environment)
            throws ReflectiveOperationException {
        String[] names = splitService(service);
        // false loads the class without initializing it; static initializers run on the first
        // static call or the first instance creation.
        Class<?> clazz = ClassUtils.getClass(names[0], false);
        // Only a public method reachable through public classes is found; anything else gives null
        // here.
        Method method = MethodUtils.getAccessibleMethod(clazz, names[1], DgsDataFetchingEnvironment.class);
        if (method == null) {
            throw new NoSuchMethodException(service);
        }
        // A fresh instance is made on every call to a non-static method. A class without an
        // accessible no-arg constructor fails with a ReflectiveOperationException.
        Object target = Modifier.isStatic(method.getModifiers()) ? null : clazz.getDeclaredConstructor().newInstance();
        // An exception thrown by the target method arrives wrapped in InvocationTargetException.
        return method.invoke(target, environment);
    }

    private static String[] splitService(String service) {
        // split treats adjacent separators as one and drops empty tokens. So "a##b" gives [a, b]
        // and passes, "a#" gives one part and is rejected, "a#b#c" gives three parts and is
        // rejected, and null gives length 0 and is rejected.
        String[] names = StringUtils.split(service, METHOD_SEPARATOR);
        if (ArrayUtils.getLength(names) != 2) {
            throw new IllegalArgumentException("illegal service: " + service);
        }
        return names;
    }
}
