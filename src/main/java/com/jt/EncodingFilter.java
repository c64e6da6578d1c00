/*
 * Servlet filter that sets one character encoding on every request and response, then passes them
 * on down the chain. The encoding is read once in init from the enconfig init parameter. When that
 * parameter is absent, traffic passes through with encodings untouched.
 */
package com.jt;

import java.io.IOException;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;

public class EncodingFilter implements Filter {
	
	//默认编码为空
	private String enconfig = null;  
		
	public EncodingFilter() {
	}
	public void doFilter(ServletRequest request, ServletResponse response,
			FilterChain filterChain) throws IOException, ServletException {
		
		//判断编码方式是否为空，若不为空就设置request和response的编码
		if(enconfig != null){
			// This must run before any request parameter is read, because setCharacterEncoding has
			// no effect once parameters are parsed.
			request.setCharacterEncoding(enconfig);
			response.setCharacterEncoding(enconfig);
		}
		//执行下一个过滤器
		filterChain.doFilter(request, response);
	}
	public void init(FilterConfig filterConfig) throws ServletException {
		//获取filterConfig里面的编码参数
		enconfig = filterConfig.getInitParameter("enconfig");
	}
	
	public void destroy() {
		// After this, doFilter no longer sets any encoding.
		enconfig = null;
	}

}
