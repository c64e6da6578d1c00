/*
 * Home page action that returns SUCCESS without doing any work.
 */
package com.jt.action.bs;

import com.jt.action.BaseAction;

/**
 * @function 首页
 */
public class IndexAction extends BaseAction {
	
	public String execute() {
		
		return SUCCESS;
	}
}
