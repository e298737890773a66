/*
 * Formats a DigestInfo as one bracketed log line. The line has a main group (biz key, upper-cased
 * system name, Service.method, a status flag and the elapsed time), then a group of the arguments,
 * then, for types that ServiceTypeEnum.checkService accepts, a group holding the result.
 * objectToString reduces each value to a short form, and judgeIsSuccess supplies the status, e.g.
 * [K1(ORDER,OrderService.create,Y,12ms)(1001,NULL)(true)].
 */
package com.alvivio.core.common.log.util;

import com.alvivio.common.reponse.Reponse;
import com.alvivio.core.common.log.digest.ServiceTypeEnum;
import com.alvivio.core.lang.StringUtils;

import java.lang.reflect.Array;
import java.lang.reflect.Method;
import java.util.Collection;
import java.util.Date;
import java.util.Map;

public class DigestToStringUtil {

    public static String ERROR_MSG = "message";
    public static final String BLANK = "";
    public static final String BLANK_VALUE = "-";
    private static final String SEPARATE = ",";
    /**
     * Names of public methods that are probed on a result to read its success flag.
     */
    public static final String[] GET_IS_SUCCESS = { "success", "isSuccess" };

    public static String digestInfoToString(DigestInfo digestInfo) {
        StringBuilder digest = new StringBuilder();
        digest.append("[");
        appendMainDigestStr(digestInfo, digest);
        appendBizDigestStr(digestInfo.getArgs(), digest);

        if (ServiceTypeEnum.checkService(digestInfo.getServiceType())) {
            Object[] params = { digestInfo.getResult() };
            appendBizDigestStr(params, digest);
        }
        digest.append("]");
        return digest.toString();
    }

    private static void appendMainDigestStr(DigestInfo digestInfo, StringBuilder digest) {
        // A biz key equal to the placeholder - is left out.
        if (!StringUtils.equals(digestInfo.getBizKey(), BLANK_VALUE)) {
            appendStr(digest, digestInfo.getBizKey());
        }
        digest.append("(");

        appendStr(digest, StringUtils.toUpperCase(digestInfo.getSystemName()));
        appendStr(digest, digestInfo.getServiceName() + "." + digestInfo.getMethodName());
        appendStr(digest, judgeIsSuccess(digestInfo));
        // Elapsed time is end minus start, e.g. 1012 and 1000 give 12ms.
        appendStr(digest, BLANK + (digestInfo.getEndTime() - digestInfo.getStartTime()) + "ms");
        digest.append(")");
    }

    private static void appendBizDigestStr(Object[] params, StringBuilder digest) {
        digest.append("(");

        // Items are separated by commas with no trailing comma; a null or empty array prints as
        // (-).
        if (params != null && params.length > 0) {
            int count = 0;
            for (Object object : params) {
                digest.append(objectToString(object));
                if (count != params.length - 1)
                    digest.append(SEPARATE);
                count++;
            }
        } else {
            digest.append(BLANK_VALUE);
        }

        digest.append(")");
    }

    private static String judgeIsSuccess(DigestInfo digestInfo) {
        // Status is E for an exception, otherwise OK, unless a Boolean result or a success flag on
        // the result sets Y or N.
        if (digestInfo.isExceptional()) {
            return "E";
        }

        String status = "OK";
        try {
            if (digestInfo.getResult() instanceof Boolean) {
                status = ((Boolean) digestInfo.getResult()).booleanValue() ? "Y" : "N";
            }

            if (digestInfo.getResult() != null) {
                Method[] methods = digestInfo.getResult().getClass().getMethods();
                // Every public method named success or isSuccess, inherited ones included, is
                // invoked with no arguments, and the last one that returns a Boolean decides Y or
                // N. A method that throws, needs arguments or returns a non-Boolean leaves the
                // status unchanged.
                for (Method method : methods) {
                    for (String getIsSuccess : GET_IS_SUCCESS) {
                        if (StringUtils.equals(method.getName(), getIsSuccess)) {
                            try {
                                status = ((Boolean) method.invoke(digestInfo.getResult())).booleanValue() ? "Y" : "N";
                            } catch (Exception e) {
                                // 取不到成功标志时保留原结果
                            }
                        }
                    }
                }
            }

        } catch (Exception e) {
            // Any failure outside a single invocation gives UN.
            status = "UN";
        }
        return status;

    }

    private static StringBuilder appendStr(StringBuilder str, String with) {
        // The builder must be non-empty. A comma is added only when the text so far ends in a
        // character that StringUtils.isAlphanumeric accepts, or in -. So nothing is inserted after
        // ( or [, and a value ending in, say, _ is joined to the next one without a comma.
        if (StringUtils.isAlphanumeric(BLANK + str.charAt(str.length() - 1))
                || str.charAt(str.length() - 1) == '-') {
            return str.append(SEPARATE).append(with);
        } else {
            return str.append(with);
        }

    }

    @SuppressWarnings({ "rawtypes", "unchecked" })
    private static String objectToString(Object object) {
        try {
            if (object == null) {
                return "NULL";
            }

            if (object.getClass().isPrimitive() || checkObjectIsBasicType(object)) {
                // Commas in basic values become - so they cannot split the comma-separated list,
                // e.g. "a,b" prints as a-b.
                return StringUtils.replace(object.toString(), SEPARATE, "-");

            } else if (object.getClass().isArray()) {
                // Arrays, collections and maps print only their type and size, e.g.
                // String[]|size=3.
                return object.getClass().getSimpleName() + "|size=" + Array.getLength(object);
            } else if (object.getClass().isEnum()) {
                Enum enumObj = (Enum) object;
                return enumObj.name();
            } else if (Collection.class.isAssignableFrom(object.getClass())) {
                Collection collection = (Collection) object;
                return object.getClass().getSimpleName() + "|size=" + collection.size();
            } else if (Map.class.isAssignableFrom(object.getClass())) {
                Map map = (Map) object;
                return object.getClass().getSimpleName() + "|size=" + map.size();
            } else if (Reponse.class.isAssignableFrom(object.getClass())) {
                Reponse result = (Reponse) object;
                return String.valueOf(result.getCode());
            } else {
                // Other objects use toString as is, commas kept; any exception while formatting
                // gives -.
                return object.toString();
            }

        } catch (Exception e) {
            return BLANK_VALUE;
        }
    }

    /**
     * Only these seven types count; Short, Byte, Character and BigDecimal fall through to plain
     * toString.
     */
    private static boolean checkObjectIsBasicType(Object object) {
        if (object instanceof Integer) {
            return true;
        } else if (object instanceof String) {
            return true;
        } else if (object instanceof Double) {
            return true;
        } else if (object instanceof Float) {
            return true;
        } else if (object instanceof Long) {
            return true;
        } else if (object instanceof Boolean) {
            return true;
        } else if (object instanceof Date) {
            return true;
        } else {
            return false;
        }
    }

}
