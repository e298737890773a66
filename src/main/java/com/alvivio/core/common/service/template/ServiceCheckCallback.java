/*
 * Adds check, which ServiceTemplateImpl runs before executeService in each template method.
 */
package com.alvivio.core.common.service.template;

public interface ServiceCheckCallback extends ServiceCallback{
    
    void check();
}
