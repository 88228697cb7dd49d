package com.spring.boxes.dollar.support.graphql.aviator;

import cn.hutool.core.bean.BeanUtil;

import graphql.Assert;
import graphql.PublicApi;
import graphql.TrivialDataFetcher;
import graphql.schema.DataFetcher;
import graphql.schema.DataFetchingEnvironment;
import graphql.schema.PropertyDataFetcherHelper;

import io.swagger.annotations.ApiModelProperty;

import java.util.Map;

import org.apache.commons.collections4.MapUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * A property data fetcher that evaluates an aviator expression against the source when one is given,
 * and otherwise fetches the named property from the source.
 */
@PublicApi
public class AviatorPropertyDataFetcher<T> implements DataFetcher<T>, TrivialDataFetcher<T> {
    private static final Logger log = LoggerFactory.getLogger(AviatorPropertyDataFetcher.class);
    @ApiModelProperty("属性名")
    private final String propertyName;

    @ApiModelProperty("表达式")
    private final String expression;

    /**
     * This will create a property data fetcher for the named property without an expression.
     *
     * @param propertyName the name of the property
     */
    private AviatorPropertyDataFetcher (String propertyName) {
        this(propertyName,"");
    }

    private AviatorPropertyDataFetcher (String propertyName,String expression) {
        this.propertyName = Assert.assertNotNull(propertyName);
        this.expression = expression;
    }

    public static <T> AviatorPropertyDataFetcher<T> fetching(String propertyName) {
        return new AviatorPropertyDataFetcher<>(propertyName);
    }

    public static <T> AviatorPropertyDataFetcher<T> fetching(String propertyName,String expression) {
        return new AviatorPropertyDataFetcher<>(propertyName,expression);
    }

    /**
     * This returns the property name that this {@link DataFetcher} is using
     * @return the property name
     */
    public String getPropertyName() {
        return StringUtils.trim(propertyName);
    }

    /**
     * This returns the expression that this {@link DataFetcher} is using
     * @return the expression
     */
    public String getExpression() {
        return StringUtils.trim(expression);
    }

    @Override
    @SuppressWarnings("unchecked")
    public T get(DataFetchingEnvironment environment) {
        Object source = environment.getSource();
        if (null == source) {
            return null;
        }
        if (StringUtils.isNotBlank(getExpression())) {
            if (!(source instanceof Map)) {
                Map<String, Object> map = BeanUtil.beanToMap(source);
                log.info("[Aviator.execute] propertyName:{} expression:{} argument:{}]", propertyName, expression, map);
                return (T) AviatorGraphql.execute(getExpression(), map);
            } else {
                Map<String, Object> map = (Map<String, Object>) source;
                if (MapUtils.isNotEmpty(map)) {
                    log.info("[Aviator.execute] propertyName:{} expression:{} argument:{}]", propertyName, expression, map);
                    return (T) AviatorGraphql.execute(getExpression(), map);
                }
            }
        }
        return (T) PropertyDataFetcherHelper.getPropertyValue(getPropertyName(), source, environment.getFieldType(),environment);

    }


}
