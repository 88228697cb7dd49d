/*
 * Picks an element at random with a probability proportional to its weight, in two forms.
 * getRatePair uses cumulative fractions of a double total. getRateIndex uses integer offsets and
 * returns only the index. HttpUtils uses getRateIndex to choose a target host.
 */
package com.spring.boxes.dollar;

import com.google.common.collect.Lists;
import com.spring.boxes.dollar.term.RatePair;

import java.util.Collections;
import java.util.List;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.RandomUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class RateUtils {
    private static final Logger log = LoggerFactory.getLogger(RateUtils.class);

    /**
     * Demonstrates a draw in which the last pair carries 90 of the 100 total weight.
     */
    public static void main(String[] args) {
        List<RatePair<String>> list = Lists.newArrayList();
        list.add(new RatePair<>(1, "10001L"));
        list.add(new RatePair<>(2, "10002L"));
        list.add(new RatePair<>(3, "10003L"));
        list.add(new RatePair<>(4, "10004L"));
        list.add(new RatePair<>(90, "10005L"));
        System.out.println(RateUtils.getRatePair(list));
    }

    /**
     *
     * @param list 权重集合
     * @return 概率计算随机返回权重集合中的某一个元素,概率为 元素权重/总权重
     */
    public static <T> RatePair<T> getRatePair(List<RatePair<T>> list) {
        if (CollectionUtils.isEmpty(list)) {
            throw new IllegalArgumentException("权重集合为空");
        }
        //计算总概率
        double sumRate = list.stream().mapToDouble(x -> x.getRate()).sum();
        log.info("[事件概率]总概率:{}", sumRate);
        //计算每个事件的概率区间集
        List<Double> sortRates = Lists.newArrayListWithCapacity(list.size() + 1);
        double tempRate = 0.0;
        for (RatePair<T> idWeight : list) {
            tempRate += idWeight.getRate();
            // These are cumulative shares: weights 1, 2, 3, 4, 90 give 0.01, 0.03, 0.06, 0.10,
            // 1.0.
            sortRates.add(tempRate / sumRate);
        }
        double nextRate = Math.random();
        sortRates.add(nextRate);
        // Sorting the random value in among the cumulative shares makes its position the index of
        // the first share above it. A draw of 0.05 sorts to position 2, which selects the third
        // pair, whose range runs from 0.03 to 0.06.
        Collections.sort(sortRates);

        log.info("[事件概率]概率集:{}", sortRates);
        return list.get(sortRates.indexOf(nextRate));
    }

    public static int getRateIndex(List<Integer> rates) {
        int total = rates.stream().mapToInt(Integer::intValue).sum();
        // The draw lies between 0 and total minus one. With rates 2 and 3, a draw of 3 misses
        // [0,2), lands in [2,5) and returns index 1.
        int random = RandomUtils.nextInt(0, total);
        int offset = 0;
        for (int i = 0; i < rates.size(); i++) {
            int rate = rates.get(i);
            if (random >= offset && random < offset + rate) {
                return i;
            }
            offset += rate;
        }
        return rates.size() - 1;
    }
}
