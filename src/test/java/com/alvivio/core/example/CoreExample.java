/*
 * Runs a console demo: it starts a Spring context from example-context.xml and takes the user
 * service and action template from it. It then sends two registrations through the template as
 * facade actions. Each action calls the service and turns a failed Result into an exception, and
 * the template's Reponse is printed. The context is closed at the end even if a step throws.
 */
package com.alvivio.core.example;

import com.alvivio.common.enums.CommonCodeEnum;
import com.alvivio.common.exception.BaseRuntimeException;
import com.alvivio.common.reponse.Reponse;
import com.alvivio.core.base.Result;
import com.alvivio.core.common.helper.SystemHelper;
import com.alvivio.core.template.ActionTemplate;
import com.alvivio.core.template.impl.AbstractFacadeAction;

import org.springframework.context.support.ClassPathXmlApplicationContext;

/**
 * 示例：加载example-context.xml，经门面模板调用一次成功、一次校验失败的注册
 */
public class CoreExample {

    public static void main(String[] args) {
        ClassPathXmlApplicationContext context = new ClassPathXmlApplicationContext("example-context.xml");
        try {
            // Final so the anonymous action below can capture it.
            final UserService userService = context.getBean("userService", UserService.class);
            ActionTemplate actionTemplate = context.getBean(ActionTemplate.class);
            System.out.println("app_name: " + SystemHelper.getAppName());
            // The second name is a single space, the case the class comment expects to fail
            // validation.
            for (String name : new String[] { "alice", " " }) {
                Reponse<Result<Integer>> reponse = actionTemplate.execute(
                        new AbstractFacadeAction<Result<Integer>, String>("registerUser", name) {
                            // Left empty because the name is checked inside register instead.
                            @Override
                            public void checkParams(String params) {
                            }

                            @Override
                            public Result<Integer> doAction(String params) {
                                Result<Integer> result = userService.register(params);
                                System.out.println("Result:  " + result);
                                // A failed Result is rethrown with the enum looked up by its code
                                // and with its message, so the template sees the failure as an
                                // exception rather than as returned data.
                                if (!result.isSuccess()) {
                                    throw new BaseRuntimeException(
                                            CommonCodeEnum.getResultCodeEnumByCode(result.getCode()), result.getMessage());
                                }
                                return result;
                            }
                        });
                System.out.println("Reponse: code=" + reponse.getCode() + ", message=" + reponse.getMessage()
                        + ", data=" + reponse.getData());
            }
        } finally {
            context.close();
        }
    }
}
