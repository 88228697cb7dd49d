/*
 * Audit workflow states, each carrying a numeric code and a Chinese label exposed through
 * EnumType, with the nested Opt listing them for EnumWrap.
 */
package com.spring.boxes.dollar.enums;

import com.google.common.collect.Lists;
import com.spring.boxes.dollar.support.EnumType;
import com.spring.boxes.dollar.support.EnumWrap;

import java.util.List;

public enum AuditStateEnum implements EnumType {
    PENDING(1, "等待审批"),
    HANDING(3, "正在审批"),
    APPROVED(5, "审批通过"),
    REJECT(7, "审批驳回");

    /**
     * Codes run 1, 3, 5, 7 and are set explicitly, so they do not change if the constants are
     * reordered.
     */
    private final int value;
    private final String label;

    @Override
    public String getName() {
        // Returns the constant identifier, such as PENDING, not the label.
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

    AuditStateEnum(int value, String label) {
        this.value = value;
        this.label = label;
    }

    public static class Opt extends EnumWrap<AuditStateEnum> {
        @Override
        public List<AuditStateEnum> valueList() {
            // Builds a new mutable list of all constants, in declaration order, on every call.
            return Lists.newArrayList(values());
        }

        /**
         * The single Opt is created when SingleHold is first initialised, which happens on the
         * first call here.
         */
        public static Opt INSTANCE(){
            return SingleHold.opt;
        }

        private static class SingleHold {
            public static Opt opt = new Opt();
        }
    }
}
