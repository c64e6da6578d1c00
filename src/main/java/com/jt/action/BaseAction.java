/*
 * Struts action base that receives BsDAO and HbDAO through Spring's setters; subclasses inherit
 * both DAOs and setMsg, which reports locked tables.
 */
package com.jt.action;

import com.jt.dao.BsDAO;
import com.jt.dao.HbDAO;
import com.opensymphony.xwork2.ActionSupport;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class BaseAction extends ActionSupport {

	//DAO由Spring按名称注入
	protected BsDAO bsDAO;
	protected HbDAO hbDAO;

	public void setBsDAO(BsDAO bsDAO) {
		this.bsDAO = bsDAO;
	}
	public void setHbDAO(HbDAO hbDAO) {
		this.hbDAO = hbDAO;
	}

	/** 锁表信息
	 * @param n 为2时提交当前事务
	 * @return 被锁的表及会话号
	 */
	public String setMsg(Integer n) {
		// The details are read before getLock(n), which commits when n is 2, so they describe the
		// state before that call.
		List list = hbDAO.getLockMx();
		if (hbDAO.getLock(n) == 0) {
			return "no table locked.";
		}
		String msg = "";
		Iterator it = list.iterator();
		while (it.hasNext()) {
			Map map = (Map) it.next();
			// Example: rows YB_RZ/57 and T/8 give "YB_RZ(57), T(8)"; the separator is added only
			// once msg is non-empty.
			msg = msg + (msg.length() == 0 ? "" : ", ") + map.get("tbname") + "(" + map.get("sessid") + ")";
		}
		return "table locked: " + msg + ".";
	}
}
