/*
 * Struts 2 interceptor that runs an action only when the session attribute "logined" holds "yes".
 * Actions named index or login pass regardless. Other requests without a login get a plain text
 * message in the /servlet namespace, or the result named "overtime" anywhere else.
 */
package com.jt.intercepter;

import com.opensymphony.xwork2.Action;
import com.opensymphony.xwork2.ActionContext;
import com.opensymphony.xwork2.ActionInvocation;
import com.opensymphony.xwork2.interceptor.AbstractInterceptor;

import java.io.PrintWriter;

import org.apache.struts2.ServletActionContext;

public class LoginedValidate extends AbstractInterceptor 
{
	private static final long serialVersionUID = 1L;

	public String intercept(ActionInvocation invocation) throws Exception {
		String logined = (String) ActionContext.getContext().getSession().get("logined");
		String overtime = "overtime";
		if (logined != null && logined.equals("yes")) 
		{
			return invocation.invoke();
		} 
		else 
		{
			String actionName = invocation.getProxy().getActionName();
			String nameSpace = invocation.getProxy().getNamespace();
			if (actionName.equals("index") || actionName.equals("login") ) 
			{
				return invocation.invoke();
			}
			else if(nameSpace.equals("/servlet")) 
			{
				PrintWriter out = ServletActionContext.getResponse().getWriter();
				out.println("login time out or not login");
				// NONE makes Struts render no result, so the text already written to the response
				// is all the client receives.
				return Action.NONE;
			}
			else
			{
				return overtime;
			}
		}
	}

}
