/*
 * Delivery channels (email, SMS, in-site message) with numeric codes and Chinese labels through
 * EnumType, listed for EnumWrap by Opt.
 */
package com.spring.boxes.dollar.enums;

import com.google.common.collect.Lists;
import com.spring.boxes.dollar.support.EnumType;
import com.spring.boxes.dollar.support.EnumWrap;

import java.util.List;

public enum ThrowWayEnum implements EnumType {
    EMAIL(1, "邮件"),
    SMS(3, "短信"),
    NOTIFY(5, "站内信");

    /**
     * Codes are 1, 3 and 5. The fields are not final but are set only by the constructor.
     */
    private int value;
    private String label;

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

    ThrowWayEnum(int value, String label) {
        this.value = value;
        this.label = label;
    }

    public static class Opt extends EnumWrap<ThrowWayEnum> {
        @Override
        public List<ThrowWayEnum> valueList() {
            // Returns a new mutable list, in declaration order, on each call.
            return Lists.newArrayList(values());
        }

        public static Opt INSTANCE() {
            // The shared Opt is created once, when SingleHold first loads.
            return SingleHold.opt;
        }

        private static class SingleHold {
            public static Opt opt = new Opt();
        }
    }
}
