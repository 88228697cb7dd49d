/*
 * Builds '#'-joined field paths from GraphQL query visits and from execution result paths, and
 * uses them to look up and settle NestFutureTask nodes kept per path in NestInstrumentationState.
 * Tasks form a tree through getParent and getSubTaskList. completeSubTask walks this tree top
 * down, and for tasks that sit under a list it completes any still-open future with the task's
 * temporary result.
 */
package com.spring.boxes.dollar.support.graphql;

import com.spring.boxes.dollar.support.graphql.instrument.NestFutureTask;
import com.spring.boxes.dollar.support.graphql.instrument.NestInstrumentationState;

import graphql.analysis.QueryVisitorFieldEnvironment;
import graphql.execution.ResultPath;

import java.util.Map;
import java.util.Objects;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.collections4.MapUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class GraphqlPaths {

	private static final Logger log = LoggerFactory.getLogger(GraphqlPaths.class);

	public static final String PATH_SEPARATOR = "#";

	/**
	 * 检测子任务执行情况
	 */
	public static void completeSubTask(NestFutureTask<Object> futureTask) {
		if (Objects.isNull(futureTask) || CollectionUtils.isEmpty(futureTask.getSubTaskList())) {
			return;
		}
		for (NestFutureTask<Object> subTask : futureTask.getSubTaskList()) {
			// 子任务对应的返回值是一个列表，但是没有后台任务检测数据是否主动填充，这里检测一下，防止有任务没有被填充
			if (isInListPath(subTask) && !subTask.getFuture().isDone()) {
				subTask.getFuture().complete(subTask.getTempResult());
			}
			// 递归补充所有子任务的结果数据
			completeSubTask(subTask);
		}
	}

	/**
	 * 判断路径是否在列表里
	 */
	public static boolean isInListPath(NestFutureTask<?> task) {
		// A task with no parent is a root and counts as outside any list, even if it is a list
		// itself, because only ancestors are checked.
		if (Objects.isNull(task.getParent())) {
			return false;
		}
		// 从父节点开始，逐级检查祖先节点是否为列表
		NestFutureTask<?> curr = task.getParent();
		while (curr != null) {
			if (curr.isList()) {
				return true;
			}
			curr = curr.getParent();
		}
		return false;
	}

	/**
	 * 当前 查询字段的邻边Future，只能从邻边去获取结果，不要穿透
	 */
	public static NestFutureTask<Object> getPathAdjoinFuture(NestInstrumentationState scheduleState, String fieldPath) {
		Map<String, NestFutureTask<Object>> taskByPath = scheduleState.getTaskByPath();
		if (MapUtils.isEmpty(taskByPath)) {
			return null;
		}
		// Both an empty map and an unknown path give null, so callers must handle null.
		if (!taskByPath.containsKey(fieldPath)) {
			return null;
		}
		return taskByPath.get(fieldPath);
	}

	/**
	 * 当前节点对应的完整路径
	 */
	public static String pathForTraverse(QueryVisitorFieldEnvironment environment) {
		// Prepends each parent's result key, so field c under b under a gives "a#b#c". Result keys
		// are the aliases where aliases are used.
		StringBuilder sb = new StringBuilder();
		QueryVisitorFieldEnvironment tmpEnv = environment;
		while (tmpEnv != null) {
			String pathSeg = tmpEnv.getField().getResultKey();
			if (sb.length() == 0) {
				sb.append(pathSeg);
			} else {
				sb.insert(0, (pathSeg + GraphqlPaths.PATH_SEPARATOR));
			}
			tmpEnv = tmpEnv.getParentEnvironment();
		}
		return sb.toString();
	}

	/**
	 * Recursive form of pathForTraverse that gives the same string, and an empty string for a null
	 * environment.
	 */
	public static String visitPath(QueryVisitorFieldEnvironment environment) {
		if (Objects.isNull(environment)) {
			return "";
		}
		if (Objects.isNull(environment.getParentEnvironment())) {
			return environment.getField().getResultKey();
		}
		return visitPath(environment.getParentEnvironment()) + PATH_SEPARATOR + environment.getField().getResultKey();
	}
	/**
	 * 当前 栈信息 对应的查询字段路径
	 */
	public static String getNowFieldPath(ResultPath resultPath) {
		StringBuilder sb = new StringBuilder();
		ResultPath tmpPath = resultPath;
		while (tmpPath != null) {
			// 跳过 表达式路径
			if (!tmpPath.isNamedSegment()) {
				tmpPath = tmpPath.getParent();
				continue;
			}
			String segmentName = tmpPath.getSegmentName();
			if (segmentName == null || segmentName.length() == 0) {
				tmpPath = tmpPath.getParent();
				continue;
			}
			if (sb.length() == 0) {
				sb.append(segmentName);
			} else {
				sb.insert(0, (segmentName + GraphqlPaths.PATH_SEPARATOR));
			}
			tmpPath = tmpPath.getParent();
		}
		return sb.toString();
	}

}
