/*
 * Callback whose executeService carries the business step that a ServiceTemplate runs.
 */
package com.alvivio.core.common.service.template;

/**
 * 定义了BLC层的常规处理的逻辑的方式
 * 
 */
public interface ServiceCallback {

    void executeService();
}
