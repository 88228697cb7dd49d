/*
 * Compiles and runs aviator expressions, importing the dgs functions from AviatorFunction before
 * every run.
 */
package com.spring.boxes.dollar.support.graphql.aviator;

import com.googlecode.aviator.AviatorEvaluator;

import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AviatorGraphql {
    private static final Logger log = LoggerFactory.getLogger(AviatorGraphql.class);

    public static boolean isValid(String expression) {
        try {
            AviatorEvaluator.compile(expression, true);
        } catch (Exception e) {
            return false;
        }
        return true;
    }

    public static Object execute(String expression, Map<String, Object> env) {
        try {
            // An import failure is logged, not rethrown, so the expression still runs; the true
            // flag makes the evaluator cache the compiled expression by its text.
            AviatorEvaluator.importFunctions(AviatorFunction.class);
        } catch (Exception e) {
            log.error(e.getLocalizedMessage(), e);
        }
        return AviatorEvaluator.execute(expression, env, true);
    }
}
