/*
 * Base for services that hold a ServiceTemplate, injected through its setter.
 */
package com.alvivio.core.common.service.template;

public class AbstractServiceImpl {

    protected ServiceTemplate serviceTemplate;

    public void setServiceTemplate(ServiceTemplate serviceTemplate) {
        this.serviceTemplate = serviceTemplate;
    }
}
