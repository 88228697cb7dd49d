/*
 * Decides whether an id falls into a configured slice of traffic. The public isOnFor overloads
 * parse a semicolon config into a modulus, a set of tail ranges, and white and black id sets. The
 * private overload then decides, using getTail and isAllTail. Nothing is cached, so each call
 * parses its config again.
 */
package com.spring.boxes.dollar;

import com.google.common.collect.DiscreteDomain;
import com.google.common.collect.Range;
import com.google.common.collect.RangeSet;
import com.google.common.collect.TreeRangeSet;

import java.util.Arrays;
import java.util.Collections;
import java.util.Optional;
import java.util.Set;
import java.util.function.LongUnaryOperator;
import java.util.stream.Collectors;

import javax.annotation.Nonnull;

import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.lang3.StringUtils;

public class ShuntUtils {


    /**
     * Hits ids whose remainder mod 100 is 0 to 49. For example, 123 gives 23 and hits, while 150
     * gives 50 and misses.
     */
    public static boolean isOnHalf(long id) {
        return isOnFor("100;0-49;;", id);
    }


    @Nonnull
    public static boolean isOnFor(String config, long id) {
        // The identity function makes the raw id the tail input.
        return isOnFor(LongUnaryOperator.identity(), config, id);
    }

    /**
     * @param preHashFunction 预处理(Hash)函数
     * @param config          配置文件: "mode;tailNumbers;white;black" <br/>
     *                        mode: 取模数字
     *                        tailNumbers: 尾号集
     *                        white: 指定[有效]id集(可以不参与取模)
     *                        black: 指定[无效]id集(优先级最高)
     *                        示例: "10;0-2,4,6;1234,5678;555,666"
     * @param id              待判断的id
     * @return 是否命中
     */
    @Nonnull
    public static boolean isOnFor(LongUnaryOperator preHashFunction, String config, long id) {
        // 解析配置
        if (StringUtils.isBlank(config)) {
            return false;
        }
        // String.split drops trailing empty fields, so "100;0-49;;" gives two segments and
        // parseList returns empty sets for the white and black parts.
        String[] segments = config.split(";");
        if (ArrayUtils.isEmpty(segments)) {
            return false;
        }
        if (segments.length < 1) {
            throw new IllegalArgumentException("格式格式无效! 正确格式: \"100;0-49;123,456;111,222\", 当前格式: " + config);
        }
        // A blank mode gives 0, which turns off tail matching so only the white list can hit. A
        // non-numeric mode throws NumberFormatException.
        int mod = StringUtils.isNotBlank(segments[0]) ? Integer.parseInt(segments[0]) : 0;
        // Stays null when no tail segment is given, and the decision step then treats every tail
        // as a miss.
        TreeRangeSet<Long> set = null;
        if (segments.length >= 2 && StringUtils.isNotBlank(segments[1])) {
            set = TreeRangeSet.create();
            String[] ranges = segments[1].split(",");
            for (String range : ranges) {
                if (!range.contains("-")) {
                    long num = Long.parseLong(range);
                    // A lone tail such as 4 is canonicalised over longs to [4,5), the same shape
                    // the range branch produces.
                    set.add(Range.closed(num, num).canonical(DiscreteDomain.longs()));
                } else {
                    String[] nums = range.split("-");
                    long lower = Long.parseLong(nums[0]);
                    long upper = Long.parseLong(nums[1]);
                    // A range needs its lower bound strictly below its upper bound, so "5-5"
                    // throws; write a lone 5 instead.
                    if (lower >= upper) {
                        throw new IllegalArgumentException("无效区间: " + range);
                    }
                    set.add(Range.closed(lower, upper).canonical(DiscreteDomain.longs()));
                }
            }
        }
        Set<Long> whiteList = parseList(segments, 2);
        Set<Long> blackList = parseList(segments, 3);

        return isOnFor(preHashFunction, mod, set, whiteList, blackList, id);

    }

    private static boolean isOnFor(LongUnaryOperator hashFunc, long mod, RangeSet<Long> tailNumbers, Set<Long> whiteList, Set<Long> blackList, long id) {
        // Nulls fall back to identity and empty sets, so the checks below need no null guards.
        hashFunc = Optional.ofNullable(hashFunc).orElse(LongUnaryOperator.identity());
        whiteList = Optional.ofNullable(whiteList).orElse(Collections.emptySet());
        blackList = Optional.ofNullable(blackList).orElse(Collections.emptySet());
        // With no black list, a tail set covering every remainder from 0 to mod-1 hits any id
        // without hashing, e.g. mode 100 with tails 0-99.
        if (blackList.isEmpty() && isAllTail(mod, tailNumbers)) {
            return true;
        }
        // The black list is checked against the raw id and beats both the tail ranges and the
        // white list.
        if (blackList.contains(id)) {
            return false;
        }
        long tailNumber = getTail(hashFunc, mod, id);
        // The tail is taken from the hashed id, but the white and black lists match the unhashed
        // id.
        if (mod > 0 && tailNumbers != null && tailNumbers.contains(tailNumber)) {
            return true;
        }
        return whiteList.contains(id);
    }

    private static long getTail(LongUnaryOperator preHashFunction, long mod, long id) {
        if (mod > 0) {
            long hashed = preHashFunction.applyAsLong(id);
            // Floor modulo keeps negative hashes in 0 to mod-1: -1 with mod 100 gives (-1 + 100) %
            // 100 = 99.
            return (hashed % mod + mod) % mod;
        } else {
            return 0;
        }
    }

    private static boolean isAllTail(long mod, RangeSet<Long> tailNumbers) {
        // TreeRangeSet merges connected ranges, so tails "0-49,50-99" still enclose [0,99] for mod
        // 100.
        return mod > 0 && tailNumbers != null && tailNumbers.encloses(Range.closed(0L, mod - 1L));
    }

    private static Set<Long> parseList(String[] segments, int index) {
        if (index < segments.length) {
            if (StringUtils.isBlank(segments[index])) {
                return Collections.emptySet();
            } else {
                // Entries are trimmed before parsing, so "123, 456" works, and duplicates collapse
                // in the set.
                return Arrays.stream(segments[index].split(",")).map(x -> Long.parseLong(StringUtils.trim(x))).collect(Collectors.toSet());
            }
        } else {
            return Collections.emptySet();
        }
    }

    public static void main(String[] args) {
        // The black list is non-empty, so the all-tail shortcut is skipped. Ids 0 to 9 hit by
        // tail, 123 and 456 hit via tails 23 and 56, and the black-listed 111 and 222 miss despite
        // their tails.
        String config = "100;0-99;123,456;111,222";
        for (int i = 0; i < 10; i++) {
            System.out.println(isOnFor(config, i));
        }
        System.out.println("测试黑白名单");
        System.out.println(isOnFor(config, 123));
        System.out.println(isOnFor(config, 456));
        System.out.println(isOnFor(config, 111));
        System.out.println(isOnFor(config, 222));
    }


}
