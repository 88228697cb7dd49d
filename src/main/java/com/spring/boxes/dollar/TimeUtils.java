/*
 * Thin wrappers over Hutool's DateUtil and Zodiac. They format dates, give the zodiac sign of a
 * date and the Chinese zodiac of a year, compute whole years of age, and turn a LocalDateTime into
 * a java.util.Date.
 */
package com.spring.boxes.dollar;

import cn.hutool.core.date.DateUtil;
import cn.hutool.core.date.Zodiac;

import java.time.LocalDateTime;
import java.util.Date;

/**
 * 时间工具
 */
public class TimeUtils {

    public static String nowFormat(String pattern) {
        // Takes the current instant at call time and formats it the same way as format.
        return format(new Date(), pattern);
    }

    public static String format(Date date, String pattern) {
        return DateUtil.format(date, pattern);
    }

    /**
     * @return 星座
     */
    public static String getAstrologyName(Date date) {
        return Zodiac.getZodiac(date);
    }

    /**
     * @return 生肖
     */
    public static String getChineseZodiac(int year) {
        return Zodiac.getChineseZodiac(year);
    }

    /**
     * @return 到今天的周岁
     */
    public static int getAge(Date birthday) {
        // Hutool counts whole years from the birthday up to now.
        return DateUtil.ageOfNow(birthday);
    }

    public static Date from(LocalDateTime localDateTime) {
        return DateUtil.date(localDateTime).toJdkDate();
    }
}
