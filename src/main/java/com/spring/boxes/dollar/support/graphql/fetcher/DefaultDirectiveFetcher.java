/*
 * Builds replacement data fetchers for three field directives. @aviator post-processes a field's
 * value with an expression. @fetch sends the fetch to a named service through GraphqlInvoker.
 * @auto replaces arguments with results of other nodes tracked in NestInstrumentationState. Each
 * builder reads its directive off the Field and returns the given fetcher unchanged when the
 * directive is absent, so the wrappers can be stacked. Directive arguments are read once when the
 * fetcher is built, and the returned lambda does the per-call work. The supply of @fetch and @auto
 * is a JSON object whose keys are target argument names.
 */
package com.spring.boxes.dollar.support.graphql.fetcher;

import cn.hutool.core.bean.BeanUtil;

import com.alibaba.fastjson.JSONObject;
import com.google.common.collect.Maps;
import com.netflix.graphql.dgs.DgsDataFetchingEnvironment;
import com.spring.boxes.dollar.StringUtils;
import com.spring.boxes.dollar.enums.FetchTypeEnum;
import com.spring.boxes.dollar.support.MoreStream;
import com.spring.boxes.dollar.support.graphql.GraphqlFuture;
import com.spring.boxes.dollar.support.graphql.GraphqlInvoker;
import com.spring.boxes.dollar.support.graphql.GraphqlUtils;
import com.spring.boxes.dollar.support.graphql.aviator.AviatorGraphql;
import com.spring.boxes.dollar.support.graphql.directive.DefaultDirective;
import com.spring.boxes.dollar.support.graphql.instrument.NestFutureTask;
import com.spring.boxes.dollar.support.graphql.instrument.NestInstrumentationState;

import graphql.execution.instrumentation.parameters.InstrumentationFieldFetchParameters;
import graphql.language.Argument;
import graphql.language.Directive;
import graphql.language.Field;
import graphql.schema.DataFetcher;
import graphql.schema.DataFetchingEnvironment;
import graphql.schema.DataFetchingEnvironmentImpl;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;

import org.apache.commons.collections4.ListUtils;
import org.apache.commons.collections4.MapUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.context.ApplicationContext;

/**
 * 默认自定义指令获取数据
 */
public class DefaultDirectiveFetcher {

    private static final Logger log = LoggerFactory.getLogger(DefaultDirectiveFetcher.class);

    public static String getAviatorDirectiveSupply(Field field) {
        if (Objects.isNull(field)) {
            return "";
        }

        Directive directive = MoreStream.getFirst(field.getDirectives(DefaultDirective.aviator.getName()));
        if (Objects.isNull(directive)) {
            return "";
        }

        return GraphqlUtils.getArgumentStringValue(directive.getArgument("supply"), "@aviator directive illegal config");
    }

    /**
     * With no expression the very same fetcher instance is returned, which lets callers apply this
     * wrapper unconditionally.
     */
    public static DataFetcher<?> aviatorDirectiveDataFetcher(DataFetcher<?> defaultDataFetcher, Field field) {
        // 获取指令关联的数据
        String expression = DefaultDirectiveFetcher.getAviatorDirectiveSupply(field);
        if (StringUtils.isBlank(expression)) {
            return defaultDataFetcher;
        }

        return environment -> {
            Object oriVal = defaultDataFetcher.get(environment);
            Map<String, Object> variable = BeanUtil.beanToMap(environment.getSource());
            // 原始数据放在 source 副本的最外层，以字段结果名为键
            variable.put(environment.getField().getResultKey(), oriVal);
            // For source {price:2} and result key total fetched as 3, the expression is evaluated
            // against {price:2, total:3}; a source property with the same name as the result key
            // is replaced by the fetched value.
            return AviatorGraphql.execute(expression, variable);
        };
    }

