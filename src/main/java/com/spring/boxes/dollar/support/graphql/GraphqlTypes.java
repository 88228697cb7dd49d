/*
 * Maps Java field types to GraphQL type names, builds schema type references, and defines the
 * custom Long, Date, BigDecimal and DateTime scalars that those names refer to. getGraphqlType and
 * the two lookup methods share one rule set. Long stays Long, small integers become Int, floating
 * types become BigDecimal and Boolean stays Boolean. java.time types become DateTime, Date stays
 * Date, and anything else becomes String.
 */
package com.spring.boxes.dollar.support.graphql;

import com.spring.boxes.dollar.enums.YesOrNoEnum;
import com.spring.boxes.dollar.support.graphql.scalar.BigDecimalScalar;
import com.spring.boxes.dollar.support.graphql.scalar.DateScalar;
import com.spring.boxes.dollar.support.graphql.scalar.DateTimeScalar;
import com.spring.boxes.dollar.support.graphql.scalar.LongScalar;

import graphql.language.ListType;
import graphql.language.Type;
import graphql.language.TypeName;
import graphql.schema.GraphQLScalarType;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.util.Date;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.stream.Collectors;

import org.apache.commons.collections4.MapUtils;
import org.apache.commons.lang3.StringUtils;

public class GraphqlTypes {

    /**
     * The Graphql Custom Long Types.
     */
    public static final GraphQLScalarType GraphQLLong = GraphQLScalarType.newScalar()
            .name("Long")
            .description("Long Types")
            .coercing(new LongScalar())
            .build();

    /**
     * The Graphql Custom Date Types.
     */
    public static final GraphQLScalarType GraphQLDate = GraphQLScalarType.newScalar()
            .name("Date")
            .description("Date Types")
            .coercing(new DateScalar())
            .build();

    /**
     * The Graphql Custom BigDecimal Types
     */

    public static final GraphQLScalarType GraphQLBigDecimal = GraphQLScalarType.newScalar(
    ).name("BigDecimal").description("BigDecimal Types").coercing(new BigDecimalScalar()).build();

    /**
     * The Graphql Custom DateTime Types.
     */
    public static final GraphQLScalarType GraphQLDateTime = GraphQLScalarType.newScalar()
            .name("DateTime")
            .description("DateTime Types")
            .coercing(new DateTimeScalar())
            .build();

    /**
     * A list flag that maps to YES yields a list of typeName. Every other code, including one with
     * no enum entry, yields the plain type name.
     */
    public static Type getFieldType(Integer listType, String typeName) {
        return YesOrNoEnum.YES == getListType(listType) ?
                new ListType(new TypeName(typeName)) :
                new TypeName(typeName);
    }

    public static YesOrNoEnum getListType(Integer listType) {
        // The Optional fallback turns a null lookup result into NO.
        YesOrNoEnum listTypeEnum = YesOrNoEnum.Opt.INSTANCE().valueGet(listType);
        return Optional.ofNullable(listTypeEnum).orElse(YesOrNoEnum.NO);
    }

    public static Map<String, String> getGraphqlType(Map<String, Class<?>> fieldTypes) {
        // Keys come from a map and are therefore unique, so the merge function only keeps the
        // first value if it is ever called. A null map gives an empty result.
        return MapUtils.emptyIfNull(fieldTypes).entrySet().stream().collect(Collectors.toMap(Map.Entry::getKey, e -> getGraphqlTypeByClassType(e.getValue()), (o, n) -> o));
    }

    /**
     * Matches by substring in a fixed order, so the order matters. "LocalDateTime" and "LocalDate"
     * are tested before "Date", because java.time.LocalDate also contains "Date" and would
     * otherwise map to Date instead of DateTime. Any name containing "Long" returns Long first. A
     * blank name returns String.
     */
    public static String getGraphqlTypeByClassName(String typeName) {
        if (StringUtils.isNotBlank(typeName)) {
            if(typeName.contains("Long")){
                return "Long";
            }
            if(typeName.contains("Integer") || typeName.contains("Short") || typeName.contains("Byte")){
                return "Int";
            }
            if(typeName.contains("Float") || typeName.contains("Double")){
                return "BigDecimal";
            }
            if(typeName.contains("Boolean")){
                return "Boolean";
            }
            if(typeName.contains("LocalDateTime") || typeName.contains("LocalDate") || typeName.contains("LocalTime")){
                return "DateTime";
            }
            if(typeName.contains("Date")){
                return "Date";
            }
        }
        return "String";
    }

    /**
     * Compares exact Class identity, boxed and primitive alike, so subclasses do not match.
     * java.sql.Timestamp extends Date but returns String here, and BigDecimal itself also returns
     * String. A null type returns String.
     */
    public static String getGraphqlTypeByClassType(Class<?> type) {
        if (Objects.nonNull(type)) {
            if (type == Long.class || type == long.class) {
                return "Long";
            }

            if (type == Integer.class || type == int.class || type == Short.class || type == short.class || type == Byte.class || type == byte.class) {
                return "Int";
            }

            if (type == Float.class || type == float.class || type == Double.class || type == double.class) {
                return "BigDecimal";
            }

            if (type == Boolean.class || type == boolean.class) {
                return "Boolean";
            }

            if (type == LocalDateTime.class || type == LocalDate.class || type == LocalTime.class) {
                return "DateTime";
            }

            if (type == Date.class) {
                return "Date";
            }
        }
        return "String";
    }
}
