/*
 * Maps an ISO date-time scalar to LocalDateTime in both directions. Output values are passed
 * through unchanged, and input is parsed with the ISO_DATE_TIME formatter.
 */
package com.spring.boxes.dollar.support.graphql.scalar;

import graphql.language.StringValue;
import graphql.schema.Coercing;
import graphql.schema.CoercingParseLiteralException;
import graphql.schema.CoercingParseValueException;
import graphql.schema.CoercingSerializeException;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DateTimeScalar implements Coercing<LocalDateTime, LocalDateTime> {

    private static final Logger log = LoggerFactory.getLogger(DateTimeScalar.class);

    @Override
    public LocalDateTime serialize(Object dataFetcherResult) throws CoercingSerializeException {
        log.debug("input.serialize:" + dataFetcherResult.toString());
        if (dataFetcherResult instanceof LocalDateTime) {
            // Returned as is, leaving its text form to whatever writes the response.
            return (LocalDateTime) dataFetcherResult;
        }
        throw new CoercingSerializeException("Not a valid DateTime");
    }

    @Override
    public LocalDateTime parseValue(Object input) throws CoercingParseValueException {
        log.debug("input.parseValue:" + input.toString());
        // ISO_DATE_TIME accepts an optional offset or zone, but parsing into LocalDateTime keeps
        // only the local fields, so the offset is dropped and the time is not converted. Malformed
        // text throws DateTimeParseException.
        return LocalDateTime.parse(input.toString(), DateTimeFormatter.ISO_DATE_TIME);
    }

    @Override
    public LocalDateTime parseLiteral(Object input) throws CoercingParseLiteralException {
        log.debug("input:" + input.toString());
        // String literals are parsed the same way as variable input; other literal kinds raise a
        // parse-literal exception.
        if (input instanceof StringValue) {
            return LocalDateTime.parse(((StringValue) input).getValue(), DateTimeFormatter.ISO_DATE_TIME);
        }
        throw new CoercingParseLiteralException("Value is not a valid ISO date time");
    }
}
