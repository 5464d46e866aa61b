package com.norronix.servlet;

import java.net.URL;

import javax.servlet.http.HttpServletRequest;

/**
 * Default class that is called to carry out the authentication of Admin Requests
 */
public class AdminAppAuthenticationMgr implements AdminAppAuthenticationMgrIf
{

	/* (non-Javadoc)
	 * @see com.norronix.servlet.AdminAppAuthenticationMgrIf#authenticateRequest(javax.servlet.http.HttpServletRequest)
	 */
	@Override
    public String authenticateRequest(HttpServletRequest req) throws Exception 
	{
		// This default always returns null for every request, without reading the request.
		return null;
	}

	/* (non-Javadoc)
	 * @see com.norronix.servlet.AdminAppAuthenticationMgrIf#buildManualLoginURL(java.net.URL)
	 */
	@Override
    public URL buildManualLoginURL(URL originalURL) throws Exception {
		// Always returns null, whatever URL is passed in.
		return null;
	}
}
