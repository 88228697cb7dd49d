package com.spring.boxes.dollar.support;

import com.google.common.base.Preconditions;
import com.google.common.collect.Iterators;
import com.google.common.collect.Lists;
import com.google.common.util.concurrent.ExecutionError;
import com.google.common.util.concurrent.UncheckedExecutionException;
import com.google.common.util.concurrent.UncheckedTimeoutException;
import com.google.common.util.concurrent.Uninterruptibles;

import java.time.Duration;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.Supplier;
import java.util.stream.Collectors;
import java.util.stream.Stream;
import java.util.stream.StreamSupport;

import javax.annotation.Nonnegative;
import javax.annotation.Nonnull;

import lombok.NonNull;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.collections4.ListUtils;
import org.apache.commons.collections4.MapUtils;
import org.apache.commons.lang3.ArrayUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.lang.Nullable;
import org.springframework.util.ObjectUtils;

/**
 * Collection
 *
 */
public class MoreStream {

    private static final Logger log = LoggerFactory.getLogger(MoreStream.class);



    public static <T> T getFirst(List<T> list) {
        if (CollectionUtils.isNotEmpty(list)) { return list.get(0); }
        return null;
    }

    public static <T> T getLast(List<T> list) {
        if (CollectionUtils.isNotEmpty(list)) {
            return list.get(list.size()-1) ;
        }
        return null;
    }

    public static <T> List<T> limit(List<T> coll, int size) {
        return Optional.ofNullable(coll).orElse(Lists.newArrayList()).stream().limit(size).collect(Collectors.toList());
    }


    /**
     * Java8- CollectionUtils.distinct
     * @param list
     * @param <T>
     * @return
     */
    public static <T> List<T> distinct(List<T> list) {
        return ListUtils.emptyIfNull(list)
                .stream().distinct().collect(Collectors.toList());
    }


    /**
     * 多个Collection 合并
     * @param coll
     * @param <T>
     * @return
     */
    public static <T> List<T> listMerge(Collection<T>... coll) {
         List<T> list = Lists.newArrayList();
         Arrays.stream(coll).forEach(e -> {
             if (CollectionUtils.isNotEmpty(e)) {
                 list.addAll(e);
             }
         });
         return list;
    }

    /**
     * Map<K, List<V>> map 合并
     * @param target
     * @param maps 如果出现key相同 value合并
     * @param <K>
     * @param <V>
     * @throws UnsupportedOperationException target
     * @return
     */
    @SafeVarargs
    public static <K,V> Map<K, List<V>> keyMerged(Map<K, List<V>> target, Map<K, List<V>>... maps ) {
        Map<K, List<V>> base = MapUtils.emptyIfNull(target);
        if (ArrayUtils.isEmpty(maps)) { return base;}

        List<Map<K, List<V>>> adding = Arrays.stream(maps).map(e -> MapUtils.emptyIfNull(e)).collect(Collectors.toList());
        adding.forEach(x -> {
            x.keySet().forEach(key -> {
                base.merge(key, x.get(key), (v1, v2) -> Stream.of(v1, v2).flatMap(Collection::stream).collect(Collectors.toList()));
            });
        });
        return base;
    }


    /**
     * Spring支持
     * @param array
     * @param element
     * @param <T>
     * @return
     */
    public static <T> boolean contains(@Nullable T[] array, T element) {
        if (array == null) { return false; }
        return Arrays.stream(array).anyMatch(x -> ObjectUtils.nullSafeEquals(x, element));
    }


    /**
     * Java8-
     * @param coll
     * @param mapper
     * @param <T>
     * @param <R>
     * @return
     */
    public static <T, R> List<R> toList(List<T> coll, Function<? super T, ? extends R> mapper) {
        return  ListUtils.emptyIfNull(coll).stream().map(mapper).collect(Collectors.toList());
    }
    public static <T, R> List<R> toListWithDistinct(List<T> coll, Function<? super T, ? extends R> mapper) {
      return  ListUtils.emptyIfNull(coll).stream().map(mapper).distinct().collect(Collectors.toList());
    }


    /**
     * Java8-
     * @param coll
     * @param keyMapper
     * @param valueMapper
     * @param <T>
     * @param <K>
     * @param <V>
     * @return
     */
    public static <T,K,V> Map<K,V>toMap(Collection<T> coll, Function<? super T, ? extends K> keyMapper,Function<? super T, ? extends V> valueMapper ) {
        return CollectionUtils.emptyIfNull(coll).stream().collect(Collectors.toMap(keyMapper, valueMapper, (o, n) -> o));
    }


