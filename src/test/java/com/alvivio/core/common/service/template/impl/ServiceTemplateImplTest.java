/*
 * Exercises ServiceTemplateImpl against an in-memory H2 table with a real DataSource transaction
 * manager, so each test can count rows to see whether a callback's insert was committed or rolled
 * back. The tests pin down how outcomes reach the Result. A BaseRuntimeException copies its code
 * and message, any other exception becomes SYSTEM_ERROR, and a normal return leaves SUCCESS. They
 * also cover the check, lock, execute order and the non-transactional variant, whose write
 * survives a failure.
 */
package com.alvivio.core.common.service.template.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.alvivio.common.enums.CommonCodeEnum;
import com.alvivio.common.exception.BaseRuntimeException;
import com.alvivio.core.base.Result;
import com.alvivio.core.common.service.template.ServiceCheckCallback;
import com.alvivio.core.common.service.template.ServiceWithLockCallback;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.datasource.DataSourceTransactionManager;
import org.springframework.jdbc.datasource.DriverManagerDataSource;
import org.springframework.transaction.support.TransactionTemplate;

public class ServiceTemplateImplTest {

	private JdbcTemplate jdbcTemplate;

	private ServiceTemplateImpl serviceTemplate;

	@Before
	public void setUp() {
		// DB_CLOSE_DELAY=-1 keeps the in-memory database alive between connections. Without it,
		// each new DriverManager connection would see a fresh, empty database.
		DriverManagerDataSource dataSource = new DriverManagerDataSource("jdbc:h2:mem:template;DB_CLOSE_DELAY=-1");
		jdbcTemplate = new JdbcTemplate(dataSource);
		jdbcTemplate.execute("CREATE TABLE IF NOT EXISTS ITEM (NAME VARCHAR(32))");
		// The table outlives each test on the same named database, so its rows are deleted here to
		// start every count at zero.
		jdbcTemplate.execute("DELETE FROM ITEM");
		serviceTemplate = new ServiceTemplateImpl();
		// The transaction manager uses the same data source, so inserts made through jdbcTemplate
		// inside a callback join the template's transaction.
		serviceTemplate.setTransactionTemplate(new TransactionTemplate(new DataSourceTransactionManager(dataSource)));
	}

	private void insert(String name) {
		jdbcTemplate.update("INSERT INTO ITEM VALUES (?)", name);
	}

	private int count() {
		return jdbcTemplate.queryForObject("SELECT COUNT(*) FROM ITEM", Integer.class);
	}

	@Test
	public void executeCommitsTheWriteAndMarksSuccess() {
		final Result<String> result = new Result<String>(CommonCodeEnum.SUCCESS, null);
		serviceTemplate.execute(result, () -> {
			insert("a");
			result.setData("a");
		});
		assertTrue(result.isSuccess());
		assertEquals(CommonCodeEnum.SUCCESS.getMessageCN(), result.getMessage());
		assertEquals("a", result.getData());
		assertEquals(1, count());
	}

	@Test
	public void businessExceptionFromCheckOrServiceRollsBackWithItsCodeAndMessage() {
		Result<Object> result = new Result<Object>(CommonCodeEnum.SUCCESS, null);
		serviceTemplate.execute(result, () -> {
			insert("a");
			throw new BaseRuntimeException(CommonCodeEnum.ILLEGAL_ARGUMENT, "名字重复");
		});
		// Zero rows shows the insert was rolled back when the business exception escaped the
		// callback.
		assertEquals(0, count());
		assertEquals(CommonCodeEnum.ILLEGAL_ARGUMENT.getCode(), result.getCode());
		assertEquals("名字重复", result.getMessage());

		final List<String> calls = new ArrayList<String>();
		result = new Result<Object>(CommonCodeEnum.SUCCESS, null);
		serviceTemplate.execute(result, new ServiceCheckCallback() {
			public void check() {
				throw new BaseRuntimeException(CommonCodeEnum.NULL_ARGUMENT);
			}

			public void executeService() {
				calls.add("executeService");
			}
		});
		// A failing check stops executeService from running at all.
		assertTrue(calls.isEmpty());
		assertEquals(CommonCodeEnum.NULL_ARGUMENT.getCode(), result.getCode());
		assertEquals(CommonCodeEnum.NULL_ARGUMENT.getMessageCN(), result.getMessage());
	}

	@Test
	public void otherExceptionRollsBackAsSystemError() {
		Result<Object> result = new Result<Object>(CommonCodeEnum.SUCCESS, null);
		serviceTemplate.execute(result, () -> {
			insert("a");
			throw new IllegalStateException("boom");
		});
		assertEquals(0, count());
		assertEquals(CommonCodeEnum.SYSTEM_ERROR.getCode(), result.getCode());
	}

	@Test
	public void executeWithCallbackReturnsTheMarkedResult() {
		// The overload that takes only a callback creates and returns a Result of its own.
		Result success = serviceTemplate.execute(() -> insert("a"));
		assertTrue(success.isSuccess());
		assertEquals(1, count());

		Result failure = serviceTemplate.execute(() -> {
			insert("b");
			throw new BaseRuntimeException(CommonCodeEnum.ILLEGAL_ARGUMENT);
		});
		assertFalse(failure.isSuccess());
		assertEquals(CommonCodeEnum.ILLEGAL_ARGUMENT.getCode(), failure.getCode());
		// Still one row: b was rolled back, while a from the first call stayed committed.
		assertEquals(1, count());

		Result error = serviceTemplate.execute(() -> {
			throw new IllegalStateException("boom");
		});
		assertEquals(CommonCodeEnum.SYSTEM_ERROR.getCode(), error.getCode());
	}

	@Test
	public void executeWithLockChecksLocksThenExecutes() {
		final List<String> calls = new ArrayList<String>();
		Result<Object> result = new Result<Object>(CommonCodeEnum.SUCCESS, null);
		serviceTemplate.executeWithLock(result, new ServiceWithLockCallback() {
			public void check() {
				calls.add("check");
			}

			public void lock() {
				calls.add("lock");
			}

			public void executeService() {
				calls.add("executeService");
				insert("a");
			}
		});
		// The recorded order must be check, then lock, then executeService.
		assertEquals(Arrays.asList("check", "lock", "executeService"), calls);
		assertTrue(result.isSuccess());
		assertEquals(1, count());
	}

	@Test
	public void executeWithoutTransactionMarksTheResultAndKeepsTheWrite() {
		Result<Object> result = new Result<Object>(CommonCodeEnum.SUCCESS, null);
		serviceTemplate.executeWithoutTransaction(result, () -> {
			insert("a");
			throw new BaseRuntimeException(CommonCodeEnum.ILLEGAL_ARGUMENT, "名字重复");
		});
		assertEquals(CommonCodeEnum.ILLEGAL_ARGUMENT.getCode(), result.getCode());
		assertEquals("名字重复", result.getMessage());
		// The row stays even though the result carries the error, because this variant runs
		// without a transaction.
		assertEquals(1, count());

		result = new Result<Object>(CommonCodeEnum.SUCCESS, null);
		serviceTemplate.executeWithoutTransaction(result, () -> {
			throw new IllegalStateException("boom");
		});
		assertEquals(CommonCodeEnum.SYSTEM_ERROR.getCode(), result.getCode());
	}
}
