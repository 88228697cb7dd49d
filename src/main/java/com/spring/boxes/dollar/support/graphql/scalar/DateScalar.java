/*
 * Maps a date-only scalar: input text in yyyy-MM-dd form becomes a LocalDateTime at the start of
 * that day. Output LocalDateTime values are turned into java.util.Date by TimeUtils.from.
 */
package com.spring.boxes.dollar.support.graphql.scalar;

import com.spring.boxes.dollar.TimeUtils;

import graphql.language.StringValue;
import graphql.schema.Coercing;
import graphql.schema.CoercingParseLiteralException;
import graphql.schema.CoercingParseValueException;
import graphql.schema.CoercingSerializeException;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Date;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DateScalar implements Coercing<LocalDateTime, Date> {

    private static final Logger log = LoggerFactory.getLogger(DateScalar.class);

    @Override
    public Date serialize(Object dataFetcherResult) throws CoercingSerializeException {
        log.debug("input.serialize:" + dataFetcherResult.toString());
        // Only LocalDateTime is accepted for output; a LocalDate or Date returned by a fetcher
        // raises a serialize exception.
        if (dataFetcherResult instanceof LocalDateTime) {
            return TimeUtils.from((LocalDateTime) dataFetcherResult);
        }
        throw new CoercingSerializeException("Not a valid LocalDateTime");
    }

    @Override
    public LocalDateTime parseValue(Object input) throws CoercingParseValueException {
        log.debug("input.parseValue:" + input.toString());
        // Any input is stringified and parsed by the fixed pattern, and the time is set to
        // midnight. Text with a time part or another layout throws java.time's
        // DateTimeParseException rather than a coercing exception.
        return LocalDate.parse(input.toString(), DateTimeFormatter.ofPattern("yyyy-MM-dd")).atStartOfDay();
    }

    @Override
    public LocalDateTime parseLiteral(Object input) throws CoercingParseLiteralException {
        log.debug("input:" + input.toString());
        // Only string literals are parsed, with the same pattern as variable input; number
        // literals are rejected.
        if (input instanceof StringValue) {
            return LocalDate.parse(((StringValue) input).getValue(), DateTimeFormatter.ofPattern("yyyy-MM-dd")).atStartOfDay();
        }
        throw new CoercingParseLiteralException("Value is not a valid date");
    }
}
