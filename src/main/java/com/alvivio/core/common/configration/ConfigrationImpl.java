/*
 * Map-backed configuration: setters merge entries into an ordered map, and every named getter
 * delegates to the trimmed single-key lookup using the matching key constant.
 */
package com.alvivio.core.common.configration;

import com.alvivio.common.enums.RunMode;
import com.alvivio.core.lang.StringUtils;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class ConfigrationImpl implements Configration {
    /**
     * LinkedHashMap keeps entries in insertion order; later puts of the same key replace the value
     * in place.
     */
    private Map<String, String> configMap=new LinkedHashMap<String, String>();

    /**
     * Protected, so instances come only from subclasses or this package.
     */
    protected ConfigrationImpl() {

    }

    /**
     * Returns a HashMap copy, so callers cannot alter internal state; the insertion order is not
     * kept in the copy.
     */
    public Map<String, String> getConfig() {
        Map<String, String> map = new HashMap<String, String>();
        map.putAll(configMap);
        return map;
    }

    /**
     * Merges into the existing entries rather than replacing them; a duplicate key takes the
     * incoming value.
     */
    public void setConfig(Map<String, String> map) {
        configMap.putAll(map);
    }

    /**
     * Values read through here, and so through every named getter, are trimmed.
     */
    public String getPropertyValue(String key) {
        return StringUtils.trim(configMap.get(key));
    }

    public void setProperty(String key, String value) {
        configMap.put(key, value);
    }


    public String getSysAppName() {
        return getPropertyValue(Configration.SYS_APP_NAME);
    }

    public String getSysIp() {
        return getPropertyValue(Configration.SYS_IP);
    }

    public String getSysRunMode() {
        return getPropertyValue(Configration.SYS_RUN_MODE);
    }

    public String getSysHostName() {
        return getPropertyValue(Configration.SYS_HOST_NAME);
    }

    public String getSysVersion() {
        return getPropertyValue(Configration.SYS_VERSION);
    }
    public String getBetchLogConfig() {
        return getPropertyValue(Configration.SYS_LOG_CONFIG);
    }

    /**
     * Unlike the one-argument lookup, this returns the raw, untrimmed value, and falls back only
     * when the key is absent or mapped to null.
     */
    public String getPropertyValue(String key, String defaultValue) {
        return configMap.get(key)==null?defaultValue: configMap.get(key);
    }

    @Override
    public String getStaticServer() {
        return getPropertyValue(Configration.STATIC_SERVER);
    }

    @Override
    public String getTaskSysHostName() {
        return getPropertyValue(TASK_SERVICE_NAME);
    }

    /**
     * Compares the run mode setting with the PROD constant's name, so the stored value must match
     * that name exactly.
     */
    public boolean isProd() {
        return StringUtils.equals(RunMode.PROD.name(), getSysRunMode());
    }
}
