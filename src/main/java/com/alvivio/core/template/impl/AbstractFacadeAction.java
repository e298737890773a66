/*
 * Action for a facade call that carries its own service name and parameter, so the template can
 * log and pass them to doAction.
 */
package com.alvivio.core.template.impl;

import com.alvivio.common.exception.BaseRuntimeException;

public abstract class AbstractFacadeAction<R, P> extends AbstractAction<R,P> {

    private String serviceName;

    private P parameter;

    /**
     * Both values are only stored here; the template reads them back through the getters.
     */
    public AbstractFacadeAction(String serviceName, P parameter) {
        this.serviceName = serviceName;
        this.parameter = parameter;
    }
    @Override
    public abstract R doAction(P params) throws BaseRuntimeException;

    public String getServiceName() {
        return this.serviceName;
    }

    public P getParameter() {
        return this.parameter;
    }
}
