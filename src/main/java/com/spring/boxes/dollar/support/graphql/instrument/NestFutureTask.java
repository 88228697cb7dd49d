/*
 * A node in a task tree that mirrors a query path. Each node holds its future, a link to its
 * parent and a list of children that grows through addSubTaskList. Both lists are copy-on-write,
 * so they can be appended to while other threads iterate over them. Lombok generates the getters
 * and a builder named newBuilder, and the Default annotations keep both lists non-null when the
 * builder leaves them unset.
 */
package com.spring.boxes.dollar.support.graphql.instrument;

import com.google.common.collect.Lists;

import java.util.List;
import java.util.concurrent.CompletableFuture;

import lombok.Builder;
import lombok.Getter;

/**
 * 查询路径上一个节点的任务: 节点结果由 future 给出, 父子任务构成一棵树。
 * 列表下的节点结果先暂存在 tempResult, 待父节点完成时一并填充
 */
@Getter
@Builder(builderMethodName = "newBuilder")
public class NestFutureTask<T> {

    private final boolean isTopNode;

    private final String path;

    private final boolean isList;

    /**
     * 是否为 @let 指令所在节点
     */
    private final boolean isLetAnnotated;

    private final NestFutureTask<T> parent;

    private final CompletableFuture<T> future;

    @Builder.Default
    private final List<NestFutureTask<T>> subTaskList = Lists.newCopyOnWriteArrayList();

    @Builder.Default
    private final List<Object> tempResult = Lists.newCopyOnWriteArrayList();

    /**
     * Only adds to this node's list; the child's parent link is fixed when the child is built and
     * is not set here.
     */
    public void addSubTaskList(NestFutureTask<T> task) {
        subTaskList.add(task);
    }
}
