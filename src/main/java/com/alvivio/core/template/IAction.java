/*
 * Contract for a unit of work: validate parameters, then produce a result.
 */
package com.alvivio.core.template;

import com.alvivio.common.exception.BaseRuntimeException;

public interface IAction<R, P> {
    R doAction(P params) throws BaseRuntimeException;

    void checkParams(P params) throws BaseRuntimeException;
}
