/*
 * Per-field completion callback that hands each completed field's data to the NestFutureTask
 * registered for its path. This is how @auto fetchers blocked on that task get their values.
 * Failures and null data complete the task exceptionally. Data inside a list path is collected in
 * the task's temporary result rather than completing the task.
 */
package com.spring.boxes.dollar.support.graphql.instrument;

import com.spring.boxes.dollar.support.graphql.GraphqlPaths;

import graphql.ExecutionResult;
import graphql.execution.instrumentation.InstrumentationContext;
import graphql.execution.instrumentation.parameters.InstrumentationFieldCompleteParameters;

import java.util.concurrent.CompletableFuture;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class NestInstrumentationContext implements InstrumentationContext<ExecutionResult> {

    private static final Logger log = LoggerFactory.getLogger(NestInstrumentationContext.class);

    private final InstrumentationFieldCompleteParameters parameters;

    private NestInstrumentationContext(InstrumentationFieldCompleteParameters parameters) {
        this.parameters = parameters;
    }

    public static NestInstrumentationContext context(InstrumentationFieldCompleteParameters parameters) {
        return new NestInstrumentationContext(parameters);
    }

    @Override
    public void onDispatched(CompletableFuture<ExecutionResult> future) {
    }

    /**
     * 字段完成后将结果回填到对应路径的任务
     */
    @Override
    public void onCompleted(ExecutionResult result, Throwable ex) {
        NestInstrumentationState state = parameters.getInstrumentationState();
        String nowFieldPath = GraphqlPaths.getNowFieldPath(
                parameters.getExecutionStepInfo().getPath());

        // 获取是否存在任务回填
        NestFutureTask<Object> futureTask = GraphqlPaths.getPathAdjoinFuture(state, nowFieldPath);
        // No task means no @auto field depends on this path, so nothing is recorded.
        if (futureTask == null) {
            return;
        }

        // Only the first failure completes the task; later errors are attached to that first
        // exception as suppressed exceptions.
        if (futureTask.getFuture().isCompletedExceptionally()) {
            // 任务已异常，附加当前异常
            if (ex != null) {
                futureTask.getFuture().whenComplete((ignore, existEx) -> {
                    existEx.addSuppressed(ex);
                });
            }
            // 出现异常结束流程
            return;
        }

        // 获取结果并且回填
        if (ex != null) {
            futureTask.getFuture().completeExceptionally(ex);
            return;
        }

        if (result.getData() != null) {
            // List elements arrive one at a time, so their values are gathered and the task stays
            // open. A single value completes the task, and GraphqlPaths.completeSubTask then
            // handles the tasks that follow it.
            if (GraphqlPaths.isInListPath(futureTask)) {
                // 集合内结果 暂存数据
                futureTask.getTempResult().add(result.getData());
            } else {
                // 非集合 自身添加结果，并且计算余下执行调用
                futureTask.getFuture().complete(result.getData());
                GraphqlPaths.completeSubTask(futureTask);
            }
        } else {
            // Completing exceptionally on null data keeps @auto fetchers joining this task from
            // blocking on a future that would otherwise never finish.
            futureTask.getFuture().completeExceptionally(new Throwable("empty result for " + nowFieldPath));
        }
    }
}
