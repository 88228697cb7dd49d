/*
 * Exercises the custom scalars and the type-mapping helpers of GraphqlTypes. Scalars go in through
 * query literals and variables and come back through an echo field, so each value passes through
 * both input parsing and output serialization. A second test checks that Double and BigDecimal
 * accept number literals but reject a string. The last test maps Java classes and class names to
 * GraphQL type names.
 */
package com.spring.boxes.dollar.support.graphql;

import com.google.common.collect.ImmutableMap;
import com.spring.boxes.dollar.support.graphql.scalar.DoubleScalar;

import graphql.ErrorType;
import graphql.GraphQL;

import graphql.language.AstPrinter;
import graphql.schema.GraphQLScalarType;
import graphql.schema.idl.RuntimeWiring;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.Collections;
import java.util.Date;
import java.util.Map;

import org.junit.jupiter.api.Test;

import static com.spring.boxes.dollar.support.graphql.GraphqlTests.data;
import static com.spring.boxes.dollar.support.graphql.GraphqlTests.graphql;
import static org.junit.jupiter.api.Assertions.assertEquals;

class GraphqlTypesTest {

    @Test
    void scalarsGoInThroughArgumentsAndOutThroughResults() {
        // The fetcher returns the argument map itself, so Item's fields are read from it by key
        // and output mirrors input.
        RuntimeWiring.Builder wiring = RuntimeWiring.newRuntimeWiring().type("Query", t -> t.dataFetcher("echo", env -> env.getArguments()));
        String sdl = "type Query { echo(l: Long, d: Date, dt: DateTime, b: BigDecimal): Item }"
                + "  type Item { l: Long  d: Date  dt: DateTime  b: BigDecimal }";
        // 9007199254740993 is 2^53 + 1, which a double cannot hold exactly, so getting an equal
        // Long back shows the value never went through a double. BigDecimal arrives as the
        // variable string "12.50" and keeps its scale of two.
        Map<String, Object> data = data(graphql(sdl, wiring),
                "query($b: BigDecimal) { echo(l: 9007199254740993, d: \"2024-03-05\", dt: \"2024-03-05T10:15:30\", b: $b) { l d dt b } }",
                ImmutableMap.of("b", "12.50"));
        // The Date argument is expected back as midnight of that day in the JVM's default time
        // zone.
        Date day = Date.from(LocalDate.of(2024, 3, 5).atStartOfDay(ZoneId.systemDefault()).toInstant());
        assertEquals(ImmutableMap.of("echo", ImmutableMap.of("l", 9007199254740993L, "d", day,
                "dt", LocalDateTime.of(2024, 3, 5, 10, 15, 30), "b", new BigDecimal("12.50"))), data);
    }

    @Test
    void numberLiteralsInTheQueryAreReadAndAStringIsRefused() {
        // DoubleScalar is wired here under the name Double, because the shared helper registers
        // only the other four scalars.
        GraphQLScalarType doubles = GraphQLScalarType.newScalar().name("Double").coercing(new DoubleScalar()).build();
        RuntimeWiring.Builder wiring = RuntimeWiring.newRuntimeWiring().scalar(doubles).type("Query",
                t -> t.dataFetcher("d", env -> env.getArgument("v")).dataFetcher("f", env -> env.getArgument("v")));
        GraphQL graphql = graphql("scalar Double type Query { d(v: BigDecimal): BigDecimal  f(v: Double): Double }", wiring);
        // The integer literal 3 is accepted for BigDecimal just as the decimal 1.25 is.
        assertEquals(ImmutableMap.of("a", new BigDecimal("1.25"), "b", new BigDecimal("3"), "f", 2.5),
                data(graphql, "{ a: d(v: 1.25) b: d(v: 3) f(v: 2.5) }", Collections.emptyMap()));
        // A string literal for a BigDecimal argument is rejected during validation, before any
        // fetcher runs.
        assertEquals(ErrorType.ValidationError, graphql.execute("{ d(v: \"x\") }").getErrors().get(0).getErrorType());
    }

    @Test
    void fieldTypesAndTypeNames() {
        // The number 1 wraps the type name in a list; 3 and 9 give the bare name.
        assertEquals("[User]", AstPrinter.printAst(GraphqlTypes.getFieldType(1, "User")));
        assertEquals("User", AstPrinter.printAst(GraphqlTypes.getFieldType(3, "User")));
        assertEquals("User", AstPrinter.printAst(GraphqlTypes.getFieldType(9, "User")));
        // LocalDate maps to DateTime, not Date, while java.util.Date maps to Date; primitives map
        // like their boxed types.
        assertEquals(ImmutableMap.of("a", "DateTime", "b", "Date", "c", "Long", "d", "Int", "e", "Boolean", "f", "String"),
                GraphqlTypes.getGraphqlType(ImmutableMap.of("a", LocalDate.class, "b", Date.class, "c", long.class,
                        "d", Integer.class, "e", boolean.class, "f", String.class)));
        assertEquals("DateTime", GraphqlTypes.getGraphqlTypeByClassName("java.time.LocalDate"));
        assertEquals("Date", GraphqlTypes.getGraphqlTypeByClassName("java.util.Date"));
        assertEquals("Long", GraphqlTypes.getGraphqlTypeByClassName("java.lang.Long"));
        assertEquals("Int", GraphqlTypes.getGraphqlTypeByClassName("java.lang.Short"));
        assertEquals("Boolean", GraphqlTypes.getGraphqlTypeByClassName("java.lang.Boolean"));
        // An empty class name falls back to String.
        assertEquals("String", GraphqlTypes.getGraphqlTypeByClassName(""));
    }
}
