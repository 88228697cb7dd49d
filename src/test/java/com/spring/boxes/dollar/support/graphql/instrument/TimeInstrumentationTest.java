/*
 * Checks that chaining FormationInstrumentation, NestInstrumentation and TimeInstrumentation
 * leaves query results unchanged. It runs one query with no instrumentation and with all three,
 * then compares the data.
 */
package com.spring.boxes.dollar.support.graphql.instrument;

import com.google.common.collect.ImmutableMap;

import graphql.schema.idl.RuntimeWiring;

import java.util.Arrays;
import java.util.Collections;
import java.util.Map;
import java.util.concurrent.CompletableFuture;

import org.junit.jupiter.api.Test;
import org.springframework.context.support.GenericApplicationContext;

import static com.spring.boxes.dollar.support.graphql.GraphqlTests.data;
import static com.spring.boxes.dollar.support.graphql.GraphqlTests.graphql;
import static org.junit.jupiter.api.Assertions.assertEquals;

class TimeInstrumentationTest {

    @Test
    void chainedWithTheOthersItLeavesResultsAsTheyAre() {
        String sdl = "type Query { users: [User]  count: Int }  type User { id: Long  tag: String }";
        String query = "{ users { id tag } count }";
        Object plain = data(graphql(sdl, wiring()), query, Collections.emptyMap());
        Object timed = data(graphql(sdl, wiring(), new FormationInstrumentation(new GenericApplicationContext()),
                new NestInstrumentation(), new TimeInstrumentation()), query, Collections.emptyMap());
        assertEquals(ImmutableMap.of("users", Arrays.asList(ImmutableMap.of("id", 1L, "tag", "t1")), "count", 1), plain);
        // Equality with the plain run covers a list field, a nested field fetched from its source,
        // and a value delivered asynchronously.
        assertEquals(plain, timed);
    }

    /**
     * count returns an already completed future, which the engine unwraps to 1; tag builds t1 from
     * the id in the source map.
     */
    private static RuntimeWiring.Builder wiring() {
        return RuntimeWiring.newRuntimeWiring()
                .type("Query", t -> t.dataFetcher("users", env -> Arrays.asList(ImmutableMap.of("id", 1L)))
                        .dataFetcher("count", env -> CompletableFuture.completedFuture(1)))
                .type("User", t -> t.dataFetcher("tag", env -> "t" + env.<Map<String, Object>>getSource().get("id")));
    }
}
