/*
 * Walks a parsed query and, on entering each field that carries the let directive, builds a chain
 * of NestFutureTask objects from the top-level field down to that field. Each task is registered
 * in the shared state's task-by-path map. The ordered list of paths touched is stored under the
 * directive's name argument. A task is kept as its field's traverser accumulate, so a later let
 * field under the same ancestor finds that ancestor's task, adds its path and climbs on instead of
 * building a new one. Fragment callbacks do nothing, so only field nodes feed the state.
 */
package com.spring.boxes.dollar.support.graphql.instrument;

import com.spring.boxes.dollar.support.MoreStream;
import com.spring.boxes.dollar.support.graphql.GraphqlPaths;
import com.spring.boxes.dollar.support.graphql.directive.DefaultDirective;

import graphql.Internal;
import graphql.analysis.QueryVisitor;
import graphql.analysis.QueryVisitorFieldEnvironment;
import graphql.analysis.QueryVisitorFragmentSpreadEnvironment;
import graphql.analysis.QueryVisitorInlineFragmentEnvironment;
import graphql.language.Argument;
import graphql.language.Directive;
import graphql.language.Node;
import graphql.language.StringValue;
import graphql.language.Value;
import graphql.schema.GraphQLList;
import graphql.schema.GraphQLOutputType;
import graphql.schema.GraphQLTypeUtil;
import graphql.util.TraverserContext;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;

import org.apache.commons.collections4.CollectionUtils;

@Internal
public class NestInstrumentationStateParseVisitor implements QueryVisitor {

    /**
     * Shared state whose task map and node-to-paths map this visitor fills; it is set once by the
     * factory below.
     */
    private NestInstrumentationState nestInstrumentationState;

    private NestInstrumentationStateParseVisitor(NestInstrumentationState nestInstrumentationState) {
        this.nestInstrumentationState = nestInstrumentationState;
    }

    public static NestInstrumentationStateParseVisitor newInstanceWithState(NestInstrumentationState state) {
        return new NestInstrumentationStateParseVisitor(state);
    }

    @Override
    public void visitField(QueryVisitorFieldEnvironment environment) {
        // The traversal calls visitors on both enter and leave, so returning on every other phase
        // builds each let chain once.
        if (environment.getTraverserContext().getPhase() != TraverserContext.Phase.ENTER) {
            return;
        }
        List<Directive> directives = environment.getField().getDirectives(DefaultDirective.let.getName());
        if (CollectionUtils.isNotEmpty(directives)) {
            // Only the first let directive on a field is read; any further ones are ignored.
            Directive directive = MoreStream.getFirst(directives);
            Argument argument = directive.getArgument("name");
            Value<?> value = argument.getValue();
            // The name must be a string literal, so a variable or number in its place fails here
            // before any task is built.
            if (!(value instanceof StringValue)) {
                throw new IllegalArgumentException("@let directive illegal config");
            }
            String nodeName = ((StringValue) value).getValue();

            // 准备 task 列表，根据根节点开始路径反向遍历填充
            Map<String, NestFutureTask<Object>> taskByPath = this.nestInstrumentationState.getTaskByPath();
            // Collects every path handle visits; the recursive branches add a parent's path before
            // or after the current one, so order follows the branch taken.
            final ArrayList<String> pathList = new ArrayList<>();
            this.handle(false, environment, pathList, taskByPath);
            // Clears the accumulate that handle just set on this let field's own context; its task
            // stays reachable through the task map.
            environment.getTraverserContext().setAccumulate(null);
            this.nestInstrumentationState.getSequenceTaskByNode().put(nodeName, pathList);
        }

    }

    @Override
    public void visitInlineFragment(QueryVisitorInlineFragmentEnvironment queryVisitorInlineFragmentEnvironment) {

    }

    @Override
    public void visitFragmentSpread(QueryVisitorFragmentSpreadEnvironment queryVisitorFragmentSpreadEnvironment) {

    }

    /*
     * Let注解被打在最内层节点的外层，所以递归调用的父节点的注解属性应该是 false，起始节点的注解属性为 true
     *
     * 使用 graphql 的 traverserContext 的 accumulate 存储当前节点的 task
     * 使用 traverserContext 的 newAccumulate 寻址 task 的决策依据：
     * 1.newAccumulate 有 task，路径加入队列后继续处理父节点
     * 2.newAccumulate 无 task，环境无 parent，该节点为顶层节点，新建 task 进行下一步，掺入队列
     * 3.newAccumulate 无 ，环境有 parent，先处理父节点获取其 task，以父 task 为 parent 创建本节点 task，掺入队列
     * */
    private void handle(boolean isRecursive, QueryVisitorFieldEnvironment environment, ArrayList<String> pathList, Map<String, NestFutureTask<Object>> taskByPath) {
        // A null environment means the climb has passed above the top-level field, which ends the
        // recursion.
        if (environment == null) {
            return;
        }
        TraverserContext<Node> traverserContext = environment.getTraverserContext();
        QueryVisitorFieldEnvironment parentEnv = environment.getParentEnvironment();

        // This field already holds a task from an earlier let field, so only its path is recorded
        // and the walk climbs to the parent.
        if (traverserContext.getNewAccumulate() != null) {
            String absoluteResultPath = GraphqlPaths.visitPath(environment);
            pathList.add(absoluteResultPath);
            handle(true, parentEnv, pathList, taskByPath);
            return;
        }
        // With no parent this is a root field; its result key (alias if given, otherwise name) is
        // the whole path and the task is marked as top node.
        if (parentEnv == null) {
            String absoluteResultPath = environment.getField().getResultKey();
            NestFutureTask<Object> task = NestFutureTask.newBuilder()
                    .isTopNode(true)
                    .path(absoluteResultPath)
                    .isList(isList(environment))
                    .isLetAnnotated(!isRecursive)
                    .future(new CompletableFuture<>())
                    .build();

            environment.getTraverserContext().setAccumulate(task);
            taskByPath.put(absoluteResultPath, task);
            pathList.add(absoluteResultPath);
            return;
        }
        // 递归调用查找父节点，填充父任务
        handle(true, parentEnv, pathList, taskByPath);
        NestFutureTask<Object> parentTask = parentEnv.getTraverserContext().getNewAccumulate();
        String nestedKey = GraphqlPaths.visitPath(environment);
        NestFutureTask<Object> task = NestFutureTask.newBuilder()
                .isTopNode(false)
                .path(nestedKey)
                .isList(isList(environment))
                .isLetAnnotated(!isRecursive)
                .parent(parentTask)
                .future(new CompletableFuture<>())
                .build();
        // Links child to parent both ways: the child got the parent in its builder, and the parent
        // now lists the child as a sub task.
        parentTask.addSubTaskList(task);
        environment.getTraverserContext().setAccumulate(task);
        taskByPath.put(nestedKey, task);
        pathList.add(nestedKey);
    }

    /**
     * True when the declared type, after stripping an outer non-null, is a list: [Item]! and
     * [Item] give true, Item! gives false.
     */
    private boolean isList(QueryVisitorFieldEnvironment environment) {
        GraphQLOutputType type = environment.getFieldDefinition().getType();
        if (GraphQLTypeUtil.unwrapNonNull(type) instanceof GraphQLList) {
            return true;
        }
        return false;
    }


}
