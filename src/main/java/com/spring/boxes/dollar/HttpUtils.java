/*
 * Validates HTTP URLs, swaps their scheme, and routes them to a weighted-random backend host.
 * getTargetUrl drives the rewrite from a HttpPoint that carries a scheme, a list of accepted hosts
 * and weighted targets. When the URL's host is in the accepted list, getHttpPoint picks the
 * replacement host through RateUtils.getRateIndex.
 */
package com.spring.boxes.dollar;

import com.spring.boxes.dollar.term.HttpPoint;
import com.spring.boxes.dollar.term.RatePair;

import java.net.URI;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

import org.apache.commons.collections4.ListUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.validator.routines.UrlValidator;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class HttpUtils {
    private static final Logger log = LoggerFactory.getLogger(HttpUtils.class);

    public static final String HTTP = "http://",
            HTTPS = "https://";

    public static boolean isHttpUrl(String url) {
        // A new validator is built on each call and accepts only the one scheme named.
        UrlValidator urlValidator = new UrlValidator(new String[]{"http"});
        return urlValidator.isValid(url);
    }

    public static boolean isHttpsUrl(String url) {
        UrlValidator urlValidator = new UrlValidator(new String[]{"https"});
        return urlValidator.isValid(url);
    }

    public static boolean isHttpOrHttpsUrl(String url) {
        // This is only a prefix check, unlike the validators above. Because "https" starts with
        // "http", the first prefix already matches both.
        return StringUtils.startsWithAny(url, "http", "https");
    }

    public static String getHttpPoint(List<RatePair<String>> weights) {
        // The rates keep the order of the weights list, so the index chosen by getRateIndex
        // selects the matching value.
        List<Integer> rates = weights.stream().map(x -> x.getRate()).collect(Collectors.toList());
        int rateIndex = RateUtils.getRateIndex(rates);
        return weights.get(rateIndex).getValue();
    }

    public static String getHttpsUrl(String url) {
        if (StringUtils.isNotBlank(url)
                && url.startsWith(HTTP)) {
            // replaceOnce changes only the first occurrence, which the startsWith check puts at
            // the start.
            return StringUtils.replaceOnce(url, HTTP, HTTPS);
        }
        return url;
    }

    public static String getHttpUrl(String url) {
        if (StringUtils.isNotBlank(url)
                && url.startsWith(HTTPS)) {
            return StringUtils.replaceOnce(url, HTTPS, HTTP);
        }
        return url;
    }

    public static String getTargetUrl(HttpPoint config, String url) {
        // Non-HTTP strings pass through before the config is checked, so a missing config fails
        // only for HTTP-like URLs.
        if (!isHttpOrHttpsUrl(url)) {
            return url;
        }
        if (Objects.isNull(config) || StringUtils.isBlank(config.getScheme())) {
            throw new IllegalArgumentException("域名参数配置错误");
        }
        String protocol = config.getScheme();
        List<String> accept = ListUtils.emptyIfNull(config.getAccept());
        List<RatePair<String>> target = ListUtils.emptyIfNull(config.getTarget());
        try {
            URI urlObj = new URI(url);
            String scheme = urlObj.getScheme(),
                    host = urlObj.getHost(),
                    path = urlObj.getRawPath();
            // The configured scheme always replaces the URL's own scheme here, because a blank
            // scheme was already rejected above.
            if (!StringUtils.isEmpty(protocol)) {
                scheme = protocol;
            }
            if (accept.contains(host)) {
                host = HttpUtils.getHttpPoint(target);
            }
            // The URL is rebuilt with its port, path, query and fragment kept as written. A parse
            // or selection failure returns the original URL unchanged.
            return scheme + "://" + host + (urlObj.getPort() < 0 ? "" : ":" + urlObj.getPort()) + path
                    + (Objects.isNull(urlObj.getRawQuery()) ? "" : "?" + urlObj.getRawQuery())
                    + (Objects.isNull(urlObj.getRawFragment()) ? "" : "#" + urlObj.getRawFragment());
        } catch (Throwable e) {
            return url;
        }
    }


}
