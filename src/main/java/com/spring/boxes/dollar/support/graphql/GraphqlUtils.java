/*
 * Helpers around graphql-java results and query arguments. They collect error messages, derive
 * GraphQL type names for a class's fields through GraphqlTypes, and read string or integer
 * argument literals with a type check.
 */
package com.spring.boxes.dollar.support.graphql;

import com.google.common.collect.Lists;
import com.spring.boxes.dollar.support.MoreStream;

import graphql.ExecutionResult;
import graphql.GraphQLError;
import graphql.language.Argument;
import graphql.language.IntValue;
import graphql.language.StringValue;
import graphql.language.Value;

import java.lang.reflect.Field;
import java.math.BigInteger;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.stream.Collectors;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.reflections.ReflectionUtils;

public class GraphqlUtils {
    /**
     * 获取graphql返回结果集中的错误信息
     */
    public static List<String> getGraphQLErrors(ExecutionResult executionResult) {
        // A result with no errors gives a new empty list, so callers can iterate it without a null
        // check.
        if (CollectionUtils.isEmpty(executionResult.getErrors())) {
            return Lists.newArrayList();
        }
        return MoreStream.toList(executionResult.getErrors(), GraphQLError::getMessage);
    }

    public static Map<String, String> getGraphqlFields(Class<?> clazz) {
        // Reflections collects the fields of the class and its superclasses. When a subclass and a
        // superclass declare the same name, only one entry is kept, whichever the set yields
        // first.
        Set<Field> fieldSet = ReflectionUtils.getAllFields(clazz);
        Map<String, Class<?>> fieldTypes = fieldSet.stream().collect(Collectors.toMap(Field::getName, Field::getType, (o, n) -> o));
        return GraphqlTypes.getGraphqlType(fieldTypes);
    }

    public static String getArgumentStringValue(Argument argument) {
        return getArgumentStringValue(argument, "illegal argument type");
    }
    public static String getArgumentStringValue(Argument argument, String typeUnMatchMsg) {
        // A missing argument reads as an empty string. An argument given as any other literal,
        // such as a number or a variable reference, throws with the supplied message. Surrounding
        // whitespace is trimmed.
        if (Objects.isNull(argument)) {
            return "";
        }
        Value value = argument.getValue();
        if (!(value instanceof StringValue)) {
            throw new IllegalArgumentException(typeUnMatchMsg);
        }
        return StringUtils.trim(((StringValue) value).getValue());
    }

    public static BigInteger getArgumentIntValue(Argument argument) {
        return getArgumentIntValue(argument, "illegal argument type");
    }
    public static BigInteger getArgumentIntValue(Argument argument, String typeUnMatchMsg) {
        // A missing argument reads as zero. Non-integer literals, including floats and strings,
        // throw IllegalArgumentException with the supplied message.
        if (Objects.isNull(argument)) {
            return BigInteger.ZERO;
        }
        Value value = argument.getValue();
        if (!(value instanceof IntValue)) {
            throw new IllegalArgumentException(typeUnMatchMsg);
        }
        return ((IntValue) value).getValue();
    }
}
