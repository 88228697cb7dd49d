/*
 * Graphql-java instrumentation that sends fields carrying @fetch to the service named in the
 * directive, resolving Spring beans through the stored ApplicationContext, and then applies any
 * @aviator expression to the field's value.
 */
package com.spring.boxes.dollar.support.graphql.instrument;

import com.spring.boxes.dollar.support.graphql.directive.DefaultDirective;
import com.spring.boxes.dollar.support.graphql.fetcher.DefaultDirectiveFetcher;

import graphql.execution.instrumentation.Instrumentation;
import graphql.execution.instrumentation.SimpleInstrumentation;
import graphql.execution.instrumentation.parameters.InstrumentationFieldFetchParameters;
import graphql.language.Directive;
import graphql.language.Field;
import graphql.schema.DataFetcher;
import graphql.schema.DataFetchingEnvironment;

import java.util.List;

import org.apache.commons.collections4.CollectionUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.context.ApplicationContext;

public class FormationInstrumentation extends SimpleInstrumentation implements Instrumentation {

    private static final Logger log = LoggerFactory.getLogger(FormationInstrumentation.class);

    private ApplicationContext applicationContext;

    public FormationInstrumentation(ApplicationContext applicationContext) {
        this.applicationContext = applicationContext;
    }

    @Override
    public DataFetcher<?> instrumentDataFetcher(DataFetcher<?> dataFetcher, InstrumentationFieldFetchParameters parameters) {
        DataFetchingEnvironment environment = parameters.getEnvironment();
        Field field = environment.getField();

        // 存在 @fetch 指令
        List<Directive> linkDirectiveList = field.getDirectives(DefaultDirective.fetch.getName());
        // @aviator wraps the result of this step, so its expression sees the value the service
        // returned; both steps return their input unchanged when their directive is absent.
        DataFetcher<?> fetcher = CollectionUtils.isNotEmpty(linkDirectiveList)
                // 局部修改
                ? DefaultDirectiveFetcher.getFetchDataFetcher(applicationContext, dataFetcher, parameters)
                // 无指令时保持原数据获取器
                : dataFetcher;
        // 存在 @aviator 指令时以表达式映射字段值
        return DefaultDirectiveFetcher.aviatorDirectiveDataFetcher(fetcher, field);
    }
}
