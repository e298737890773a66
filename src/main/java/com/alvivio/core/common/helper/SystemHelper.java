/*
 * Static helpers that read system settings from CustomizedPropertyConfigurer's context properties
 * by key.
 */
package com.alvivio.core.common.helper;

import com.alvivio.core.common.configration.CustomizedPropertyConfigurer;
import com.alvivio.core.lang.StringUtils;

public class SystemHelper {
    /**
     * Same key as Configration.SYS_HOST_NAME.
     */
    public static final String SYS_HOST_NAME="sys_host_name";

    /**
     * Same key as Configration.SYS_APP_NAME.
     */
    public static final String SYS_APP_NAME="app_name";


    public static String getSystemConfig(String configName) {
        return StringUtils.defaultIfBlank(CustomizedPropertyConfigurer.getContextProperty(configName));
    }

    /**
     * 获取应用名称
     * @return
     */
    public static String getAppName() {
        // Returns the context property as is, without the defaultIfBlank pass used in
        // getSystemConfig.
        return CustomizedPropertyConfigurer.getContextProperty(SYS_APP_NAME);
    }
    /**
     * 获取主机名称
     * @return
     */
    public static String getHostName() {
        return CustomizedPropertyConfigurer.getContextProperty(SYS_HOST_NAME);
    }
}
