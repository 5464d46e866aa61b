package com.norronix.servlet;

import java.net.URL;

import javax.servlet.http.HttpServletRequest;

/**
 * Authenticates the requests of the admin application, e.g. for a single sign-on
 */
public interface AdminAppAuthenticationMgrIf
{
    /**
     * @param req
     * @return Returns the user that the request is authenticated for, or null
     * @throws Exception
     */
    public String authenticateRequest(HttpServletRequest req) throws Exception;

    /**
     * @param originalURL
     * @return Returns the URL of a manual login page that returns to originalURL, or null
     * @throws Exception
     */
    public URL buildManualLoginURL(URL originalURL) throws Exception;
}
