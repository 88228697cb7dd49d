package com.spring.boxes.dollar.support.graphql;

import com.spring.boxes.dollar.support.MoreStream;
import com.spring.boxes.dollar.support.graphql.instrument.NestFutureTask;

import java.util.List;

import org.apache.commons.collections4.ListUtils;

/**
 * @let 节点任务的取值
 */
public class GraphqlFuture {

    /**
     * @param tasks 一个 @let 节点自顶向下的任务
     * @return 持有该节点值的任务, 即 @let 所在节点的任务; 没有标记时取最下层的任务
     */
    public static <T> NestFutureTask<T> getValueFromTasks(List<NestFutureTask<T>> tasks) {
        return ListUtils.emptyIfNull(tasks).stream().filter(NestFutureTask::isLetAnnotated).findFirst()
                .orElse(MoreStream.getLast(tasks));
    }
}
