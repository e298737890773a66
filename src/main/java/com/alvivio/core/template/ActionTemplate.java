/*
 * Declares two entry points that run an action: one wraps the outcome in a response object, the
 * other returns the raw result or throws.
 */
package com.alvivio.core.template;

import com.alvivio.common.exception.BaseRuntimeException;
import com.alvivio.common.reponse.Reponse;
import com.alvivio.core.template.impl.AbstractCallRemoteAction;
import com.alvivio.core.template.impl.AbstractFacadeAction;

public interface ActionTemplate {
    <R, P> Reponse<R> execute(AbstractFacadeAction<R, P> action);

    <R, P> R execute(AbstractCallRemoteAction<R, P> action) throws BaseRuntimeException;
}
