/*
 * Drives the Struts login, lock, exit and index actions against the Spring context from
 * applicationContext.xml, using the mock request of StrutsSpringJUnit4TestCase, and checks
 * results, action messages, session values and database rows. run sets the name, password and zhlx
 * parameters, then stores the proxy it executes in the proxy field. message reads the first action
 * message from that stored action, so it is only valid after run or after proxy is assigned. guard
 * also calls LoginedValidate directly for an action in the servlet namespace.
 */
package com.jt.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.jt.intercepter.LoginedValidate;
import com.opensymphony.xwork2.ActionContext;
import com.opensymphony.xwork2.ActionProxy;
import com.opensymphony.xwork2.mock.MockActionInvocation;
import com.opensymphony.xwork2.mock.MockActionProxy;

import java.util.HashMap;
import java.util.Map;

import org.apache.struts2.ServletActionContext;
import org.apache.struts2.junit.StrutsSpringJUnit4TestCase;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.test.context.ContextConfiguration;
import org.springframework.test.context.junit4.SpringJUnit4ClassRunner;

@RunWith(SpringJUnit4ClassRunner.class)
@ContextConfiguration("classpath:applicationContext.xml")
public class ActionTest extends StrutsSpringJUnit4TestCase<BaseAction> {

	private ActionProxy proxy;

	private String run(String uri, String name, String password) throws Exception {
		request.setParameter("name", name);
		request.setParameter("password", password);
		request.setParameter("zhlx", "1");
		proxy = getActionProxy(uri);
		return proxy.execute();
	}

	private Object message() {
		return ((BaseAction) proxy.getAction()).getActionMessages().iterator().next();
	}

	@Test
	public void login() throws Exception {
		JdbcTemplate db = new JdbcTemplate(applicationContext.getBean(javax.sql.DataSource.class));
		// Adds a user whose reject flag is 1 but whose stored password equals admin's (DaoTest
		// reads the same value for admin), so only the flag can explain the refusal.
		db.update("insert into yc_yg (fld_op_no, fld_loginname, fld_op_name, fld_password, fld_exists_org, bmbm, fld_reject_flag)"
				+ " values ('locked', 'locked', 'locked', 'Y3JlMTIz', '0001', '01', '1')");
		assertEquals("input", run("/login.action", "admin", "wrong"));
		assertEquals("password not correct.", message());
		assertEquals("input", run("/login.action", "nobody", "cre123"));
		assertEquals("user not exists.", message());
		assertEquals("input", run("/login.action", "locked", "cre123"));
		assertEquals("user not permitted.", message());
		// Blank credentials and then no parameters at all both return input; removeAllParameters
		// also drops zhlx for the second case.
		assertEquals("input", run("/login.action", "", ""));
		request.removeAllParameters();
		assertEquals("input", getActionProxy("/login.action").execute());
		assertEquals("success", run("/login.action", "admin", "cre123"));
		assertEquals("user logined.", message());
		Map<String, Object> session = ActionContext.getContext().getSession();
		assertEquals("yes", session.get("logined"));
		assertEquals("head office", session.get("loginOrgName"));
		// A successful login writes "logined!" into the user's fld_tel, and a failed one leaves a
		// yb_rz row whose gnmk is the message and whose czy is the name tried.
		assertEquals("logined!", db.queryForObject("select fld_tel from yc_yg where fld_op_no = 'admin'", String.class));
		assertTrue(db.queryForObject("select count(*) from yb_rz where gnmk = 'user not exists.' and czy = 'nobody'", Integer.class) > 0);
	}

	@Test
	public void lockAndExit() throws Exception {
		// Lock runs here before any login and with no open transaction, so it reports that no
		// table is locked.
		assertEquals("input", run("/login!lock.action", null, null));
		assertEquals("no table locked.", message());
		run("/login.action", "admin", "cre123");
		Map<String, Object> session = ActionContext.getContext().getSession();
		proxy = getActionProxy("/exit.action");
		// The exit proxy is given the login's session map; with no session, exit returns overtime,
		// as guard shows.
		proxy.getInvocation().getInvocationContext().withSession(session);
		assertEquals("success", proxy.execute());
		assertEquals("no", session.get("logined"));
	}

	@Test
	public void guard() throws Exception {
		// Without a login, exit is stopped with overtime while index still succeeds.
		assertEquals("overtime", getActionProxy("/exit.action").execute());
		assertEquals("success", getActionProxy("/index.action").execute());
		MockActionProxy servlet = new MockActionProxy();
		servlet.setActionName("list");
		servlet.setNamespace("/servlet");
		MockActionInvocation invocation = new MockActionInvocation();
		invocation.setProxy(servlet);
		// With an empty session, the interceptor writes the timeout text to the response for a
		// servlet-namespace action and returns none instead of a normal result.
		ActionContext.getContext().withSession(new HashMap<>());
		ServletActionContext.setResponse(response);
		assertEquals("none", new LoginedValidate().intercept(invocation));
		assertEquals("login time out or not login\n", response.getContentAsString());
	}
}
