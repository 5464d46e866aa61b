package com.norronix.bl.google.utils;

import com.google.api.client.googleapis.GoogleHeaders;
import com.google.api.client.googleapis.auth.clientlogin.ClientLogin;
import com.google.api.client.http.GenericUrl;
import com.google.api.client.http.HttpTransport;
import com.google.api.client.http.javanet.NetHttpTransport;
import com.google.api.client.http.xml.XmlHttpParser;
import com.google.api.client.http.xml.atom.AtomParser;
import com.google.api.client.xml.XmlNamespaceDictionary;

import java.io.IOException;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Helpers to use the Google API client library with the Content API for Shopping (Atom format).
 */
public class ClientLibraryUtils
{
    /**
     * Logger
     */
    private static Log log = LogFactory.getLog(ClientLibraryUtils.class);

    /**
     * Java system property that gives the ClientLogin server URL (no trailing slash)
     */
    private static final String LOGIN_SERVER_URL_PROPERTY = "norronix.google.loginServerUrl";

    /**
     * Google's ClientLogin server
     */
    private static final String LOGIN_SERVER_URL_DEFAULT = "https://www.google.com";

    /**
     * ClientLogin service name of the Content API for Shopping
     */
    private static final String AUTH_TOKEN_TYPE = "structuredcontent";

    /**
     * ClientLogin account type
     */
    private static final String ACCOUNT_TYPE = "HOSTED_OR_GOOGLE";

    /**
     * GData protocol version sent in the GData-Version header
     */
    private static final String GDATA_VERSION = "1";

    /**
     * Media type of the error bodies that Google sends
     */
    private static final String GDATA_ERROR_CONTENT_TYPE = "application/vnd.google.gdata.error+xml";

    /**
     * Create the namespace dictionary of the Content API for Shopping
     * 
     * @return a new dictionary
     */
    public static XmlNamespaceDictionary createNamespaceDictionary()
    {
        return new XmlNamespaceDictionary()
                .set("", "http://www.w3.org/2005/Atom")
                .set("app", "http://www.w3.org/2007/app")
                .set("gd", "http://schemas.google.com/g/2005")
                .set("sc", "http://schemas.google.com/structuredcontent/2009")
                .set("scp", "http://schemas.google.com/structuredcontent/2009/products")
                .set("openSearch", "http://a9.com/-/spec/opensearch/1.1/");
    }

    /**
     * Create a transport for the Content API for Shopping: Google headers, and parsers for Atom
     * answers and for error answers
     * 
     * @param applicationName the application name, sent as user agent and as ClientLogin source
     * @return a new transport (not yet authorized)
     */
    @SuppressWarnings("deprecation")
    public static HttpTransport createStandardTransport(String applicationName)
    {
        HttpTransport transport = new NetHttpTransport();
        GoogleHeaders headers = new GoogleHeaders();
        headers.setApplicationName(applicationName);
        headers.gdataVersion = GDATA_VERSION;
        transport.defaultHeaders = headers;

        XmlNamespaceDictionary namespaceDictionary = createNamespaceDictionary();
        AtomParser atomParser = new AtomParser();
        atomParser.namespaceDictionary = namespaceDictionary;
        transport.addParser(atomParser);

        XmlHttpParser errorParser = new XmlHttpParser();
        errorParser.contentType = GDATA_ERROR_CONTENT_TYPE;
        errorParser.namespaceDictionary = namespaceDictionary;
        transport.addParser(errorParser);
        return transport;
    }

    /**
     * Log in with ClientLogin and put the authorization header on the transport
     * 
     * @param username the Google account (email address)
     * @param password the password
     * @param transport a transport from createStandardTransport
     * @throws IOException if the login fails (an HttpResponseException when Google refuses it)
     */
    @SuppressWarnings("deprecation")
    public static void authorizeUsingClientLogin(String username, String password, HttpTransport transport)
            throws IOException
    {
        ClientLogin authenticator = new ClientLogin();
        authenticator.transport = transport;
        authenticator.serverUrl = new GenericUrl(System.getProperty(LOGIN_SERVER_URL_PROPERTY,
                LOGIN_SERVER_URL_DEFAULT));
        authenticator.applicationName = transport.defaultHeaders.userAgent;
        authenticator.authTokenType = AUTH_TOKEN_TYPE;
        authenticator.accountType = ACCOUNT_TYPE;
        authenticator.username = username;
        authenticator.password = password;
        if (log.isDebugEnabled())
        {
            log.debug("ClientLogin for " + username + " at " + authenticator.serverUrl);
        }
        authenticator.authenticate().setAuthorizationHeader(transport);
    }
}