    /**
     * Service and type are checked while the fetcher is built, but a bad configuration is only
     * reported when the field is fetched, as that field's error.
     */
    public static DataFetcher<?> getFetchDataFetcher(ApplicationContext applicationContext, DataFetcher<?> defaultDataFetcher, InstrumentationFieldFetchParameters parameters) {
        DataFetchingEnvironment dataFetchingEnvironment = parameters.getEnvironment();
        Field field = dataFetchingEnvironment.getField();
        if (Objects.isNull(field)) {
            return defaultDataFetcher;
        }

        // 获取指令关联的数据
        Directive directive = MoreStream.getFirst(field.getDirectives(DefaultDirective.fetch.getName()));
        if (Objects.isNull(directive)) {
            return defaultDataFetcher;
        }

        String error = "@fetch directive illegal config : @fetch(type:1, service:'', supply:'')";
        // type is read as an int, and 0 counts as unconfigured, just like a blank service.
        int type = GraphqlUtils.getArgumentIntValue(directive.getArgument("type"), error).intValue();
        String service = GraphqlUtils.getArgumentStringValue(directive.getArgument("service"), error);
        String argument = GraphqlUtils.getArgumentStringValue(directive.getArgument("supply"), error);
        if (StringUtils.isBlank(service) || 0 == type) {
            // 配置错误作为该字段的错误返回
            return environment -> {
                throw new IllegalArgumentException(error);
            };
        }

        // 原始变量替换
        Map<String, String> argMapping = JSONObject.parseObject(argument, Map.class);
        // The mapped arguments are computed once, from the environment in the instrumentation
        // parameters, and every call of the returned fetcher reuses them.
        Map<String, Object> arguments = sourceFetchNewArgument(dataFetchingEnvironment, argMapping);
        log.info("[@fetch] [{}] type:{}, service:{}, supply:{}, argument:{}", field.getName(), type, service, argMapping, arguments);
        return environment -> {
            // The copy keeps the original environment but replaces both arguments and variables
            // with the mapped map, so the invoked service sees the mapped values through either
            // accessor.
            DataFetchingEnvironment newEnvironment = DataFetchingEnvironmentImpl.newDataFetchingEnvironment(dataFetchingEnvironment)
                    // 默认使用参数作为原始的方法参数 如有 source 则使用 source
                    .arguments(arguments)
                    .variables(arguments)
                    .build();
            if (FetchTypeEnum.JAVA_EXECUTOR_BEAN.getValue() == type) {
                // 使用 spring context 执行类
                return GraphqlInvoker.invokeWithSpringContext(applicationContext, service, new DgsDataFetchingEnvironment(newEnvironment));
            } else if (FetchTypeEnum.JAVA_STANDARD_CLASS.getValue() == type) {
                // 使用标准反射方法调用类
                return GraphqlInvoker.invokeWithClassName(service, new DgsDataFetchingEnvironment(newEnvironment));
            } else {
                // A type that matches neither enum value falls back to the wrapped fetcher with
                // the unchanged environment.
                return defaultDataFetcher.get(environment);
            }
        };
    }

    /**
     * 原始方法参数变换
     */
    public static Map<String, Object> sourceFetchNewArgument(DataFetchingEnvironment defaultEnvironment, Map<String, String> argumentMapping) {
        // A null environment yields an empty mutable map.
        if (Objects.isNull(defaultEnvironment)) {
            return Maps.newHashMap();
        }

        // 以原始参数给定
        Map<String, Object> arguments = new HashMap<>(defaultEnvironment.getArguments());
        // 按映射从 source 取值覆盖 arguments 内容
        Object source = defaultEnvironment.getSource();
        if (source instanceof Map) {
            Map<String, Object> map = (Map<String, Object>) source;
            // An empty map source leaves the arguments as given; a mapped key that is missing from
            // a non-empty source is put with a null value.
            if (MapUtils.isNotEmpty(map)) {
                MapUtils.emptyIfNull(argumentMapping).forEach((k, v) -> {
                    // map (值，取值目标)
                    Object sourceVal = MapUtils.getObject(map, v);
                    arguments.put(k, sourceVal);
                });
            }
        } else {
            // 其他类型先转为 map 再取值
            Map<String, Object> map = BeanUtil.beanToMap(source);
            MapUtils.emptyIfNull(argumentMapping).forEach((k, v) -> {
                // map (值，取值目标)
                Object sourceVal = MapUtils.getObject(map, v);
                arguments.put(k, sourceVal);
            });
        }
        return arguments;
    }

