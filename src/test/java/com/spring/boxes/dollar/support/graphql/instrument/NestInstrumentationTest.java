/*
 * Checks that NestInstrumentation lets @let(name) store the values of fields resolved earlier in a
 * query, and lets @auto(supply) feed them into a later field's arguments. supply is a JSON map
 * from argument name to stored name.
 */
package com.spring.boxes.dollar.support.graphql.instrument;

import com.google.common.collect.ImmutableMap;

import graphql.GraphQL;
import graphql.schema.idl.RuntimeWiring;

import java.util.Arrays;
import java.util.Collections;
import java.util.Map;

import org.junit.jupiter.api.Test;

import static com.spring.boxes.dollar.support.graphql.GraphqlTests.data;
import static com.spring.boxes.dollar.support.graphql.GraphqlTests.graphql;
import static org.junit.jupiter.api.Assertions.assertEquals;

class NestInstrumentationTest {

    private static final String SDL = "type Query { user: User  users: [User]  staff: [User]!  echo(arg: String): String }  type User { id: Long }";

    private final GraphQL graphql = graphql(SDL, RuntimeWiring.newRuntimeWiring().type("Query", t -> t
                    .dataFetcher("user", env -> ImmutableMap.of("id", 7L))
                    .dataFetcher("users", env -> Arrays.asList(ImmutableMap.of("id", 1L), ImmutableMap.of("id", 2L)))
                    .dataFetcher("staff", env -> Arrays.asList(ImmutableMap.of("id", 3L), ImmutableMap.of("id", 4L)))
                    .dataFetcher("echo", env -> "got " + env.getArgument("arg"))),
            new NestInstrumentation());

    private Object echo(String query) {
        Map<String, Object> data = data(graphql, query, Collections.emptyMap());
        return data.get("echo");
    }

    @Test
    void autoArgumentComesFromAnEarlierLetField() {
        // One user yields a single value, while a field under a list yields the values from every
        // element. When uid and ids are both stored, the supply picks only ids.
        assertEquals("got 7", echo("{ user { id @let(name: \"uid\") } echo(arg: \"\") @auto(supply: \"{\\\"arg\\\":\\\"uid\\\"}\") }"));
        assertEquals("got [1, 2]", echo("{ user { id @let(name: \"uid\") } users { id @let(name: \"ids\") } echo(arg: \"\") @auto(supply: \"{\\\"arg\\\":\\\"ids\\\"}\") }"));
        // A non-null list type, [User]!, is collected the same way as a nullable one.
        assertEquals("got [3, 4]", echo("{ staff { id @let(name: \"ids\") } echo(arg: \"\") @auto(supply: \"{\\\"arg\\\":\\\"ids\\\"}\") }"));
        // Without supply, the literal argument x is kept.
        assertEquals("got x", echo("{ echo(arg: \"x\") @auto }"));
    }
}
