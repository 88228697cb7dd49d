/*
 * Checks that TextFormat.template fills ${key} placeholders from a map, and that it returns an
 * empty string instead of throwing when a placeholder is unclosed or its key is absent.
 */
package com.spring.boxes.dollar.support;

import com.google.common.collect.ImmutableMap;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;

class TextFormatTest {

    @Test
    void rendersTheMapAndGivesEmptyForABrokenTemplate() {
        assertEquals("Hi Ann, 2 new", TextFormat.template("Hi ${name}, ${count} new", ImmutableMap.of("name", "Ann", "count", 2)));
        assertEquals("", TextFormat.template("Hi ${name", ImmutableMap.of("name", "Ann")));
        assertEquals("", TextFormat.template("Hi ${missing}", ImmutableMap.of()));
    }
}
