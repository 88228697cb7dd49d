/*
 * A valid or invalid flag, each state with a numeric code and a Chinese label through EnumType,
 * listed for EnumWrap by Opt.
 */
package com.spring.boxes.dollar.enums;

import com.google.common.collect.Lists;
import com.spring.boxes.dollar.support.EnumType;
import com.spring.boxes.dollar.support.EnumWrap;

import java.util.List;

public enum EnableEnum implements EnumType {

    ENABLED(1, "有效"),
    DISABLE(3, "无效");

    /**
     * ENABLED is 1 and DISABLE is 3, and getValue returns these rather than the ordinal.
     */
    private final int value;
    private final String label;

    @Override
    public String getName() {
        // name() returns the identifier exactly as written, e.g. DISABLE.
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

    private EnableEnum(int value, String label) {
        this.value = value;
        this.label = label;
    }

    public static class Opt extends EnumWrap<EnableEnum> {

        @Override
        public List<EnableEnum> valueList() {
            return Lists.newArrayList(values());
        }

        public static Opt INSTANCE() {
            // SingleHold is initialised lazily on the first call, giving a single shared Opt.
            return SingleHold.opt;
        }

        private static class SingleHold {
            public static Opt opt = new Opt();
        }
    }
}
