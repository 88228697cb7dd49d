/*
 * Converts between lists and delimited strings. joinList writes the elements with a separator, a
 * comma by default, and leaves out null elements. Every asXxxList method goes through asList,
 * which splits the text, trims each piece, drops empty pieces and then parses each remaining piece
 * with a mapper. An empty or null list gives "" and blank text gives an empty list, so neither
 * direction returns null.
 */
package com.spring.boxes.dollar;

import com.google.common.base.Joiner;
import com.google.common.base.Splitter;
import com.google.common.collect.Lists;
import com.spring.boxes.dollar.support.MoreStream;

import java.util.List;
import java.util.function.Function;

import org.apache.commons.collections4.CollectionUtils;

/**
 * 列表与分隔字符串的互转
 */
public class JoiningUtils {

    private static final String COMMA = ",";

    /**
     * @return 以逗号连接的字符串, 列表为空时返回 ""
     */
    public static <T> String joinList(List<T> list) {
        return joinList(list, COMMA);
    }

    /**
     * split is used as literal separator text, not as a regex.
     */
    public static <T> String joinList(List<T> list, String split) {
        if (CollectionUtils.isEmpty(list)) {
            return "";
        }
        // Null elements are left out rather than printed, so [1, null, 2] gives "1,2".
        return Joiner.on(split).skipNulls().join(list);
    }

    public static List<Long> asLongList(String source, String split) {
        // Long.valueOf throws NumberFormatException on a non-numeric piece, and that ends the
        // whole conversion.
        return asList(source, split, Long::valueOf);
    }

    public static List<Short> asShortList(String source, String split) {
        return asList(source, split, Short::valueOf);
    }

    public static List<Integer> asIntegerList(String source, String split) {
        return asList(source, split, Integer::valueOf);
    }

    public static List<Float> asFloatList(String source, String split) {
        return asList(source, split, Float::valueOf);
    }

    public static List<Double> asDoubleList(String source, String split) {
        return asList(source, split, Double::valueOf);
    }

    public static List<String> asStringList(String source, String split) {
        return asList(source, split, Function.identity());
    }

    /**
     * 按分隔符拆分, 去掉空白项后逐项转换
     */
    private static <T> List<T> asList(String source, String split, Function<String, T> mapper) {
        if (StringUtils.isBlank(source)) {
            // Returns a new mutable list rather than a shared empty one, so callers may add to it.
            return Lists.newArrayList();
        }
        // Example: " 3, ,4 " split on "," gives the pieces "3", "" and "4"; the empty piece is
        // dropped and the result is [3, 4].
        return MoreStream.toList(Splitter.on(split).trimResults().omitEmptyStrings().splitToList(source), mapper);
    }
}
