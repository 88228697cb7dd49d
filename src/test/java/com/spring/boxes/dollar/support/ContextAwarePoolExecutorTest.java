/*
 * Pins ContextAwarePoolExecutor. Tasks submitted through it must see the submitting thread's
 * request attributes, and the pool thread must be left without them afterwards.
 */
package com.spring.boxes.dollar.support;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.web.context.request.RequestAttributes;
import org.springframework.web.context.request.RequestContextHolder;
import org.springframework.web.context.request.ServletRequestAttributes;

import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

class ContextAwarePoolExecutorTest {

    private final ContextAwarePoolExecutor executor = new ContextAwarePoolExecutor();

    @AfterEach
    void tearDown() {
        // Shutting down and clearing this thread's attributes keeps state from leaking into other
        // tests.
        executor.shutdown();
        RequestContextHolder.resetRequestAttributes();
    }

    @Test
    void tasksSeeTheSubmittingThreadsRequest() throws Exception {
        // A single thread means every submission runs on the same worker, so the last check sees
        // the thread the earlier tasks used.
        executor.setCorePoolSize(1);
        executor.initialize();
        RequestAttributes attributes = new ServletRequestAttributes(new MockHttpServletRequest());
        RequestContextHolder.setRequestAttributes(attributes);
        // Both submit and submitListenable must carry the attributes across to the worker.
        assertSame(attributes, executor.submit(RequestContextHolder::getRequestAttributes).get());
        assertSame(attributes, executor.submitListenable(RequestContextHolder::getRequestAttributes).get());
        // the pool thread is reset after each task
        assertNull(executor.getThreadPoolExecutor().submit(RequestContextHolder::getRequestAttributes).get());
    }
}
