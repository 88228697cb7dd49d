/*
 * Coerces a Double scalar. Output must already be a Double, variable input is parsed from its
 * string form, and float or int literals are delegated to the built-in GraphQL Float coercing.
 */
package com.spring.boxes.dollar.support.graphql.scalar;

import graphql.Scalars;
import graphql.language.FloatValue;
import graphql.language.IntValue;
import graphql.schema.Coercing;
import graphql.schema.CoercingParseLiteralException;
import graphql.schema.CoercingParseValueException;
import graphql.schema.CoercingSerializeException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DoubleScalar implements Coercing<Double, Double> {

    private static final Logger log = LoggerFactory.getLogger(DoubleScalar.class);

    @Override
    public Double serialize(Object dataFetcherResult) throws CoercingSerializeException {
        log.debug("input.serialize:" + dataFetcherResult.toString());
        // Only boxed Double passes; Float, Integer or BigDecimal results raise a serialize
        // exception.
        if (dataFetcherResult instanceof Double) {
            return (Double) dataFetcherResult;
        }
        throw new CoercingSerializeException("Not a valid Double");
    }

    @Override
    public Double parseValue(Object input) throws CoercingParseValueException {
        log.debug("input.parseValue:" + input.toString());
        // Parsing via toString accepts both the string 2.5 and the integer 3, which becomes 3.0;
        // non-numeric text throws NumberFormatException.
        return Double.parseDouble(input.toString());
    }

    @Override
    public Double parseLiteral(Object input) throws CoercingParseLiteralException {
        log.debug("input:" + input.toString());
        if (input instanceof Double) {
            return Double.parseDouble(input.toString());
        } else if (input instanceof FloatValue || input instanceof IntValue) {
            // The built-in Float coercing accepts int literals too, so 7 arrives as 7.0.
            return (Double) Scalars.GraphQLFloat.getCoercing().parseLiteral(input);
        }
        throw new CoercingParseLiteralException("Value is not a valid date");
    }
}
