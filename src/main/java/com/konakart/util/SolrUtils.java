package com.konakart.util;

import com.konakart.app.KKException;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.StringReader;
import java.io.StringWriter;
import java.io.Writer;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathFactory;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.w3c.dom.Document;
import org.xml.sax.InputSource;

/**
 * Static helpers that talk to the update handler of a Solr server in its XML format.
 */
public class SolrUtils
{
    /**
     * Logger
     */
    protected static Log log = LogFactory.getLog(SolrUtils.class);

    /**
     * Content type of every request sent to Solr
     */
    protected static final String CONTENT_TYPE = "text/xml; charset=utf-8";

    /**
     * Time allowed to connect to Solr, in milliseconds. Replies have no time limit, since a
     * commit of a large index can take long.
     */
    protected static final int CONNECT_TIMEOUT_MS = 30000;

    /**
     * Posts XML to a Solr update handler and writes Solr's reply to output. When Solr answers
     * with an HTTP error status, the body of the error is written instead, so that
     * {@link #processReply(StringWriter)} can report Solr's message.
     * 
     * @param data
     *            the XML to post, e.g. &lt;add>&lt;doc>...&lt;/doc>&lt;/add>
     * @param output
     *            receives the body of Solr's reply
     * @param endpoint
     *            URL of the update handler, e.g. http://host:8983/solr/products/update
     * @throws IOException
     *             if Solr cannot be reached, or answers an error with no body
     */
    public static void postData(Reader data, Writer output, URL endpoint) throws IOException
    {
        HttpURLConnection conn = (HttpURLConnection) endpoint.openConnection();
        try
        {
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setUseCaches(false);
            conn.setConnectTimeout(CONNECT_TIMEOUT_MS);
            conn.setRequestProperty("Content-Type", CONTENT_TYPE);

            OutputStream out = conn.getOutputStream();
            try
            {
                Writer writer = new OutputStreamWriter(out, StandardCharsets.UTF_8);
                copy(data, writer);
                writer.flush();
            } finally
            {
                out.close();
            }

            int code = conn.getResponseCode();
            InputStream in = (code >= 400) ? conn.getErrorStream() : conn.getInputStream();
            if (in == null)
            {
                throw new IOException("Solr at " + endpoint + " answered HTTP " + code + " "
                        + conn.getResponseMessage() + " with no body");
            }
            if (code >= 400 && log.isDebugEnabled())
            {
                log.debug("Solr at " + endpoint + " answered HTTP " + code);
            }
            try
            {
                copy(new InputStreamReader(in, StandardCharsets.UTF_8), output);
                output.flush();
            } finally
            {
                in.close();
            }
        } finally
        {
            conn.disconnect();
        }
    }

    /**
     * Checks a reply from the Solr update handler. The reply must carry
     * &lt;int name="status">0&lt;/int> in its response header.
     * 
     * @param reply
     *            the reply written by {@link #postData(Reader, Writer, URL)}
     * @throws KKException
     *             if the status is missing or not 0. The message holds Solr's error message
     *             (&lt;str name="msg">) when the reply has one.
     */
    public static void processReply(StringWriter reply) throws KKException
    {
        String text = reply.toString();
        String status = null;
        String msg = null;
        try
        {
            DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
            dbf.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
            Document doc = dbf.newDocumentBuilder().parse(new InputSource(new StringReader(text)));
            XPath xp = XPathFactory.newInstance().newXPath();
            status = xp.evaluate("/response/lst[@name='responseHeader']/int[@name='status']",
                    doc).trim();
            msg = xp.evaluate("/response/lst[@name='error']/str[@name='msg']", doc).trim();
        } catch (Exception e)
        {
            throw new KKException("Solr sent a reply that is not a Solr XML response: "
                    + shorten(text), e);
        }

        if (status.equals("0"))
        {
            return;
        }
        if (status.length() == 0)
        {
            throw new KKException("Solr sent a reply with no status: " + shorten(text));
        }
        throw new KKException("Solr returned status " + status
                + (msg.length() > 0 ? ": " + msg : " with no message: " + shorten(text)));
    }

    /**
     * Commits the pending changes of the Solr index and checks Solr's reply.
     * 
     * @param url
     *            URL of the update handler
     * @param expungeDeletes
     *            if true, Solr also merges away the segments' deleted documents
     * @throws IOException
     * @throws KKException
     *             if Solr refuses the commit
     */
    public static void commit(URL url, boolean expungeDeletes) throws IOException, KKException
    {
        StringWriter result = new StringWriter();
        postData(new StringReader("<commit expungeDeletes=\"" + expungeDeletes + "\"/>"), result,
                url);
        processReply(result);
    }

    /**
     * Deletes a product's document from the Solr index and commits. The document is found by
     * its unique_id: the product id alone, or productId_storeId when a store id is given.
     * 
     * @param productId
     *            id of the product
     * @param storeId
     *            id of the store in multi-store mode, or null
     * @param url
     *            URL of the update handler
     * @param expungeDeletes
     *            passed to the commit
     * @throws IOException
     * @throws KKException
     *             if Solr refuses the delete or the commit
     */
    public static void removeProductFromSearchEngine(int productId, String storeId, URL url,
            boolean expungeDeletes) throws IOException, KKException
    {
        String uniqueId = Integer.toString(productId);
        if (storeId != null)
        {
            uniqueId += "_" + storeId;
        }

        StringWriter result = new StringWriter();
        postData(new StringReader("<delete><id>" + escape(uniqueId) + "</id></delete>"), result,
                url);
        processReply(result);
        commit(url, expungeDeletes);
    }

    /**
     * Copies all characters from a reader to a writer
     */
    private static void copy(Reader in, Writer out) throws IOException
    {
        char[] buf = new char[8192];
        int n;
        while ((n = in.read(buf)) != -1)
        {
            out.write(buf, 0, n);
        }
    }

    /**
     * Escapes the XML markup characters of a text value
     */
    private static String escape(String s)
    {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    /**
     * Cuts a long reply down to a size fit for an exception message
     */
    private static String shorten(String s)
    {
        return s.length() > 500 ? s.substring(0, 500) + "..." : s;
    }
}
