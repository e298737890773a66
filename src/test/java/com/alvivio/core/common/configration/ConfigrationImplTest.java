/*
 * Tests for ConfigrationImpl. The first test fills seven keys through setConfig and one through
 * setProperty. It then checks that each named getter returns its key's value with surrounding
 * spaces trimmed, and that the map holds all eight keys. It also checks that the two-argument
 * getPropertyValue falls back only when the key is absent. The second test checks isProd for an
 * unset, a DEV and a space-padded PROD run mode.
 */
package com.alvivio.core.common.configration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

public class ConfigrationImplTest {

    @Test
    public void gettersReadTheirKeysTrimmed() {
        ConfigrationImpl configration = new ConfigrationImpl();
        Map<String, String> config = new HashMap<String, String>();
        config.put(Configration.SYS_APP_NAME, " shop ");
        config.put(Configration.SYS_HOST_NAME, "host-1");
        config.put(Configration.SYS_IP, "127.0.0.1");
        config.put(Configration.STATIC_SERVER, "static.example");
        config.put(Configration.SYS_VERSION, "1.2");
        config.put(Configration.SYS_LOG_CONFIG, "/var/log/shop");
        config.put(Configration.TASK_SERVICE_NAME, "task-1");
        configration.setConfig(config);
        // Added after setConfig. The size check of eight below shows it lands in the same map as
        // the seven keys above.
        configration.setProperty(Configration.SYS_RUN_MODE, "DEV");

        // The value was stored as " shop ", so this assertion and getSysAppName prove trimming.
        assertEquals("shop", configration.getPropertyValue(Configration.SYS_APP_NAME));
        assertEquals("shop", configration.getSysAppName());
        assertEquals("host-1", configration.getSysHostName());
        assertEquals("127.0.0.1", configration.getSysIp());
        assertEquals("static.example", configration.getStaticServer());
        assertEquals("1.2", configration.getSysVersion());
        assertEquals("/var/log/shop", configration.getBetchLogConfig());
        assertEquals("task-1", configration.getTaskSysHostName());
        assertEquals("DEV", configration.getSysRunMode());
        assertEquals(8, configration.getConfig().size());
        assertEquals("fallback", configration.getPropertyValue("missing", "fallback"));
        assertEquals("host-1", configration.getPropertyValue(Configration.SYS_HOST_NAME, "fallback"));
    }

    @Test
    public void isProdOnlyForRunModeProd() {
        ConfigrationImpl configration = new ConfigrationImpl();
        // With no run mode set at all, isProd reports not production.
        assertFalse(configration.isProd());
        configration.setProperty(Configration.SYS_RUN_MODE, "DEV");
        assertFalse(configration.isProd());
        // The value is padded with spaces yet still counts as production, so it is trimmed before
        // the comparison.
        configration.setProperty(Configration.SYS_RUN_MODE, " PROD ");
        assertTrue(configration.isProd());
    }
}
