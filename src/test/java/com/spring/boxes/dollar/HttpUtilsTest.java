/*
 * Pins the URL scheme checks and swaps in HttpUtils, and getTargetUrl, which rewrites an http URL
 * to use an HttpPoint's scheme. For an accepted host it also swaps in a weighted target.
 */
package com.spring.boxes.dollar;

import com.google.common.collect.Lists;
import com.spring.boxes.dollar.term.HttpPoint;
import com.spring.boxes.dollar.term.RatePair;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

class HttpUtilsTest {

    @Test
    void validatesAndSwapsSchemes() {
        assertTrue(HttpUtils.isHttpUrl("http://a.com/x"));
        assertFalse(HttpUtils.isHttpUrl("https://a.com/x"));
        assertTrue(HttpUtils.isHttpsUrl("https://a.com/x"));
        assertFalse(HttpUtils.isHttpsUrl("https//a.com"));
        assertEquals("https://a.com/http://", HttpUtils.getHttpsUrl("http://a.com/http://"));
        assertEquals("http://a.com", HttpUtils.getHttpUrl("https://a.com"));
        // A URL with neither scheme passes through unchanged.
        assertEquals("ftp://a.com", HttpUtils.getHttpUrl("ftp://a.com"));
    }

    @Test
    void acceptedHostGoesToAWeightedTargetWithTheConfiguredScheme() {
        HttpPoint point = new HttpPoint("https", Lists.newArrayList("a.com"),
                Lists.newArrayList(new RatePair<>(0, "zero.com"), new RatePair<>(5, "b.com")));
        for (int i = 0; i < 20; i++) {
            assertEquals("https://b.com/x/y?q=1", HttpUtils.getTargetUrl(point, "http://a.com/x/y?q=1"));
        }
        // A host not in accept keeps its host but still takes the configured scheme; port, encoded
        // path, query and fragment carry over untouched.
        assertEquals("https://c.com:8080/a%20b?q=1&r=%26#top", HttpUtils.getTargetUrl(point, "http://c.com:8080/a%20b?q=1&r=%26#top"));
        assertEquals("https://c.com/x", HttpUtils.getTargetUrl(point, "http://c.com/x"));
        // A non-http scheme comes back unchanged, even for an accepted host.
        assertEquals("ftp://a.com/x", HttpUtils.getTargetUrl(point, "ftp://a.com/x"));
        // An HttpPoint whose fields are all null is refused with IllegalArgumentException.
        assertThrows(IllegalArgumentException.class,
                () -> HttpUtils.getTargetUrl(new HttpPoint(), "http://a.com/x"));
    }
}
