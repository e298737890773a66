package com.alvivio.core.template.impl;

import com.alvivio.common.exception.BaseRuntimeException;

public abstract class AbstractCallRemoteAction<R, P> extends AbstractAction<R, P> {

    private String serviceName;

    private P paramter;

    public AbstractCallRemoteAction(String serviceName, P paramter) {
        this.serviceName = serviceName;
        this.paramter = paramter;
    }
    @Override
    public abstract R doAction(P params) throws BaseRuntimeException;

    public String getServiceName() {
        return this.serviceName;
    }

    public P getParameter() {
        return this.paramter;
    }
}
