/*
 * Servlet whose init does nothing and whose destroy only calls the HttpServlet default.
 */
package com.jt;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;

public class ContextLoad extends HttpServlet{

	public void init() throws ServletException {

	}
	
	@Override
	public void destroy() {
		
		super.destroy();  
    }
}
