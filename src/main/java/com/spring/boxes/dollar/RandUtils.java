/*
 * Produces random alphanumeric strings and random selections from collections. Indexes are drawn
 * with commons-lang RandomUtils. One list method keeps the size and allows repeats; the other
 * removes each pick, so no element repeats.
 */
package com.spring.boxes.dollar;

import com.google.common.collect.Lists;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Random;
import java.util.concurrent.ThreadLocalRandom;

import org.apache.commons.lang3.RandomStringUtils;
import org.apache.commons.lang3.RandomUtils;

public class RandUtils {

    /**
     * @param size 长度
     * @return 由大小写字母和数字组成的随机串
     */
    public static String randomAlphanumeric(int size) {
        // A start and end of 0 make RandomStringUtils use its default range, and the two true
        // flags keep only letters and digits. The generator is the calling thread's
        // ThreadLocalRandom.
        return RandomStringUtils.random(size, 0, 0, true, true, null, ThreadLocalRandom.current());
    }

    public static String randomAlphanumeric(int size, Random random) {
        return RandomStringUtils.random(size, 0, 0, true, true, null, random);
    }

    /**
     * 出现的位置整体不变,但出现的元素随机
     */
    public static <T> List<T> randomList(Collection<T> list) {
        List<T> copy = new ArrayList<>(list);
        List<T> result = new ArrayList<>(list.size());
        // Each slot draws independently from the whole copy, so an element can appear several
        // times or not at all. The result always has the input's size.
        for (int i = 0; i < list.size(); i++) {
            T t = copy.get(RandomUtils.nextInt(0, copy.size()));
            result.add(t);
        }
        return result;
    }

    /**
     * 不重复地随机取出指定数量的元素
     *
     * @param size 想要获取的大小
     */
    public static <T> List<T> randomList(List<T> list, int size) {
        List<T> tmp = Lists.newArrayList(list);
        // A size equal to the list returns an unshuffled copy. Otherwise each pick is removed from
        // tmp, so no element is chosen twice.
        if (size == list.size()) {
            return tmp;
        }
        List<T> result = Lists.newArrayList();
        for (int i = 0; i < size; i++) {
            int index = RandomUtils.nextInt(0, tmp.size());
            result.add(tmp.remove(index));
        }
        return result;
    }


}