    /**
     * The returned fetcher waits on tasks recorded for other nodes in this execution's
     * NestInstrumentationState and passes their values in as arguments.
     */
    public static DataFetcher<?> autoDirectiveDataFetcher(DataFetcher<?> defaultDataFetcher, InstrumentationFieldFetchParameters parameters) {
        DataFetchingEnvironment dataFetchingEnvironment = parameters.getEnvironment();
        Field field = dataFetchingEnvironment.getField();
        if (Objects.isNull(field)) {
            return defaultDataFetcher;
        }

        // 获取指令关联的数据
        Directive directive = MoreStream.getFirst(field.getDirectives(DefaultDirective.auto.getName()));
        if (Objects.isNull(directive)) {
            return defaultDataFetcher;
        }

        String supply = GraphqlUtils.getArgumentStringValue(directive.getArgument("supply"), "@auto directive illegal config: @auto(supply:'')");
        // Keys are argument names of this field; values are node names looked up in
        // sequenceTaskByNode.
        Map<String, String> argumentMapping = StringUtils.isBlank(supply)
                // 如果 supply 未设置则不做参数映射
                ? Maps.newHashMap() : JSONObject.parseObject(supply, Map.class);
        // 重新设置方法参数
        Map<String, Object> newArguments = new HashMap<>(dataFetchingEnvironment.getArguments());
        // newArguments is created once per wrapped fetcher and shared by all its calls, and each
        // call overwrites the entries it resolves.
        log.debug("[@auto] field:{}, argumentMapping:{}", field.getName(), argumentMapping);
        // 重写方法参数变量
        NestInstrumentationState scheduleState = parameters.getInstrumentationState();
        Map<String, List<String>> sequenceTaskByNode = scheduleState.getSequenceTaskByNode();
        Map<String, NestFutureTask<Object>> taskByPath = scheduleState.getTaskByPath();

        return environment -> {
            // The loop walks the arguments written on this field in the query, so only arguments
            // present in the query text can be replaced.
            List<Argument> arguments = field.getArguments();
            ListUtils.emptyIfNull(arguments).forEach(arg -> {
                // 通过 supply 获取 path
                String nodeName = MapUtils.getString(argumentMapping, arg.getName());
                // 获取目前任务
                List<String> taskNameForNode = sequenceTaskByNode.get(nodeName);
                if (Objects.isNull(taskNameForNode)) {
                    // 未映射到 @let 节点的参数保持原值
                    return;
                }
                List<NestFutureTask<Object>> taskList = taskNameForNode.stream().map(taskByPath::get).collect(Collectors.toList());
                NestFutureTask<Object> valueTask = GraphqlFuture.getValueFromTasks(taskList);
                // A dependency that has already failed becomes an error on this field, rather than
                // a join that would rethrow the dependency's cause.
                if (valueTask.getFuture().isCompletedExceptionally()) {
                    throw new IllegalArgumentException(String.format("dataFetcher error: %s", field.getName()));
                }
                // 获取值 (阻塞)
                Object val = valueTask.getFuture().join();
                // 原参数替换
                newArguments.put(arg.getName(), val);
            });

            log.info("[@auto] [{}] supply:{}, argument:{}", field.getName(), argumentMapping, newArguments);
            DataFetchingEnvironment newEnvironment = DataFetchingEnvironmentImpl.newDataFetchingEnvironment(dataFetchingEnvironment)
                    // 使用替换后的参数作为方法参数
                    .arguments(newArguments)
                    .variables(newArguments)
                    .build();
            // The default fetcher receives the rebuilt environment wrapped for DGS, so it reads
            // the replaced arguments.
            return defaultDataFetcher.get(new DgsDataFetchingEnvironment(newEnvironment));
        };
    }
}
