/*
 * Day-span choices whose value is a day count shown again in a Chinese label, exposed through
 * EnumType and listed by Opt.
 */
package com.spring.boxes.dollar.enums;

import com.google.common.collect.Lists;
import com.spring.boxes.dollar.support.EnumType;
import com.spring.boxes.dollar.support.EnumWrap;

import java.util.List;

public enum DaysTypeEnum implements EnumType{
    DAY_1(1,"1天"),
    DAY_3(3,"3天"),
    DAY_5(7,"7天"),
    DAY_30(30,"30天");

    /**
     * Each value matches the count in its label, so DAY_5 carries 7 and DAY_30 carries 30.
     */
    private final int value;
    private final String label;

    @Override
    public String getName() {
        // Gives the identifier, e.g. DAY_30, while getValue gives the day count.
        return name();
    }

    @Override
    public int getValue() {
        return value;
    }

    @Override
    public String getLabel() {
        return label;
    }

    private DaysTypeEnum(int value, String label){
        this.value = value;
        this.label = label;
    }

    public static class Opt extends EnumWrap<DaysTypeEnum> {
        @Override
        public List<DaysTypeEnum> valueList() {
            return Lists.newArrayList(values());
        }

        public static Opt INSTANCE(){
            // The shared Opt comes from the holder class, created on the first call.
            return SingleHold.opt;
        }

        private static class SingleHold {
            public static Opt opt = new Opt();
        }
    }
}
