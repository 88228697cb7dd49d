/*
 * Contract for enums that carry a name, an int value and a label. The static lookups load an enum
 * class by its name and pick the first constant whose value matches. getEnumName and getEnumLabel
 * build on getEnum and return null when no constant matches.
 */
package com.spring.boxes.dollar.support;

import java.util.Arrays;

import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.lang3.ClassUtils;

/**
 * 枚举的名称, 取值与描述
 */
public interface EnumType {

    String getName();

    int getValue();

    String getLabel();

    /**
     * @param className 枚举类的全限定名
     * @return 该取值对应的枚举常量, 没有时返回 null
     */
    static EnumType getEnum(String className, int value) {
        try {
            Object[] constants = ClassUtils.getClass(className).getEnumConstants();
            // nullToEmpty covers a class that is not an enum, for which getEnumConstants gives
            // null, so the result is null. Constants that do not implement EnumType are skipped,
            // and when values repeat the first matching constant wins.
            return Arrays.stream(ArrayUtils.nullToEmpty(constants)).filter(EnumType.class::isInstance)
                    .map(EnumType.class::cast).filter(e -> e.getValue() == value).findFirst().orElse(null);
        } catch (ClassNotFoundException e) {
            // A missing class becomes an unchecked IllegalArgumentException that keeps the
            // original exception as its cause.
            throw new IllegalArgumentException("枚举类不存在: " + className, e);
        }
    }

    static String getEnumName(String className, int value) {
        EnumType e = getEnum(className, value);
        return null == e ? null : e.getName();
    }

    static String getEnumLabel(String className, int value) {
        EnumType e = getEnum(className, value);
        return null == e ? null : e.getLabel();
    }
}