    /**
     * Fast Create ConcurrentHashMap
     *
     * MoreStream.ofConcurrentHashMap("key1",object1,"key2",object2)
     *
     * @see Map#of()
     * @param keysValues the elements to be contained in the map
     * @param <K> the {@code Map}'s key type
     * @param <V> the {@code Map}'s value type
     * @return a {@code ConcurrentHashMap} containing keys and values extracted from the given elements
     * @throws IllegalArgumentException
     */
    public static <K, V> ConcurrentHashMap<K, V> ofConcurrentHashMap(Object... keysValues) {
        if (keysValues.length %2 != 0) {
            throw new IllegalArgumentException("wrong number of arguments for met, keysValues length can not be odd");
        }
        ConcurrentHashMap<K, V> keyValueMap = new ConcurrentHashMap<K, V>();
        for (int i = keysValues.length - 2 ; i >= 0; i -= 2) {
            Object key = keysValues[i];
            Object value = keysValues[i + 1];
            keyValueMap.put((K) key, (V) value);
        }
        return keyValueMap;
    }

    /**
     *java 8:Split a stream into partitions
     * @param <T>
     * @param stream
     * @param size
     * @return
     */
    public static <T> Stream<List<T>> partition(Stream<T> stream, int size) {
        Iterable<List<T>> iterable = () -> Iterators.partition(stream.iterator(), size);
        return StreamSupport.stream(iterable.spliterator(), false);
    }


    /**
     * java8- 只支持null检查 如果嵌套的对象 可能会抛空 需要注意
     * @param supplier
     * @param mapper
     * @param <T>
     * @param <R>
     * @return
     */
    public static <T,R> R supplyOne(@NonNull Supplier<T> supplier, @NonNull Function<T, ? extends R> mapper){
        T data = supplier.get();
        return Optional.ofNullable(data).map(mapper).orElse(null);
    }

    /**
     * java8- 只支持null检查 如果嵌套的对象 可能会抛空 需要注意
     * @param supplier
     * @param mapper
     * @param <T>
     * @param <R>
     * @return
     */
    public static <T, R> List<R> supplyList(@NonNull Supplier<Collection<T>> supplier,
                                            @NonNull Function<T, ? extends R> mapper) {
        Collection<T> list =  supplier.get();
        return CollectionUtils.emptyIfNull(list).stream().map(mapper).collect(Collectors.toList());
    }



    public static <T> T getFuture(CompletableFuture<T> future, Consumer<? super Throwable> exceptionHandler) {
        return getFuture(future, exceptionHandler, null);
    }

    public static <T> T getFuture(CompletableFuture<T> future, T defaultValue) {
        return getFuture(future, e -> log.error(e.getLocalizedMessage(), e), defaultValue);
    }

    public static <T> T getFuture(CompletableFuture<T> future, Consumer<? super Throwable> exceptionHandler, T defaultValue) {
        return future.handle((result, ex) -> {
            if (ex != null) {
                exceptionHandler.accept(ex);
                return defaultValue;
            } else {
                return result;
            }
        }).join();
    }

    /**
     *
     * @param expression check fail throw exception
     * @param exception supplier exception
     * @param <X> throw exception
     */
    public static <X extends Throwable> void checkWithThrow(boolean expression,
                                                            @NonNull Supplier<X> exception) throws X {
        if (!expression) {
            throw exception.get();
        }
    }

    /**
     *
     * @param expression check fail throw exception
     * @param exception supplier exception
     * @param <X> throw exception
     */
    public static <X extends Throwable> void checkWithThrow(boolean expression,
                                                            Function<String, X> exception, String errorMessage, Object... errorMessageArgs) throws X {
        if (!expression) {
            throw exception.apply(String.format(errorMessage, errorMessageArgs));
        }
    }


    //--------------------Bridge Guava Future Option------------------------------

    /**
     * A better Option Of Exception Behavior
     *
     * @param future
     * @param duration
     * @param <T>
     * @return
     */
    public static <T> T getFuture(@Nonnull Future<? extends T> future, @Nonnull Duration duration) {
        Preconditions.checkNotNull(duration);
        return getFuture(future, duration.toNanos(), TimeUnit.NANOSECONDS);
    }

    public static <T> T getFuture(@Nonnull Future<? extends T> future,
                                  @Nonnegative long timeout,
                                  @Nonnull TimeUnit unit) {
        return getFuture(future, timeout, unit, false);
    }

    public static <T> T getFuture(@Nonnull Future<? extends T> future,
                                  @Nonnegative long timeout,
                                  @Nonnull TimeUnit unit,
                                  boolean cancelOnTimeout) {
       /**
         TimeoutException from com.google.common.util.concurrent.UncheckedTimeoutException
       */
        Preconditions.checkArgument(timeout > 0);
        Preconditions.checkNotNull(future);

        try {
            return Uninterruptibles.getUninterruptibly(future, timeout, unit);
        } catch (ExecutionException e) {
            final Throwable cause = e.getCause();
            if (cause instanceof Error) {
                throw new ExecutionError((Error) cause);
            } else {
                throw new UncheckedExecutionException(cause);
            }
        } catch (TimeoutException e) {
            if (cancelOnTimeout) {
                future.cancel(false);
            }
            throw new UncheckedTimeoutException(e);
        }
    }

}
