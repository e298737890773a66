/*
 * Base for actions, adding lifecycle hooks that do nothing unless a subclass overrides them.
 */
package com.alvivio.core.template.impl;

import com.alvivio.core.template.IAction;

public abstract class AbstractAction<R, P> implements IAction<R,P> {

    public void onSuccess(){}

    public void onError(){}

    public void onException(){}

    public void onFinally(){}
}
