/*
 * Runs a task with a given RequestAttributes bound to the executing thread. The binding is cleared
 * in finally, so a pooled thread does not keep that request's context after the task ends.
 */
package com.spring.boxes.dollar.support;

import java.util.concurrent.Callable;

import org.springframework.web.context.request.RequestAttributes;
import org.springframework.web.context.request.RequestContextHolder;

/**
 * 在线程池线程中以提交线程的请求上下文执行任务, 执行后重置
 */
public class ContextAwareCallable<T> implements Callable<T> {

    private final Callable<T> task;

    /**
     * The attributes passed in at construction; call installs them on whichever thread runs the
     * task.
     */
    private final RequestAttributes context;

    public ContextAwareCallable(Callable<T> task, RequestAttributes context) {
        this.task = task;
        this.context = context;
    }

    @Override
    public T call() throws Exception {
        // Must be bound before task.call so that code reading RequestContextHolder inside the task
        // sees this request.
        RequestContextHolder.setRequestAttributes(context);
        try {
            return task.call();
        } finally {
            // Runs even when the task throws. It clears the holder rather than restoring it, so
            // any context the worker thread held before is also dropped.
            RequestContextHolder.resetRequestAttributes();
        }
    }
}
