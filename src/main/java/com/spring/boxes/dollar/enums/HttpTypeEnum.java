/*
 * URL schemes with numeric codes, where each label is the lowercase scheme string, exposed through
 * EnumType and listed by Opt.
 */
package com.spring.boxes.dollar.enums;

import com.google.common.collect.Lists;
import com.spring.boxes.dollar.support.EnumType;
import com.spring.boxes.dollar.support.EnumWrap;

import java.util.List;

public enum HttpTypeEnum implements EnumType {
    HTTP(1, "http"),
    HTTPS(3, "https");

    /**
     * HTTP is 1 and HTTPS is 3. These fields are not final but are assigned only in the
     * constructor.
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
        // Returns "http" or "https", with no "://" suffix.
        return label;
    }

    HttpTypeEnum(int value, String label) {
        this.value = value;
        this.label = label;
    }

    public static class Opt extends EnumWrap<HttpTypeEnum> {
        @Override
        public List<HttpTypeEnum> valueList() {
            return Lists.newArrayList(values());
        }

        public static Opt INSTANCE(){
            // The holder class gives one lazily built Opt.
            return SingleHold.opt;
        }

        private static class SingleHold {
            public static Opt opt = new Opt();
        }
    }
}
