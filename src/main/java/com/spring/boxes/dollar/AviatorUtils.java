/*
 * Compiles Aviator expression strings into Expression objects and evaluates them against a
 * variable map as an admission filter. A blank string compiles to null. filterExpression treats a
 * null expression or a failed evaluation as passing, so a caller gets false only when the
 * expression runs and yields false.
 */
package com.spring.boxes.dollar;

import com.googlecode.aviator.AviatorEvaluator;
import com.googlecode.aviator.Expression;

import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class AviatorUtils {
    private static final Logger log = LoggerFactory.getLogger(AviatorUtils.class);
    /**
     * 过滤表达式
     *
     * @param compiledExpressions 已编译的表达式
     * @param ft                  表达式执行参数
     * @return 表达式为空或执行失败时返回true
     */
    public static boolean filterExpression(Expression compiledExpressions, Map<String, Object> ft) {

        if (null != compiledExpressions) {
            try {
                // The cast requires a Boolean result. Any other result type, or a null result that
                // cannot be unboxed, throws into the catch below, which admits.
                return (boolean) compiledExpressions.execute(ft);
            } catch (Exception e) {
                log.warn("filterByExpression fail,准入失败.执行aviator表达式失败,请检查表达式的配置和入参是否正确,原因:{} ", e.getCause(), e);
                return true;
            }
        }
        //准入
        return true;
    }

    /**
     * 编译表达式
     */
    public static Expression compileExpression(String expressions) {
        Expression sceneExpressions = null;
        if (StringUtils.isNotBlank(expressions))
            sceneExpressions = AviatorEvaluator.compile(expressions, true);
        return sceneExpressions;
    }

    private AviatorUtils() {
        throw new UnsupportedOperationException("This is a utility class and cannot be instantiated");
    }
}
