/*
 * Coerces BigDecimal values by delegating to the BigDecimal coercing of the graphql-java scalars
 * library. It adds debug logging and a type check on literals before passing them on.
 */
package com.spring.boxes.dollar.support.graphql.scalar;

import graphql.language.FloatValue;
import graphql.language.IntValue;
import graphql.scalars.java.JavaPrimitives;
import graphql.schema.Coercing;
import graphql.schema.CoercingParseLiteralException;
import graphql.schema.CoercingParseValueException;
import graphql.schema.CoercingSerializeException;

import java.math.BigDecimal;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class BigDecimalScalar implements Coercing<BigDecimal, BigDecimal> {


    private static final Logger log = LoggerFactory.getLogger(BigDecimalScalar.class);
    /**
     * Delegate coercing taken once in the constructor and reused by every call.
     */
    private final Coercing<BigDecimal, BigDecimal> bigDecimalCoercing;

    public BigDecimalScalar() {
        this.bigDecimalCoercing = JavaPrimitives.GraphQLBigDecimal.getCoercing();
    }

    @Override
    public BigDecimal serialize(Object dataFetcherResult) throws CoercingSerializeException {
        // Logging calls toString, so a null result fails here before reaching the delegate.
        log.debug("input.serialize:" + dataFetcherResult.toString());
        return bigDecimalCoercing.serialize(dataFetcherResult);
    }

    @Override
    public BigDecimal parseValue(Object input) throws CoercingParseValueException {
        return bigDecimalCoercing.parseValue(input);
    }

    @Override
    public BigDecimal parseLiteral(Object input) throws CoercingParseLiteralException {
        log.debug("input:" + input.toString());
        // A BigDecimal handed in directly is not a syntax node, so it goes through value parsing
        // rather than literal parsing.
        if (input instanceof BigDecimal) {
            return bigDecimalCoercing.parseValue(input);
        } else if (input instanceof FloatValue || input instanceof IntValue) {
            return bigDecimalCoercing.parseLiteral(input);
        }
        throw new CoercingParseLiteralException("Value is not a valid BigDecimal");
    }
}
