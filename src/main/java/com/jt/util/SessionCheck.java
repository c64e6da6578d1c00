/*
 * Keeps one session per user name by storing it as a servlet context attribute keyed by that name,
 * and invalidates any different session stored before. getInstance hands out one shared, lazily
 * created object.
 */
package com.jt.util;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpSession;

import org.apache.struts2.dispatcher.mapper.ActionMapping;

public class SessionCheck {
	private static SessionCheck sessioncheck;

	public SessionCheck(HttpServlet servlet) {
	}

	public static SessionCheck getInstance(HttpServlet servlet) {
		if (sessioncheck == null) {
			sessioncheck = new SessionCheck(servlet);
		}
		return sessioncheck;
	}

	public void setSession(String userName, HttpServlet servlet,
			HttpSession session, ActionMapping mapping) {

		ServletContext sc = servlet.getServletContext();
		
		System.out.println(sc);
		System.out.println(session);
		
		// Sessions are compared by reference, so registering the same session again only
		// overwrites the entry.
		if (sc.getAttribute(userName) != null && sc.getAttribute(userName) != session) {
			try {
				((HttpSession) sc.getAttribute(userName)).invalidate();
			} catch (IllegalStateException e) {
				//之前的会话已失效
			}
			System.out.println(session);
		}
		
		sc.setAttribute(userName, session);
	}
}
