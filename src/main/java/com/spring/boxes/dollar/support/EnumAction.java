/*
 * Contract for looking up EnumType constants by integer value and converting them, singly or in
 * lists, to values or labels.
 */
package com.spring.boxes.dollar.support;

import java.util.List;

/**
 *
 * EnumType Of Utility
 */
public interface EnumAction<T extends EnumType>{

    List<T> valueList();

    T valueGet(int value);

    List<T> valueGet(List<Integer> values);

    List<Integer> toValues(List<T> e);

    List<Integer> allValues();

    List<String> toLabels(List<T> e);
}
