/*
 * Computes a jitter delay in milliseconds that shrinks linearly as an event time moves away from
 * now, used to spread scheduled work. The Date overload halves the period to get a window and
 * returns 0 outside it. Inside the window it hands the absolute distance to the long overload,
 * which does the interpolation.
 */
package com.spring.boxes.dollar;

import java.util.Date;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DisperseUtils {
    private static final Logger log = LoggerFactory.getLogger(DisperseUtils.class);

    /**
     * 最大偏移时间
     */
    public static final Long maxWaitTime = 5000L;
    /**
     * 周期 MILL 默认120s
     */
    public static final Long durationTime = 120000L;

    /**
     * 定时打散
     *
     * @param eventTime 事件时间
     */
    public static long timeDismiss(Date eventTime) {
        return timeDismiss(eventTime, maxWaitTime, durationTime);
    }

    /**
     * 定时打散
     *
     * @param eventTime    事件时间
     * @param initialTime  0点最大偏移时间,最终打散的时间不会超过initialTime
     * @param durationTime 过来时间周期,其中的一半,如果eventTime与当前时间>0.5*durationTime,则return  0
     * @return 单位ms
     */
    public static long timeDismiss(Date eventTime, long initialTime, long durationTime) {
        // Only half the period is used, as a window on each side of now; with the default 120000
        // the window is 60000 ms.
        durationTime = durationTime / 2;
        long count = eventTime.getTime() - System.currentTimeMillis();
        if (Math.abs(count) > durationTime) {
            return 0;
        }
        return timeDismiss(initialTime, durationTime, Math.abs(count));
    }

    /**
     * @param count        事件倒排时间
     */
    public static long timeDismiss(long initialTime, long durationTime, long count) {
        // Linear falloff: with initialTime 5000, durationTime 60000 and count 30000, the result is
        // 5000 - 5000*30000/60000 = 2500. A count of 0 gives the full initialTime.
        return initialTime - (initialTime * count) / durationTime;
    }


}
