/*
 * A Spring thread pool that wraps each Callable passed to submit or submitListenable in a
 * ContextAwareCallable. The wrapper is built together with the request attributes of the
 * submitting thread, captured at submit time.
 */
package com.spring.boxes.dollar.support;

import java.util.concurrent.Callable;
import java.util.concurrent.Future;

import lombok.NonNull;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.scheduling.concurrent.ThreadPoolTaskExecutor;
import org.springframework.util.concurrent.ListenableFuture;
import org.springframework.web.context.request.RequestContextHolder;

public class ContextAwarePoolExecutor extends ThreadPoolTaskExecutor {

  private static final Logger log = LoggerFactory.getLogger(ContextAwarePoolExecutor.class);


  @Override
  public <T> Future<T> submit(@NonNull Callable<T> task) {
    // currentRequestAttributes throws IllegalStateException when the calling thread has no bound
    // request, so the submit fails before anything is queued.
    ContextAwareCallable<T> callable = new ContextAwareCallable<>(task, RequestContextHolder.currentRequestAttributes());
    return super.submit(callable);
  }

  @Override
  public <T> ListenableFuture<T> submitListenable( @NonNull Callable<T> task) {
    ContextAwareCallable<T> callable = new ContextAwareCallable<>(task, RequestContextHolder.currentRequestAttributes());
    return super.submitListenable(callable);
  }



}
