/*
 * Placeholder configurer that first resolves bean-definition placeholders as usual, then copies
 * every loaded property into a static map. Static code can then read any value by key once the
 * context has processed its definitions.
 */
package com.alvivio.core.common.configration;

import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import org.springframework.beans.BeansException;
import org.springframework.beans.factory.config.ConfigurableListableBeanFactory;
import org.springframework.beans.factory.config.PropertyPlaceholderConfigurer;

/**
 * 替换占位符的同时保存配置，供上下文之外读取
 */
public class CustomizedPropertyConfigurer extends PropertyPlaceholderConfigurer {

    /**
     * The map is static and shared across the JVM, so a second configurer writes into the same map
     * and replaces duplicate keys.
     */
    private static final Map<String, String> contextProperties = new HashMap<String, String>();

    @Override
    protected void processProperties(ConfigurableListableBeanFactory beanFactoryToProcess, Properties props)
            throws BeansException {
        super.processProperties(beanFactoryToProcess, props);
        for (String name : props.stringPropertyNames()) {
            contextProperties.put(name, props.getProperty(name));
        }
    }

    public static String getContextProperty(String name) {
        // Returns null for a key that was never loaded, and for every key before processProperties
        // has run.
        return contextProperties.get(name);
    }
}
