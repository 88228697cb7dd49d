/*
 * Runs Aviator expressions through AviatorGraphql.execute with the test value bound to the
 * variable v. Checks the dgs functions for dates, lists, enums, ids and switches, plus syntax
 * validation.
 */
package com.spring.boxes.dollar.support.graphql.aviator;

import com.google.common.collect.Maps;
import com.spring.boxes.dollar.enums.AuditStateEnum;

import java.time.LocalDate;
import java.time.Year;
import java.time.ZoneId;
import java.util.Arrays;
import java.util.Date;
import java.util.Map;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

class AviatorGraphqlTest {

    private static Object run(String expression, Object value) {
        Map<String, Object> env = Maps.newHashMap();
        env.put("v", value);
        return AviatorGraphql.execute(expression, env);
    }

    /**
     * Midnight in the JVM's default zone, so the calendar day comes back unchanged when formatted
     * in that zone.
     */
    private static Date date(LocalDate day) {
        return Date.from(day.atStartOfDay(ZoneId.systemDefault()).toInstant());
    }

    @Test
    void timeFunctions() {
        assertEquals(String.valueOf(Year.now().getValue()), run("dgs.nowFormat('yyyy')", null));
        assertEquals("2024-03-05", run("dgs.formatDate(v, 'yyyy-MM-dd')", date(LocalDate.of(2024, 3, 5))));
        // March 5 falls under Pisces and July 30 under Leo; the years 2024 and 2020 give the
        // Dragon and the Rat of the Chinese zodiac.
        assertEquals("双鱼座", run("dgs.getAstrologyName(v)", date(LocalDate.of(2024, 3, 5))));
        assertEquals("狮子座", run("dgs.getAstrologyName(v)", date(LocalDate.of(2024, 7, 30))));
        assertEquals("龙", run("dgs.getChineseZodiac(v)", 2024));
        assertEquals("鼠", run("dgs.getChineseZodiac(v)", 2020));
        // Someone born thirty years and a day ago is 30, and someone born thirty years less a day
        // ago is 29, so only completed birthdays count.
        assertEquals(30, ((Number) run("dgs.getAge(v)", date(LocalDate.now().minusYears(30).minusDays(1)))).intValue());
        assertEquals(29, ((Number) run("dgs.getAge(v)", date(LocalDate.now().minusYears(30).plusDays(1)))).intValue());
    }

    @Test
    void listFunctions() {
        assertEquals("1-2-3", run("dgs.joinList(v, '-')", Arrays.asList(1, 2, 3)));
        // Items are trimmed and empty ones between separators are dropped, so "1, 2,,3" gives
        // three numbers.
        assertEquals(Arrays.asList(1L, 2L, 3L), run("dgs.asLongList(v, ',')", "1, 2,,3"));
        assertEquals(Arrays.asList((short) 4, (short) 5), run("dgs.asShortList(v, ';')", "4;5"));
        assertEquals(Arrays.asList(6, 7), run("dgs.asIntegerList(v, ',')", "6,7"));
        assertEquals(Arrays.asList(1.5f), run("dgs.asFloatList(v, ',')", "1.5"));
        assertEquals(Arrays.asList(2.5d, 3d), run("dgs.asDoubleList(v, '|')", "2.5|3"));
        assertEquals(Arrays.asList("a", "b"), run("dgs.asStringList(v, ',')", " a ,b"));
        // A blank input gives an empty list rather than a list holding one empty string.
        assertEquals(Arrays.asList(), run("dgs.asStringList(v, ',')", " "));
    }

    @Test
    void enumIdAndShuntFunctions() {
        String clazz = AuditStateEnum.class.getName();
        // The enum is found by class name and code; 5 gives the constant name and 3 gives the
        // label text.
        assertEquals("APPROVED", run("dgs.toEnumName(v, 5)", clazz));
        assertEquals("正在审批", run("dgs.toEnumLabel(v, 3)", clazz));
        // Decrypting what skipEncryptId produced gives the original id back.
        assertEquals(123456L, run("dgs.skipDecryptId(dgs.skipEncryptId(v))", 123456L));
        // With the same rule string, 13 is expected to be on and 14 off.
        assertEquals(true, run("dgs.isOnFor('10;3;;', v)", 13L));
        assertEquals(false, run("dgs.isOnFor('10;3;;', v)", 14L));
    }

    @Test
    void validityOfExpressions() {
        assertTrue(AviatorGraphql.isValid("a + 1"));
        // An expression with a dangling operator is reported invalid by a false result, not by an
        // exception.
        assertFalse(AviatorGraphql.isValid("a + "));
    }
}
