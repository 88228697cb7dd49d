/*
 * Two kinds of output, push or data, with numeric codes and Chinese labels through EnumType,
 * listed for EnumWrap by Opt.
 */
package com.spring.boxes.dollar.enums;

import com.google.common.collect.Lists;
import com.spring.boxes.dollar.support.EnumType;
import com.spring.boxes.dollar.support.EnumWrap;

import java.util.List;

public enum ThrowTypeEnum implements EnumType {

    PUSH(1, "推送"),
    DATA(3, "数据");

    /**
     * PUSH is 1 and DATA is 3, and getValue reports these, not the ordinal.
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

    private ThrowTypeEnum(int value, String label) {
        this.value = value;
        this.label = label;
    }

    public static class Opt extends EnumWrap<ThrowTypeEnum> {
        @Override
        public List<ThrowTypeEnum> valueList() {
            // Copies the constants into a fresh list each time it is called.
            return Lists.newArrayList(values());
        }

        public static Opt INSTANCE() {
            // Lazy holder: SingleHold builds the single Opt on the first call.
            return SingleHold.opt;
        }

        private static class SingleHold {
            public static Opt opt = new Opt();
        }
    }
}
