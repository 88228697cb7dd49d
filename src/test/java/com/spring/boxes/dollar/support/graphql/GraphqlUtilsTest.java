/*
 * Checks GraphqlUtils helpers: collecting error messages from an execution result, listing a
 * class's fields with GraphQL type names, and reading literal argument values with type checks.
 */
package com.spring.boxes.dollar.support.graphql;

import com.google.common.collect.ImmutableMap;

import graphql.language.Argument;
import graphql.language.IntValue;
import graphql.language.StringValue;
import graphql.schema.idl.RuntimeWiring;

import java.math.BigInteger;
import java.util.Date;
import java.util.List;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

class GraphqlUtilsTest {

    static class Base {
        long id;
    }

    /**
     * Item inherits id from Base, so the field listing must also walk superclass fields.
     */
    static class Item extends Base {
        String name;
        Date at;
    }

    @Test
    void errorsOfAFailedExecution() {
        RuntimeWiring.Builder wiring = RuntimeWiring.newRuntimeWiring().type("Query", t -> t.dataFetcher("a", env -> {
            throw new IllegalStateException("boom");
        }));
        // The exception thrown in the fetcher becomes exactly one execution error whose text
        // carries the exception message.
        List<String> errors = GraphqlUtils.getGraphQLErrors(GraphqlTests.graphql("type Query { a: Int }", wiring).execute("{ a }"));
        assertEquals(1, errors.size());
        assertTrue(errors.get(0).contains("boom"), errors.toString());
    }

    @Test
    void fieldsOfAClassWithTheirGraphqlTypes() {
        // The primitive long maps to Long and java.util.Date to Date.
        assertEquals(ImmutableMap.of("id", "Long", "name", "String", "at", "Date"), GraphqlUtils.getGraphqlFields(Item.class));
    }

    @Test
    void argumentsOfTheWrongLiteralTypeAreRefused() {
        Argument text = new Argument("a", new StringValue(" x ")), number = new Argument("a", new IntValue(BigInteger.TEN));
        // String values come back trimmed, so " x " gives "x"; a null argument gives the empty
        // string.
        assertEquals("x", GraphqlUtils.getArgumentStringValue(text));
        assertEquals(BigInteger.TEN, GraphqlUtils.getArgumentIntValue(number));
        assertEquals("", GraphqlUtils.getArgumentStringValue(null));
        // When the literal has the wrong type, the two-argument forms throw
        // IllegalArgumentException carrying the given message unchanged.
        assertEquals("want text", assertThrows(IllegalArgumentException.class,
                () -> GraphqlUtils.getArgumentStringValue(number, "want text")).getMessage());
        assertEquals("want int", assertThrows(IllegalArgumentException.class,
                () -> GraphqlUtils.getArgumentIntValue(text, "want int")).getMessage());
    }
}
