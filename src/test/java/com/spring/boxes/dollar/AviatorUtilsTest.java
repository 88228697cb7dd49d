/*
 * Pins how AviatorUtils filters an environment through a compiled expression. A true result admits
 * the environment and a false result refuses it. A non-boolean result admits it, and so does a
 * missing expression.
 */
package com.spring.boxes.dollar;

import com.google.common.collect.ImmutableMap;

import java.util.Map;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

class AviatorUtilsTest {

    private final Map<String, Object> env = ImmutableMap.of("city_id", 3);

    @Test
    void filterExpressionAdmitsOnlyWhatTheExpressionDoesNotRefuse() {
        // city_id is 3 in env, so == 3 is true and admits.
        assertTrue(AviatorUtils.filterExpression(AviatorUtils.compileExpression("city_id == 3"), env));
        // == 4 is false, the only refusing case here.
        assertFalse(AviatorUtils.filterExpression(AviatorUtils.compileExpression("city_id == 4"), env));
        // a result that is not a boolean fails to run and is admitted
        assertTrue(AviatorUtils.filterExpression(AviatorUtils.compileExpression("city_id + 1"), env));
    }

    @Test
    void blankExpressionCompilesToNullAndIsAdmitted() {
        // Blank source compiles to null rather than to an expression, and a null expression admits
        // everything.
        assertNull(AviatorUtils.compileExpression(" "));
        assertTrue(AviatorUtils.filterExpression(null, env));
    }
}
