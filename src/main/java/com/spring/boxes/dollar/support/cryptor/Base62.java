/*
 * Converts signed long values to and from base-62 text over the digits 0-9, a-z and A-Z, marking
 * negatives with a leading minus.
 */
package com.spring.boxes.dollar.support.cryptor;

import org.apache.commons.lang3.StringUtils;

public class Base62 extends cn.hutool.core.codec.Base62 {
    private static final String ALPHABET = "0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ";
    private static final String LONG_MIN_VALUE_BASE62 = "-aZl8N0y58M8";
    private static final String NEGATIVE_CHAR = "-";

    public static String toBase62(long val) {
        // Math.abs cannot negate Long.MIN_VALUE, so that value has its own fixed text, which
        // toLongVal matches again.
        if (val == Long.MIN_VALUE) {
            return LONG_MIN_VALUE_BASE62;
        }
        if (val == 0) {
            return "0";
        }
        boolean isLT0 = val < 0;
        val = Math.abs(val);
        StringBuilder buf = new StringBuilder();
        // Digits come out least significant first and are reversed at the end. For example, 62
        // gives '0' then '1', read as "10", and -62 appends the minus before reversing to give
        // "-10".
        while (val > 0) {
            buf.append(ALPHABET.charAt((int) (val % BASE)));
            val /= BASE;
        }
        return isLT0 ? buf.append(NEGATIVE_CHAR).reverse().toString() : buf.reverse().toString();
    }

    public static long toLongVal(String base62str) {
        if (StringUtils.equals(base62str, LONG_MIN_VALUE_BASE62)) {
            return Long.MIN_VALUE;
        }
        boolean isLT0 = false;
        if (base62str.startsWith(NEGATIVE_CHAR)) {
            isLT0 = true;
            base62str = base62str.substring(1);
        }
        long ret = 0L;
        for (int i = 0; i < base62str.length(); i++) {
            ret = ret * BASE + ALPHABET.indexOf(base62str.charAt(i));
        }
        return isLT0 ? -ret : ret;
    }

    /**
     * Accepts an optional leading minus followed only by alphabet characters.
     */
    public static boolean isNumberBase62(String base62str) {
        if (base62str.startsWith(NEGATIVE_CHAR)) {
            base62str = base62str.substring(1);
        }
        return StringUtils.containsOnly(base62str, ALPHABET);
    }

    private static final Integer BASE = ALPHABET.length();
}
