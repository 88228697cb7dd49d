/*
 * During schema wiring, puts a wrapper around the data fetcher of each field carrying the aviator
 * directive. The original fetcher still runs, and its value is then replaced by the directive's
 * expression, evaluated with the parent object's properties as variables. The expression is read
 * once at wiring time and captured by the wrapper. The fetched value is kept when there is no
 * source, the expression is blank, the source map is empty or evaluation throws.
 */
package com.spring.boxes.dollar.support.graphql.directive;

import cn.hutool.core.bean.BeanUtil;

import com.spring.boxes.dollar.support.MoreStream;
import com.spring.boxes.dollar.support.graphql.aviator.AviatorGraphql;

import graphql.schema.DataFetcher;
import graphql.schema.DataFetcherFactories;
import graphql.schema.GraphQLArgument;
import graphql.schema.GraphQLDirective;
import graphql.schema.GraphQLFieldDefinition;
import graphql.schema.GraphQLFieldsContainer;
import graphql.schema.idl.SchemaDirectiveWiring;
import graphql.schema.idl.SchemaDirectiveWiringEnvironment;

import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.apache.commons.collections4.MapUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Wraps the data fetcher of fields carrying the aviator directive so that the
 * field value is computed by the directive's expression over the source.
 */
public class AviatorDirective implements SchemaDirectiveWiring {
    private static final Logger log = LoggerFactory.getLogger(AviatorDirective.class);


    @Override
    public GraphQLFieldDefinition onField(SchemaDirectiveWiringEnvironment<GraphQLFieldDefinition> environment) {
        GraphQLFieldDefinition field = environment.getElement();
        GraphQLFieldsContainer parentType = environment.getFieldsContainer();
        GraphQLDirective aviatorDirective = field.getDirective(DefaultDirective.aviator.getName());

        if (Objects.nonNull(aviatorDirective)) {
            List<GraphQLArgument> arguments = aviatorDirective.getArguments();
            // Only the first directive argument is read, which in DefaultDirective.aviator is the
            // required supply string; trimming makes a whitespace-only expression count as blank
            // later.
            GraphQLArgument argument = MoreStream.getFirst(arguments);
            String expression = StringUtils.trim((String) argument.getValue());

            DataFetcher<?> originalFetcher = environment.getCodeRegistry().getDataFetcher(parentType, field);
            DataFetcher<?> dataFetcher = DataFetcherFactories.wrapDataFetcher(originalFetcher, (dataFetchingEnvironment, value) -> {
                if (Objects.isNull(dataFetchingEnvironment.getSource()))
                    return value;
                if (StringUtils.isBlank(expression))
                    return value;
                String propertyName = dataFetchingEnvironment.getField().getName();
                try {
                    Object result;
                    // A bean source is flattened into a property map so its fields become
                    // expression variables; e.g. a source with price 2 and count 3 and expression
                    // price * count yields 6.
                    if (!(dataFetchingEnvironment.getSource() instanceof Map)) {
                        Map<String, Object> map = BeanUtil.beanToMap(dataFetchingEnvironment.getSource());
                        log.debug("[AviatorDirective] propertyName:{} expression:{} argument:{}]", propertyName, expression, map);
                        result = AviatorGraphql.execute(expression, map);
                    } else {
                        Map<String, Object> map = (Map<String, Object>) dataFetchingEnvironment.getSource();
                        if (MapUtils.isNotEmpty(map)) {
                            log.debug("[AviatorDirective] propertyName:{} expression:{} argument:{}]", propertyName, expression, map);
                            result = AviatorGraphql.execute(expression, map);
                        } else {
                            // An empty map offers no variables to evaluate against, so the fetched
                            // value is kept.
                            result = value;
                        }
                    }
                    return result;
                } catch (Exception e) {
                    // Evaluation errors are logged and swallowed, so a bad expression falls back
                    // to the original field value instead of propagating out of the fetcher.
                    log.error("[AviatorDirective] propertyName:{} expression:{}, error:{}", propertyName, expression, e.getLocalizedMessage(), e);
                }
                return value;
            });
            // Registering under the same parent type and field replaces the original fetcher entry
            // in the code registry; the field definition is returned unchanged.
            environment.getCodeRegistry().dataFetcher(parentType, field, dataFetcher);
        }
        return field;
    }
}
