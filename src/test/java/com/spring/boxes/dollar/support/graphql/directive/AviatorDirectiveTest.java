/*
 * Checks that a schema-level @aviator directive replaces a field's value with the result of its
 * supply expression, evaluated over the parent object whether that is a Lombok bean or a map.
 */
package com.spring.boxes.dollar.support.graphql.directive;

import com.google.common.collect.ImmutableMap;

import graphql.schema.idl.RuntimeWiring;

import java.util.Collections;

import lombok.AllArgsConstructor;
import lombok.Data;

import org.junit.jupiter.api.Test;

import static com.spring.boxes.dollar.support.graphql.GraphqlTests.data;
import static com.spring.boxes.dollar.support.graphql.GraphqlTests.graphql;
import static org.junit.jupiter.api.Assertions.assertEquals;

class AviatorDirectiveTest {

    @Data
    @AllArgsConstructor
    public static class User {
        private String name;
    }

    @Test
    void fieldValueComesFromTheExpressionOverABeanOrAMapSource() {
        // The SDL declares @aviator itself, so the shared helper adds no second definition. title
        // has no backing property and exists only through the expression.
        String sdl = "directive @aviator(supply: String!) on FIELD_DEFINITION\n"
                + "type Query { bean: User  map: User }  type User { name: String  title: String @aviator(supply: \"'Dr. ' + name\") }";
        RuntimeWiring.Builder wiring = RuntimeWiring.newRuntimeWiring().directive("aviator", new AviatorDirective())
                .type("Query", t -> t.dataFetcher("bean", env -> new User("Ann"))
                        .dataFetcher("map", env -> ImmutableMap.of("name", "Bob")));
        Object data = data(graphql(sdl, wiring), "{ bean { title } map { title } }", Collections.emptyMap());
        // Both sources resolve name the same way: from the bean for Ann and from the map for Bob.
        assertEquals(ImmutableMap.of("bean", ImmutableMap.of("title", "Dr. Ann"), "map", ImmutableMap.of("title", "Dr. Bob")), data);
    }
}
