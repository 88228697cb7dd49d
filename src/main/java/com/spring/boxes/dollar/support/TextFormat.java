/*
 * Renders a FreeMarker template, given as source text, against a map of values and returns the
 * output. If anything fails it returns an empty string. template builds a fresh Configuration
 * through configuration on every call, parses the source directly and writes into an in-memory
 * writer.
 */
package com.spring.boxes.dollar.support;

import freemarker.cache.MultiTemplateLoader;
import freemarker.cache.StringTemplateLoader;
import freemarker.cache.TemplateLoader;
import freemarker.template.Configuration;
import freemarker.template.Template;
import freemarker.template.TemplateExceptionHandler;

import java.io.StringWriter;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class TextFormat {

    private static final Logger log = LoggerFactory.getLogger(TextFormat.class);

    public static String template(String source, Map<String, Object> args) {
        try {
            Template template = new Template("", source, configuration());
            StringWriter stringWriter = new StringWriter();
            template.process(args, stringWriter);
            return stringWriter.toString();
        } catch (Exception e) {
            log.error(e.getLocalizedMessage(), e);
        }
        return "";
    }

    public static Configuration configuration() {
        Configuration cfg = new Configuration(Configuration.DEFAULT_INCOMPATIBLE_IMPROVEMENTS);
        cfg.setDefaultEncoding("UTF-8");
        StringTemplateLoader stringTemplateLoader = new StringTemplateLoader();
        TemplateLoader[] loaders = new TemplateLoader[] { stringTemplateLoader };
        MultiTemplateLoader mtl = new MultiTemplateLoader(loaders);
        cfg.setTemplateLoader(mtl);
        cfg.setTemplateExceptionHandler(TemplateExceptionHandler.RETHROW_HANDLER);
        // FreeMarker's own logging is off because template already catches and logs the same
        // exception.
        cfg.setLogTemplateExceptions(false);
        cfg.setWrapUncheckedExceptions(true);
        return cfg;
    }

    private TextFormat() {
        throw new UnsupportedOperationException("This is a utility class and cannot be instantiated");
    }

}
