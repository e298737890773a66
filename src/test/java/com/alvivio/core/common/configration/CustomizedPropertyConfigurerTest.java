/*
 * Builds a bare Spring context whose only configurer loads app.properties from the classpath, then
 * checks both halves of CustomizedPropertyConfigurer. First, a placeholder in another bean's
 * constructor argument is resolved. Second, the same properties become readable through
 * SystemHelper's static getters after refresh.
 */
package com.alvivio.core.common.configration;

import static org.junit.Assert.assertEquals;

import com.alvivio.core.common.helper.SystemHelper;

import org.junit.Test;
import org.springframework.beans.factory.support.BeanDefinitionBuilder;
import org.springframework.context.support.GenericApplicationContext;

public class CustomizedPropertyConfigurerTest {

    @Test
    public void resolvesPlaceholdersAndKeepsThePropertiesForSystemHelper() {
        GenericApplicationContext context = new GenericApplicationContext();
        context.registerBeanDefinition("propertyConfigurer", BeanDefinitionBuilder
                .genericBeanDefinition(CustomizedPropertyConfigurer.class)
                .addPropertyValue("location", "classpath:app.properties").getBeanDefinition());
        // A StringBuilder bean only holds the resolved constructor string, which is read back with
        // toString.
        context.registerBeanDefinition("greeting", BeanDefinitionBuilder.genericBeanDefinition(StringBuilder.class)
                .addConstructorArgValue("${app_name}@${sys_host_name}").getBeanDefinition());
        context.refresh();
        try {
            assertEquals("alvivio-demo@demo-host-01", context.getBean("greeting").toString());
            assertEquals("alvivio-demo", SystemHelper.getAppName());
            assertEquals("demo-host-01", SystemHelper.getHostName());
            assertEquals("jdbc:h2:mem:demo;DB_CLOSE_DELAY=-1", SystemHelper.getSystemConfig("db_url"));
            // SystemHelper returns an unknown key as an empty string, not null.
            assertEquals("", SystemHelper.getSystemConfig("no_such_key"));
        } finally {
            // Closing in finally shuts the context down even when an assertion fails.
            context.close();
        }
    }
}
