/*
 * Read access to application settings held as string key/value pairs. It has key constants for the
 * well-known entries and a named getter for each of them. Callers can read a copy of the whole
 * map, or single values with or without a fallback.
 */
package com.alvivio.core.common.configration;

import java.util.Map;

public interface Configration {
    String SYS_IDENTIFY = "identify";
    String SYS_HOST_NAME="sys_host_name";
    String SYS_IP="";
    String SYS_APP_NAME="app_name";
    String STATIC_SERVER="static_server_url";
    String SYS_RUN_MODE="run_mode";//环境
    String SYS_VERSION="sys_version";
    String SYS_LOG_CONFIG="logging_root";//日志路径
    String TASK_SERVICE_NAME="task_service_name";//任务名称

    public Map<String,String> getConfig();

    public String getPropertyValue(String key);
    public String getSysAppName();//应用名称
    public String getSysIp();//IP
    public String getSysRunMode();//环境
    public String getSysHostName();//唯一名称
    public String getStaticServer();//静态服务器地址
    public String getTaskSysHostName();//获取任务服务名称


    /**
     * True when the run mode setting names the production mode.
     */
    public boolean isProd();

    public String getSysVersion();
    public String getBetchLogConfig();

    public String getPropertyValue(String key, String defaultValue);
}
