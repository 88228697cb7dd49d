/*
 * Ways to name a method to run: a bean inside the main process written as bean#method, or a plain
 * Java class written as package.class#method. Each has a numeric code and a label, listed by Opt.
 */
package com.spring.boxes.dollar.enums;

import com.google.common.collect.Lists;
import com.spring.boxes.dollar.support.EnumType;
import com.spring.boxes.dollar.support.EnumWrap;

import java.util.List;

public enum FetchTypeEnum implements EnumType {

    JAVA_EXECUTOR_BEAN(1, "主进程内的Bean(bean名#方法名)"),
    JAVA_STANDARD_CLASS(2, "标准JAVA类方法(包名.类目#方法名)");

    /**
     * These fields are not final, but here only the constructor assigns them.
     */
    private int value;
    private String label;

    @Override
    public String getName() {
        return name();
    }

    @Override
    public int getValue() {
        // The codes here are 1 and 2.
        return value;
    }

    @Override
    public String getLabel() {
        return label;
    }

    FetchTypeEnum(int value, String label) {
        this.value = value;
        this.label = label;
    }

    public static class Opt extends EnumWrap<FetchTypeEnum> {
        @Override
        public List<FetchTypeEnum> valueList() {
            // Builds a new list of both constants each time.
            return Lists.newArrayList(values());
        }

        public static Opt INSTANCE(){
            // The holder class creates the shared Opt when this is first called.
            return SingleHold.opt;
        }

        private static class SingleHold {
            public static Opt opt = new Opt();
        }
    }
}
