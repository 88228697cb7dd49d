/*
 * Checks that AviatorPropertyDataFetcher reads a named property from the source when given no
 * expression, and evaluates an Aviator expression over the source when given one.
 */
package com.spring.boxes.dollar.support.graphql.aviator;

import com.google.common.collect.ImmutableMap;

import graphql.schema.idl.RuntimeWiring;

import java.util.Collections;

import org.junit.jupiter.api.Test;

import static com.spring.boxes.dollar.support.graphql.GraphqlTests.data;
import static com.spring.boxes.dollar.support.graphql.GraphqlTests.graphql;
import static org.junit.jupiter.api.Assertions.assertEquals;

class AviatorPropertyDataFetcherTest {

    @Test
    void fetchesTheExpressionOrElseTheProperty() {
        RuntimeWiring.Builder wiring = RuntimeWiring.newRuntimeWiring()
                .type("Query", t -> t.dataFetcher("user", env -> ImmutableMap.of("name", "Ann", "age", 30)))
                .type("User", t -> t.dataFetcher("nick", AviatorPropertyDataFetcher.fetching("name"))
                        .dataFetcher("next", AviatorPropertyDataFetcher.fetching("next", "age + 1")));
        Object data = data(graphql("type Query { user: User }  type User { nick: String  next: Int }", wiring),
                "{ user { nick next } }", Collections.emptyMap());
        assertEquals(ImmutableMap.of("user", ImmutableMap.of("nick", "Ann", "next", 31)), data);
    }
}
