/*
 * Exposes static helpers to aviator expressions under the dgs namespace, so a script can call, for
 * example, dgs.formatDate(d, 'yyyy-MM-dd') or dgs.listLimit(items, 3). Each method passes its
 * arguments straight to a time, joining, enum, stream, shunt or id-encryption utility and returns
 * that result. No state is kept. AviatorGraphql.execute registers this class with the evaluator
 * before every evaluation, which is what makes these names resolvable in scripts.
 */
package com.spring.boxes.dollar.support.graphql.aviator;

import com.googlecode.aviator.annotation.Function;
import com.googlecode.aviator.annotation.Import;
import com.spring.boxes.dollar.JoiningUtils;
import com.spring.boxes.dollar.ShuntUtils;
import com.spring.boxes.dollar.TimeUtils;
import com.spring.boxes.dollar.support.EnumType;
import com.spring.boxes.dollar.support.MoreStream;
import com.spring.boxes.dollar.support.cryptor.IdEncryptor;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Collection;
import java.util.Date;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Functions available to aviator expressions under the "dgs" namespace.
 */
@Import(ns = "dgs")
public class AviatorFunction {
    private static final Logger log = LoggerFactory.getLogger(AviatorFunction.class);

    @Function(rename = "nowFormat")
    public static String nowFormat(String pattern) {
        return TimeUtils.nowFormat(pattern);
    }

    /**
     * Scripts call this as formatDate, not by the Java name format, so changing a rename value
     * breaks existing expressions while renaming the Java method does not.
     */
    @Function(rename = "formatDate")
    public static String format(Date date, String pattern) {
        return TimeUtils.format(date, pattern);
    }

    /**
     * A new DateTimeFormatter is built from the pattern on every call, so a bad pattern surfaces
     * as IllegalArgumentException only when the expression runs, and a null localDateTime throws
     * NullPointerException.
     */
    @Function(rename = "formatLocalDateTime")
    public static String formatLocalDateTime(LocalDateTime localDateTime, String pattern) {
        return localDateTime.format(DateTimeFormatter.ofPattern(pattern));
    }

    /**
     * Returns milliseconds since the Unix epoch from the system clock, for comparing against
     * stored timestamps inside an expression.
     */
    @Function(rename = "nowTimeMillis")
    public static long nowTime() {
        return System.currentTimeMillis();
    }

    @Function(rename = "getAstrologyName")
    public static String getAstrologyName(Date date) {
        return TimeUtils.getAstrologyName(date);
    }

    @Function(rename = "getChineseZodiac")
    public static String getChineseZodiac(int year) {
        return TimeUtils.getChineseZodiac(year);
    }

    @Function(rename = "getAge")
    public static int getAge(Date birthday) {
        return TimeUtils.getAge(birthday);
    }

    @Function(rename = "joinList")
    public static <T> String joinList(List<T> coll, String split) {
        return JoiningUtils.joinList(coll, split);
    }

    /**
     * The as*List helpers all take the delimited text first and the separator second, and differ
     * only in the element type of the list the matching JoiningUtils method returns.
     */
    @Function(rename = "asLongList")
    public static List<Long> asLongList(String source, String split) {
        return JoiningUtils.asLongList(source, split);
    }

    @Function(rename = "asShortList")
    public static List<Short> asShortList(String source, String split) {
        return JoiningUtils.asShortList(source, split);
    }

    @Function(rename = "asIntegerList")
    public static List<Integer> asIntegerList(String source, String split) {
        return JoiningUtils.asIntegerList(source, split);
    }

    @Function(rename = "asFloatList")
    public static List<Float> asFloatList(String source, String split) {
        return JoiningUtils.asFloatList(source, split);
    }

    @Function(rename = "asDoubleList")
    public static List<Double> asDoubleList(String source, String split) {
        return JoiningUtils.asDoubleList(source, split);
    }

    @Function(rename = "asStringList")
    public static List<String> asStringList(String source, String split) {
        return JoiningUtils.asStringList(source, split);
    }

    @Function(rename = "trimToEmpty")
    public static String trimToEmpty(String str) {
        return StringUtils.trimToEmpty(str);
    }

    /**
     * The enum is identified by a class-name string, which a script can pass as a literal, and the
     * int is the value EnumType maps to a name; toEnumLabel takes the same inputs to get a label.
     */
    @Function(rename = "toEnumName")
    public static String toEnumName(String clazzName, int value) {
        return EnumType.getEnumName(clazzName, value);
    }

    @Function(rename = "toEnumLabel")
    public static String toEnumLabel(String clazzName, int value) {
        return EnumType.getEnumLabel(clazzName, value);
    }

    @Function(rename = "listLimit")
    public static <T> List<T> listLimit(List<T> coll, int size) {
        return MoreStream.limit(coll, size);
    }

    /**
     * Varargs lets a script pass any number of collections, which are forwarded as one array to
     * MoreStream.listMerge.
     */
    @Function(rename = "listMerge")
    public static <T> List<T> listMerge(@SuppressWarnings("unchecked") Collection<T>... coll) {
        return MoreStream.listMerge(coll);
    }

    @Function(rename = "isOnFor")
    public static boolean isOnFor(String config, long id) {
        return ShuntUtils.isOnFor(config, id);
    }

    @Function(rename = "isOnHalf")
    public static boolean isOnHalf(long id) {
        return ShuntUtils.isOnHalf(id);
    }

    @Function(rename = "getFirst")
    public static <T> T getFirst(List<T> coll) {
        return MoreStream.getFirst(coll);
    }

    @Function(rename = "getLast")
    public static <T> T getLast(List<T> coll) {
        return MoreStream.getLast(coll);
    }

    @Function(rename = "distinct")
    public static <T> List<T> distinct(List<T> coll) {
        return MoreStream.distinct(coll);
    }

    /**
     * skipEncryptId and skipDecryptId pair up IdEncryptor's long-to-string and string-to-long
     * conversions for scripts.
     */
    @Function(rename = "skipEncryptId")
    public static String skipEncryptId(long id){
        return IdEncryptor.skipEncryptId(id);
    }

    @Function(rename = "skipDecryptId")
    public static long skipDecryptId(String encode){
        return IdEncryptor.skipDecryptId(encode);
    }

}
