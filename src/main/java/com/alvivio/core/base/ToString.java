/*
 * Base class whose toString lists the runtime subclass's non-static, non-transient fields by
 * reflection, in short-prefix style, so subclasses need no toString of their own.
 */
package com.alvivio.core.base;

import java.io.Serializable;

import org.apache.commons.lang.builder.ToStringBuilder;
import org.apache.commons.lang.builder.ToStringStyle;

public class ToString implements Serializable {
    private static final long serialVersionUID = 2315146583812286752L;

    @Override
    public String toString() {
        return ToStringBuilder.reflectionToString(this, ToStringStyle.SHORT_PREFIX_STYLE);
    }
}
