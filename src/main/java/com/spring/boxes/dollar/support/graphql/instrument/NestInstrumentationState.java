/*
 * Per-execution state shared by NestInstrumentation, its completion contexts and @auto fetchers:
 * the task names belonging to each node, and the future task for each path.
 */
package com.spring.boxes.dollar.support.graphql.instrument;

import graphql.execution.instrumentation.InstrumentationState;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import lombok.Data;

/**
 * NestInstrumentationState（ 有向无环图处理 Map<NodePathTag, List<NodePathTag>> ）
 */
@Data
public class NestInstrumentationState implements InstrumentationState {

    public static final String FUNCTION_KEY = "NestInstrumentationState";

    /**
     * exist map [q:a -> q:b, q:b -> q:c]
     * sub map  [q:b, q:c]
     */
    private final Map<String, List<String>> sequenceTaskByNode;
    /**
     * Field completion callbacks write here and may run concurrently, while sequenceTaskByNode
     * keeps its insertion order.
     */
    private final Map<String, NestFutureTask<Object>> taskByPath;

    public NestInstrumentationState() {
        // 自然有序
        this.sequenceTaskByNode = new LinkedHashMap<>();
        // 并发安全
        this.taskByPath = new ConcurrentHashMap<>();
    }

    public Map<String, List<String>> getSequenceTaskByNode() {
        return sequenceTaskByNode;
    }

    public Map<String, NestFutureTask<Object>> getTaskByPath() {
        return taskByPath;
    }
}
