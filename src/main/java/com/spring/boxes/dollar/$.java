package com.spring.boxes.dollar;

import com.google.common.primitives.Ints;

/**
 * 常用工具入口
 */
public class $ extends StringUtils {

    /**
     * @return 限制在 [min, max] 区间内的值
     */
    public static int limit(int value, int min, int max) {
        return Ints.constrainToRange(value, min, max);
    }
}
