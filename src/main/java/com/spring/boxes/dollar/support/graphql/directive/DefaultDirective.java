/*
 * Declares four directive definitions as shared constants, each built once when the class loads
 * and valid only at the FIELD location. They are looked up by name through getName(), as
 * AviatorDirective does for aviator.
 */
package com.spring.boxes.dollar.support.graphql.directive;

import graphql.Scalars;
import graphql.introspection.Introspection;
import graphql.schema.GraphQLArgument;
import graphql.schema.GraphQLDirective;
import graphql.schema.GraphQLNonNull;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Directive definitions used by the schema.
 */
public class DefaultDirective {
    private static final Logger log = LoggerFactory.getLogger(DefaultDirective.class);

    /**
     * supply is non-null and the only argument, so the first argument AviatorDirective reads is
     * this expression string.
     */
    public static final GraphQLDirective aviator = GraphQLDirective.newDirective().name("aviator")
            .description("mapped the field value by aviator expression.")
            .validLocation(Introspection.DirectiveLocation.FIELD)
            .argument(GraphQLArgument.newArgument().name("supply")
                    .type(GraphQLNonNull.nonNull(Scalars.GraphQLString)))
            .build();

    /**
     * The single name argument is non-null, so a use of let without it fails validation.
     */
    public static final GraphQLDirective let = GraphQLDirective.newDirective().name("let")
            .description("set the field for child data fetcher argument")
            .validLocation(Introspection.DirectiveLocation.FIELD)
            .argument(GraphQLArgument.newArgument().name("name")
                    .type(GraphQLNonNull.nonNull(Scalars.GraphQLString)))
            .build();

    /**
     * Unlike aviator, the supply argument here is nullable, so auto may be used with no arguments.
     */
    public static final GraphQLDirective auto = GraphQLDirective.newDirective().name("auto")
            .description("auto full fetcher argument")
            .validLocation(Introspection.DirectiveLocation.FIELD)
            .argument(GraphQLArgument.newArgument().name("supply")
                    .type(Scalars.GraphQLString))
            .build();

    /**
     * fetch requires an Int type and a String service, while supply is optional; the arguments are
     * declared in that order.
     */
    public static final GraphQLDirective fetch = GraphQLDirective.newDirective().name("fetch")
            .description("mapped the field value by aviator expression.")
            .validLocation(Introspection.DirectiveLocation.FIELD)
            .argument(GraphQLArgument.newArgument().name("type")
                    .type(GraphQLNonNull.nonNull(Scalars.GraphQLInt)))
            .argument(GraphQLArgument.newArgument().name("service")
                    .type(GraphQLNonNull.nonNull(Scalars.GraphQLString)))
            .argument(GraphQLArgument.newArgument().name("supply")
                    .type(Scalars.GraphQLString))
            .build();
}
