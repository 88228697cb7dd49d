/*
 * Checks query-time directives handled by FormationInstrumentation, which gets a Spring context
 * for bean lookup. Each test queries one user whose fetcher returns a map with name Ann and
 * greeting plain. @aviator rewrites a field's value. @fetch with type 1 calls a bean method given
 * as bean#method, and with type 2 a method given as class#method, taking arguments from the source
 * as mapped in supply. Bad configuration surfaces as GraphQL errors.
 */
package com.spring.boxes.dollar.support.graphql.instrument;

import com.google.common.collect.ImmutableMap;
import com.netflix.graphql.dgs.DgsDataFetchingEnvironment;
import com.spring.boxes.dollar.support.graphql.GraphqlUtils;

import graphql.GraphQL;
import graphql.schema.idl.RuntimeWiring;

import java.util.Collections;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.springframework.context.support.GenericApplicationContext;

import static com.spring.boxes.dollar.support.graphql.GraphqlTests.data;
import static com.spring.boxes.dollar.support.graphql.GraphqlTests.graphql;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

class FormationInstrumentationTest {

    public static class Greeter {
        /**
         * who arrives only through the supply mapping from the source's name, while mark is the
         * field's own query argument, so the result shows both paths.
         */
        public String greet(DgsDataFetchingEnvironment env) {
            return "hello " + env.getArgument("who") + env.getArguments().get("mark");
        }
    }

    private final GraphQL graphql;

    FormationInstrumentationTest() {
        // The context is refreshed before use so that the greeter bean can be looked up by name.
        GenericApplicationContext context = new GenericApplicationContext();
        context.registerBean("greeter", Greeter.class);
        context.refresh();
        RuntimeWiring.Builder wiring = RuntimeWiring.newRuntimeWiring().type("Query", t -> t.dataFetcher("user",
                env -> ImmutableMap.of("name", "Ann", "greeting", "plain")));
        graphql = graphql("type Query { user: User }  type User { name: String  greeting(mark: String): String }",
                wiring, new FormationInstrumentation(context));
    }

    private Object user(String fields) {
        Map<String, Map<String, Object>> data = data(graphql, "{ user { " + fields + " } }", Collections.emptyMap());
        return data.get("user");
    }

    @Test
    void aviatorInAQueryMapsTheFieldValue() {
        assertEquals(ImmutableMap.of("name", "Dr. Ann"), user("name @aviator(supply: \"'Dr. ' + name\")"));
    }

    @Test
    void fetchCallsABeanOrAClassWithArgumentsFromTheSource() {
        // After Java unescaping, the GraphQL string is {\"who\":\"name\"}, a JSON object mapping
        // the argument who to the source field name.
        String supply = ", supply: \"{\\\"who\\\":\\\"name\\\"}\")";
        assertEquals(ImmutableMap.of("greeting", "hello Ann!"),
                user("greeting(mark: \"!\") @fetch(type: 1, service: \"greeter#greet\"" + supply));
        assertEquals(ImmutableMap.of("greeting", "hello Ann?"),
                user("greeting(mark: \"?\") @fetch(type: 2, service: \"" + Greeter.class.getName() + "#greet\"" + supply));
        // With type 3, the source value plain is expected unchanged.
        assertEquals(ImmutableMap.of("greeting", "plain"), user("greeting @fetch(type: 3, service: \"x#y\")"));
    }

    @Test
    void fetchWithABlankServiceOrAMethodNotTakingTheEnvironmentComesBackAsAnError() {
        String message = GraphqlUtils.getGraphQLErrors(graphql.execute("{ user { greeting @fetch(type: 1, service: \" \") } }")).toString();
        assertTrue(message.contains("@fetch directive illegal config"), message);
        // Both targets have an equals method, but it does not take the fetching environment, and
        // the resulting error text names the method.
        for (String service : new String[]{"1, service: \"greeter#equals\"", "2, service: \"" + Greeter.class.getName() + "#equals\""}) {
            String errors = GraphqlUtils.getGraphQLErrors(graphql.execute("{ user { greeting @fetch(type: " + service + ") } }")).toString();
            assertTrue(errors.contains("equals"), errors);
        }
    }
}
