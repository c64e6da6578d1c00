/*
 * Logs the user out by setting the session flag logined to no; the other login keys remain.
 */
package com.jt.action.bs;

import com.jt.action.BaseAction;
import com.opensymphony.xwork2.ActionContext;

/**
 * @function 退出
 */
public class ExitAction extends BaseAction {
		
	/** 清除登陆标志 */
	
	public String execute() {

		ActionContext.getContext().getSession().put("logined", "no");
		return SUCCESS;
	}
}
