/*
 * Test helpers that build an executable engine from SDL and runtime wiring and then run queries on
 * it. graphql prepends declarations of the four library scalars, so test SDL can use them without
 * declaring them. data executes a query with variables and returns its data only when the result
 * has no errors.
 */
package com.spring.boxes.dollar.support.graphql;

import com.google.common.collect.ImmutableList;
import com.spring.boxes.dollar.support.graphql.directive.DefaultDirective;

import graphql.ExecutionInput;
import graphql.ExecutionResult;
import graphql.GraphQL;
import graphql.execution.instrumentation.ChainedInstrumentation;
import graphql.execution.instrumentation.Instrumentation;
import graphql.schema.GraphQLDirective;
import graphql.schema.GraphQLSchema;
import graphql.schema.idl.RuntimeWiring;
import graphql.schema.idl.SchemaGenerator;
import graphql.schema.idl.SchemaParser;

import java.util.Arrays;
import java.util.Map;

/**
 * Wires a test schema as a user of the library does: the library's scalars, its directive
 * declarations that the SDL does not declare itself, and a chain of instrumentations.
 */
public final class GraphqlTests {

    /**
     * Directive definitions added to every built schema, except where the SDL already defines a
     * directive of the same name.
     */
    private static final ImmutableList<GraphQLDirective> DIRECTIVES = ImmutableList.of(
            DefaultDirective.aviator, DefaultDirective.fetch, DefaultDirective.let, DefaultDirective.auto);

    public static GraphQL graphql(String sdl, RuntimeWiring.Builder wiring, Instrumentation... instrumentations) {
        RuntimeWiring runtimeWiring = wiring.scalar(GraphqlTypes.GraphQLLong).scalar(GraphqlTypes.GraphQLDate)
                .scalar(GraphqlTypes.GraphQLDateTime).scalar(GraphqlTypes.GraphQLBigDecimal).build();
        GraphQLSchema schema = new SchemaGenerator().makeExecutableSchema(
                new SchemaParser().parse("scalar Long scalar Date scalar DateTime scalar BigDecimal\n" + sdl), runtimeWiring);
        // Only names missing from the parsed schema are added, so a test that declares a directive
        // itself, as AviatorDirectiveTest does with @aviator, keeps its own declaration and no
        // name appears twice.
        GraphQLSchema withDirectives = schema.transform(b -> DIRECTIVES.stream()
                .filter(d -> schema.getDirective(d.getName()) == null).forEach(b::additionalDirective));
        // With no instrumentations passed, the chain is empty and execution runs uninstrumented.
        return GraphQL.newGraphQL(withDirectives)
                .instrumentation(new ChainedInstrumentation(Arrays.asList(instrumentations))).build();
    }

    public static <T> T data(GraphQL graphql, String query, Map<String, Object> variables) {
        ExecutionResult result = graphql.execute(ExecutionInput.newExecutionInput(query).variables(variables));
        // Any error fails the calling test with the error list as its message, instead of
        // returning partial data. The cast to T is unchecked, so the caller's expected type must
        // match the query's shape.
        if (!result.getErrors().isEmpty()) {
            throw new AssertionError(result.getErrors().toString());
        }
        return result.getData();
    }

    private GraphqlTests() {
    }
}
