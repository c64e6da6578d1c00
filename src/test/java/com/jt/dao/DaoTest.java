/*
 * Checks BsDAO date and password lookups and HbDAO lock reporting against the data source
 * configured by Spring. The lock test opens an uncommitted transaction on a single-thread
 * executor, so its connection stays bound to that one thread. It then reads the lock status from
 * both threads and commits the transaction with getLock(2) on that same thread.
 */
package com.jt.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.sql.DataSource;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.datasource.DataSourceTransactionManager;
import org.springframework.test.context.ContextConfiguration;
import org.springframework.test.context.junit4.SpringJUnit4ClassRunner;

@RunWith(SpringJUnit4ClassRunner.class)
@ContextConfiguration("classpath:applicationContext.xml")
public class DaoTest {

	@Autowired
	private BsDAO bsDAO;
	@Autowired
	private HbDAO hbDAO;
	@Autowired
	private DataSource dataSource;

	@Test
	public void businessMonthRunsFromThe26th() {
		// Business months run from the 26th to the 25th: 2026-12-27 falls in 2027-01, 2026-12-03
		// falls in 2026-12, and 2026-12 spans 2026-11-26 to 2026-12-25.
		assertEquals("2027-01", bsDAO.getrqYf("2026-12-27"));
		assertEquals("2026-12", bsDAO.getrqYf("2026-12-03"));
		Map rq = (Map) bsDAO.getCjrq("2026-12").get(0);
		assertEquals("2026-11-26", rq.get("ksrq"));
		assertEquals("2026-12-25", rq.get("jzrq"));
		assertEquals("Y3JlMTIz", bsDAO.getPass("admin"));
	}

	@Test
	public void logRowIsCommittedAndAnOpenTransactionShowsAsLock() throws Exception {
		assertEquals(0, bsDAO.FgRz("", "127.0.0.1", "2026-12", "1", "test.", "admin"));
		assertEquals(0, bsDAO.FgRz("", "127.0.0.1", "2026-12", "2", "test.", "admin"));
		ExecutorService first = Executors.newSingleThreadExecutor();
		//另一线程中未提交的事务可见为锁表
		int open = first.submit(() -> {
			new DataSourceTransactionManager(dataSource).getTransaction(null);
			new JdbcTemplate(dataSource).update("insert into yb_rz (jgbm, gnmk) values ('2', 'test.')");
			return hbDAO.getLock(0);
		}).get();
		// getLock returns the locking session id negated, and getLockMx reports that id as sessid;
		// once the transaction is committed, getLock returns 0.
		assertTrue(open < 0);
		assertEquals(Integer.valueOf(open), hbDAO.getLock(0));
		Map mx = (Map) hbDAO.getLockMx().get(0);
		assertEquals("YB_RZ", mx.get("tbname"));
		assertEquals(-open, mx.get("sessid"));
		first.submit(() -> hbDAO.getLock(2)).get();
		assertEquals(Integer.valueOf(0), hbDAO.getLock(0));
		first.shutdown();
	}
}
