/*
 * Tests two web pieces without a container, using Spring's servlet mocks. EncodingFilter applies
 * the charset named by its enconfig init parameter to both request and response, and leaves the
 * request's encoding unset when the parameter is absent. SessionCheck, obtained for a servlet,
 * keeps one session per user name as a servlet-context attribute and invalidates a user's earlier
 * session when a different one is registered.
 */
package com.jt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.jt.util.SessionCheck;

import org.junit.Test;
import org.springframework.mock.web.MockFilterChain;
import org.springframework.mock.web.MockFilterConfig;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockHttpSession;
import org.springframework.mock.web.MockServletConfig;

public class WebTest {

	@Test
	public void encodingFilterSetsTheConfiguredCharset() throws Exception {
		MockFilterConfig config = new MockFilterConfig();
		config.addInitParameter("enconfig", "UTF-8");
		EncodingFilter filter = new EncodingFilter();
		filter.init(config);
		MockHttpServletRequest request = new MockHttpServletRequest();
		MockHttpServletResponse response = new MockHttpServletResponse();
		filter.doFilter(request, response, new MockFilterChain());
		assertEquals("UTF-8", request.getCharacterEncoding());
		assertEquals("UTF-8", response.getCharacterEncoding());
		// Re-initialising the same filter without the parameter checks that init replaces the
		// earlier charset instead of keeping it.
		filter.init(new MockFilterConfig());
		request = new MockHttpServletRequest();
		filter.doFilter(request, new MockHttpServletResponse(), new MockFilterChain());
		assertNull(request.getCharacterEncoding());
	}

	@Test
	public void secondSessionOfAUserEndsTheFirst() throws Exception {
		ContextLoad servlet = new ContextLoad();
		servlet.init(new MockServletConfig());
		MockHttpSession first = new MockHttpSession();
		MockHttpSession second = new MockHttpSession();
		// Both calls register under "admin", which is also the servlet-context attribute key read
		// below.
		SessionCheck.getInstance(servlet).setSession("admin", servlet, first, null);
		SessionCheck.getInstance(servlet).setSession("admin", servlet, second, null);
		assertTrue(first.isInvalid());
		assertEquals(second, servlet.getServletContext().getAttribute("admin"));
		//同一会话再次登录不失效，已失效的会话不再失效
		SessionCheck.getInstance(servlet).setSession("admin", servlet, second, null);
		assertFalse(second.isInvalid());
		second.invalidate();
		// After second is invalidated, registering first again must not fail on the
		// already-invalid session, and it replaces the context entry.
		SessionCheck.getInstance(servlet).setSession("admin", servlet, first, null);
		assertEquals(first, servlet.getServletContext().getAttribute("admin"));
	}
}
