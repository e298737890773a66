/*
 * Registers a user name through the inherited service template. A check callback validates the
 * name, and an execution callback inserts a row and counts all rows; the count goes into a Result
 * that both callbacks share.
 */
package com.alvivio.core.example;

import com.alvivio.common.enums.CommonCodeEnum;
import com.alvivio.core.base.Result;
import com.alvivio.core.common.log.digest.DigestLogAnnotated;
import com.alvivio.core.common.log.digest.ProfilerAnnotated;
import com.alvivio.core.common.log.digest.ServiceTypeEnum;
import com.alvivio.core.common.service.template.AbstractServiceImpl;
import com.alvivio.core.common.service.template.ServiceCheckCallback;
import com.alvivio.core.common.service.util.AssertUtil;

import org.springframework.jdbc.core.JdbcTemplate;

/**
 * 示例服务：在事务模板里校验并保存用户，返回用户总数
 */
public class UserService extends AbstractServiceImpl {

    /**
     * Assigned through setJdbcTemplate, so it must be set before register runs.
     */
    private JdbcTemplate jdbcTemplate;

    @DigestLogAnnotated(serviceType = ServiceTypeEnum.SERVICE, bizKey = "user", systemName = "demo")
    @ProfilerAnnotated(time = "0")
    public Result<Integer> register(final String name) {
        // Starts as SUCCESS with no data and is final so both callbacks can reach it.
        final Result<Integer> result = new Result<Integer>(CommonCodeEnum.SUCCESS, null);
        serviceTemplate.execute(result, new ServiceCheckCallback() {
            @Override
            public void check() {
                AssertUtil.notBlank(name, "用户名不能为空");
            }

            @Override
            public void executeService() {
                jdbcTemplate.update("INSERT INTO USERS (NAME) VALUES (?)", name);
                // The count is read after the insert, so it includes the new row: a first user on
                // an empty table gives 1.
                result.setData(jdbcTemplate.queryForObject("SELECT COUNT(*) FROM USERS", Integer.class));
            }
        });
        return result;
    }

    public void setJdbcTemplate(JdbcTemplate jdbcTemplate) {
        this.jdbcTemplate = jdbcTemplate;
    }
}
