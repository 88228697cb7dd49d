/*
 * Base for per-enum helper objects. Every lookup and conversion here scans valueList, which
 * subclasses supply through EnumAction. The list methods delegate element by element to
 * valueGet(int), or to MoreStream.toList with the matching getter.
 */
package com.spring.boxes.dollar.support;

import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

import org.apache.commons.collections4.ListUtils;

/**
 * 枚举 Opt 的基类, 在 valueList 之上提供取值查找与转换
 */
public abstract class EnumWrap<T extends EnumType> implements EnumAction<T> {

    /**
     * @return 取值对应的枚举, 没有时返回 null
     */
    @Override
    public T valueGet(int value) {
        // Linear scan; when values repeat, the earliest entry in valueList wins.
        return valueList().stream().filter(e -> e.getValue() == value).findFirst().orElse(null);
    }

    @Override
    public List<T> valueGet(List<Integer> values) {
        // Unknown values are dropped rather than kept as null, and a null input list gives an
        // empty result. Order follows the input, so [7, 2, 1] with 2 unknown gives two entries.
        return ListUtils.emptyIfNull(values).stream().map(this::valueGet).filter(Objects::nonNull).collect(Collectors.toList());
    }

    @Override
    public List<Integer> toValues(List<T> e) {
        return MoreStream.toList(e, EnumType::getValue);
    }

    @Override
    public List<Integer> allValues() {
        // Values come out in valueList order.
        return toValues(valueList());
    }

    @Override
    public List<String> toLabels(List<T> e) {
        return MoreStream.toList(e, EnumType::getLabel);
    }
}
