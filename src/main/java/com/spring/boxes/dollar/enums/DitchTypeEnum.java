/*
 * Two orderings, by date or by popularity, each with a numeric code and a Chinese label through
 * EnumType, listed for EnumWrap by Opt.
 */
package com.spring.boxes.dollar.enums;

import com.google.common.collect.Lists;
import com.spring.boxes.dollar.support.EnumType;
import com.spring.boxes.dollar.support.EnumWrap;

import java.util.List;

public enum DitchTypeEnum implements EnumType {

    DATE(1, "按日期"),
    STAR(3, "按热度");

    /**
     * DATE is 1 and STAR is 3; these explicit codes, not ordinal(), are what getValue reports.
     */
    private final int value;
    private final String label;

    @Override
    public String getName() {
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

    private DitchTypeEnum(int value, String label) {
        this.value = value;
        this.label = label;
    }

    public static class Opt extends EnumWrap<DitchTypeEnum> {
        @Override
        public List<DitchTypeEnum> valueList() {
            // Copies values() into a new list on every call.
            return Lists.newArrayList(values());
        }

        public static Opt INSTANCE() {
            // Returns the one Opt held by SingleHold, which is built on first access.
            return SingleHold.opt;
        }

        private static class SingleHold {
            public static Opt opt = new Opt();
        }
    }
}
