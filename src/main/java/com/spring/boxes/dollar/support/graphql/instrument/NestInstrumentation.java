/*
 * Instrumentation that lets a field marked @auto take the results of other fields in the same
 * query as its arguments. At the start of execution the query is parsed and walked depth-first to
 * fill a NestInstrumentationState. Each completed field then passes its result to the matching
 * task through NestInstrumentationContext. Fields with @auto get a fetcher that blocks on those
 * tasks before it delegates. The state created here is the one the other two hooks read from their
 * parameters.
 */
package com.spring.boxes.dollar.support.graphql.instrument;

import com.spring.boxes.dollar.support.graphql.directive.DefaultDirective;
import com.spring.boxes.dollar.support.graphql.fetcher.DefaultDirectiveFetcher;

import graphql.ExecutionInput;
import graphql.ExecutionResult;
import graphql.PublicApi;
import graphql.analysis.QueryTraverser;
import graphql.execution.instrumentation.Instrumentation;
import graphql.execution.instrumentation.InstrumentationContext;
import graphql.execution.instrumentation.InstrumentationState;
import graphql.execution.instrumentation.SimpleInstrumentation;
import graphql.execution.instrumentation.parameters.InstrumentationCreateStateParameters;
import graphql.execution.instrumentation.parameters.InstrumentationFieldCompleteParameters;
import graphql.execution.instrumentation.parameters.InstrumentationFieldFetchParameters;
import graphql.language.Directive;
import graphql.language.Field;
import graphql.parser.Parser;
import graphql.schema.DataFetcher;
import graphql.schema.DataFetchingEnvironment;

import java.util.List;

import org.apache.commons.collections4.CollectionUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * NestInstrumentation
 * <p>
 * 通过 @auto 指令以其他节点结果作为方法参数
 */
@Deprecated
@PublicApi
public class NestInstrumentation extends SimpleInstrumentation implements Instrumentation {

    private static final Logger log = LoggerFactory.getLogger(NestInstrumentation.class);

    /**
     * 预备执行任务<p>
     * META:
     * node, next-node
     *
     * @param parameters parameters
     * @return InstrumentationState
     */
    @Override
    public InstrumentationState createState(InstrumentationCreateStateParameters parameters) {
        ExecutionInput executionInput = parameters.getExecutionInput();
        // The query text is parsed again here so the state exists before any field is fetched; the
        // execution variables are passed so the traversal resolves them as execution does.
        QueryTraverser traverser = QueryTraverser
                .newQueryTraverser()
                .schema(parameters.getSchema())
                .document(Parser.parse(executionInput.getQuery()))
                .variables(executionInput.getVariables())
                .build();

        // 获取同级别 node 的任务执行
        NestInstrumentationState state = new NestInstrumentationState();
        NestInstrumentationStateParseVisitor visitor = NestInstrumentationStateParseVisitor.newInstanceWithState(state);
        // The visitor was given the state, so the depth-first walk records nodes and tasks
        // directly into it.
        traverser.visitDepthFirst(visitor);
        log.info("[NestInstrumentation] state:{}", state.getSequenceTaskByNode());
        return state;
    }

    @Override
    public InstrumentationContext<ExecutionResult> beginFieldComplete(InstrumentationFieldCompleteParameters parameters) {
        // A new context is made for each completed field; its onCompleted publishes the field's
        // value to any task waiting on that path.
        return NestInstrumentationContext.context(parameters);
    }

    @Override
    public DataFetcher<?> instrumentDataFetcher(DataFetcher<?> dataFetcher, InstrumentationFieldFetchParameters parameters) {
        DataFetchingEnvironment environment = parameters.getEnvironment();
        Field field = environment.getField();

        // 存在 @auto 指令
        List<Directive> linkDirectiveList = field.getDirectives(DefaultDirective.auto.getName());
        return CollectionUtils.isNotEmpty(linkDirectiveList)
                ? DefaultDirectiveFetcher.autoDirectiveDataFetcher(dataFetcher, parameters) : dataFetcher;
    }
}
