/*
 * Logs wall-clock timings for graphql executions. createState gives each execution a TracingState;
 * beginExecution stamps its start time and instrumentExecutionResult logs the time elapsed since
 * then. Each non-trivial data fetcher is wrapped so that its own run time is logged under a
 * ParentType.field tag. For async results, timing runs until the future completes.
 */
package com.spring.boxes.dollar.support.graphql.instrument;

import graphql.ExecutionResult;
import graphql.PublicApi;
import graphql.execution.instrumentation.InstrumentationContext;
import graphql.execution.instrumentation.InstrumentationState;
import graphql.execution.instrumentation.SimpleInstrumentation;
import graphql.execution.instrumentation.parameters.InstrumentationExecutionParameters;
import graphql.execution.instrumentation.parameters.InstrumentationFieldFetchParameters;
import graphql.schema.DataFetcher;
import graphql.schema.GraphQLNonNull;
import graphql.schema.GraphQLObjectType;
import graphql.schema.GraphQLOutputType;

import java.util.concurrent.CompletableFuture;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@PublicApi
public class TimeInstrumentation extends SimpleInstrumentation {

    private static final Logger log = LoggerFactory.getLogger(TimeInstrumentation.class);

    @Override
    public InstrumentationState createState() {
        return new TracingState();
    }


    /**
     * Per-execution holder of the start time in epoch milliseconds, written in beginExecution and
     * read when the result is instrumented.
     */
    static class TracingState implements InstrumentationState {
        long startTime;

    }


    @Override
    public InstrumentationContext<ExecutionResult> beginExecution(InstrumentationExecutionParameters parameters) {
        TimeInstrumentation.TracingState tracingState = parameters.getInstrumentationState();
        tracingState.startTime = System.currentTimeMillis();
        return super.beginExecution(parameters);
    }


    @Override
    public DataFetcher<?> instrumentDataFetcher(DataFetcher<?> dataFetcher, InstrumentationFieldFetchParameters parameters) {
        // Fetchers graphql-java reports as trivial are returned unwrapped, so plain property reads
        // add no log line.
        if (parameters.isTrivialDataFetcher()) {
            return dataFetcher;
        }

        return environment -> {
            long startTime = System.currentTimeMillis();
            Object result = dataFetcher.get(environment);
            // For a future the clock stops in whenComplete, which runs on success and on failure
            // alike, so failed async fetches are also logged.
            if (result instanceof CompletableFuture) {
                ((CompletableFuture<?>) result).whenComplete((r, ex) -> {
                    long totalTime = System.currentTimeMillis() - startTime;
                    log.info("[TimeInstrumentation] Async dataFetcher [{}] took {}ms",
                            findDataFetcherTag(parameters), totalTime);
                });
            } else {
                // Synchronous fetchers are timed only up to the return of get; a fetcher that
                // throws skips this log line.
                long totalTime = System.currentTimeMillis() - startTime;
                log.info("[TimeInstrumentation] DataFetcher [{}] took {}ms", findDataFetcherTag(parameters), totalTime);
            }
            return result;
        };
    }


    @Override
    public CompletableFuture<ExecutionResult> instrumentExecutionResult(ExecutionResult executionResult, InstrumentationExecutionParameters parameters) {
        TracingState tracingState = parameters.getInstrumentationState();
        long totalTime = System.currentTimeMillis() - tracingState.startTime;
        log.info("[TimeInstrumentation] Total execution took {}ms", totalTime);
        return super.instrumentExecutionResult(executionResult, parameters);
    }


    /**
     * Builds the log tag from the parent's type name and the field's path segment, for example
     * Query.user; one non-null wrapper is stripped and the parent is cast to an object type.
     */
    private String findDataFetcherTag(InstrumentationFieldFetchParameters parameters) {
        GraphQLOutputType type = parameters.getExecutionStepInfo().getParent().getType();
        GraphQLObjectType parent;
        if (type instanceof GraphQLNonNull) {
            parent = (GraphQLObjectType) ((GraphQLNonNull) type).getWrappedType();
        } else {
            parent = (GraphQLObjectType) type;
        }
        return parent.getName() + "." + parameters.getExecutionStepInfo().getPath().getSegmentName();
    }
}
