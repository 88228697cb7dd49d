/*
 * Coerces a Long scalar from boxed integer types, syntax-tree int literals and string forms. Each
 * path ends in a long value, and text outside the long range throws.
 */
package com.spring.boxes.dollar.support.graphql.scalar;

import graphql.language.IntValue;
import graphql.schema.Coercing;
import graphql.schema.CoercingParseLiteralException;
import graphql.schema.CoercingParseValueException;
import graphql.schema.CoercingSerializeException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class LongScalar implements Coercing<Long, Long> {

    private static final Logger log = LoggerFactory.getLogger(LongScalar.class);

    @Override
    public Long serialize(Object dataFetcherResult) throws CoercingSerializeException {
        log.debug("input.serialize:" + dataFetcherResult.toString());
        // Long, Integer and Byte are widened to long; Short, BigInteger and floating types fall
        // through to the serialize exception.
        if (dataFetcherResult instanceof Long || dataFetcherResult instanceof Integer || dataFetcherResult instanceof Byte) {
            return ((Number) dataFetcherResult).longValue();
        } else if (dataFetcherResult instanceof IntValue) {
            IntValue intValue = (IntValue) dataFetcherResult;
            // IntValue holds a BigInteger, so its decimal text is reparsed; a value above
            // Long.MAX_VALUE, such as 2 to the 63rd, throws NumberFormatException.
            return Long.parseLong(intValue.getValue().toString());
        }
        throw new CoercingSerializeException("Not a valid Long");
    }

    @Override
    public Long parseValue(Object input) throws CoercingParseValueException {
        log.debug("input.parseValue:" + input.toString());
        // Works on the string form, so 42 and the text 42 both give 42L, while 4.0 fails because
        // of the decimal point.
        return Long.parseLong(input.toString());
    }

    @Override
    public Long parseLiteral(Object input) throws CoercingParseLiteralException {
        log.debug("input:" + input.toString());
        // Boxed integers can reach here directly; they are turned into text and parsed back rather
        // than widened.
        if (input instanceof Long || input instanceof Integer || input instanceof Byte) {
            return Long.parseLong(input.toString());
        } else if (input instanceof IntValue) {
            IntValue intValue = (IntValue) input;
            return Long.parseLong(intValue.getValue().toString());
        }
        throw new CoercingParseLiteralException("Value is not a valid Long");
    }
}
