package com.norronix.bl;

import com.google.api.client.http.HttpRequest;
import com.google.api.client.http.HttpResponseException;
import com.google.api.client.http.HttpTransport;
import com.google.api.client.util.DateTime;
import com.google.api.client.xml.XmlNamespaceDictionary;
import com.google.api.client.xml.atom.AtomContent;
import com.konakart.KonaKartVersion;
import com.konakart.util.ExceptionUtils;
import com.konakart.util.Utils;
import com.norronix.app.AdminCategory;
import com.norronix.app.AdminDataDescriptor;
import com.norronix.app.AdminProduct;
import com.norronix.app.AdminProductDescription;
import com.norronix.app.AdminProductFeedItem;
import com.norronix.app.AdminProductSearch;
import com.norronix.app.AdminProducts;
import com.norronix.app.AdminPublishConfig;
import com.norronix.app.KKAdminException;
import com.norronix.app.PublishData;
import com.norronix.appif.KKAdminIf;
import com.norronix.bl.google.model.AppControl;
import com.norronix.bl.google.model.Content;
import com.norronix.bl.google.model.Link;
import com.norronix.bl.google.model.Price;
import com.norronix.bl.google.model.Product;
import com.norronix.bl.google.model.ProductFeed;
import com.norronix.bl.google.model.ServiceErrors;
import com.norronix.bl.google.utils.ClientLibraryUtils;
import com.norronix.bl.google.utils.UserInformation;
import com.norronix.blif.AdminCategoryMgrIf;
import com.norronix.blif.AdminProductMgrIf;
import com.norronix.blif.AdminPublishProductMgrIf;
import com.norronix.blif.PublishProductsIf;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import javax.net.ssl.SSLHandshakeException;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Implementation that publishes KonaKart products to the Google Shopping site.
 * <p>
 * In order to publish KonaKart products to Google, a connection must be established with the following parties:
 * <p>
 * <strong>Google</strong> - Your Google account identification information (account id, username and password) is
 * needed in order to connect to the Google Shopping site.
 * <p>
 * <strong>KonaKart Admin Engine</strong> - This is the engine that interfaces to the KonaKart application
 * <p>
 * Google provides a client library for communicating with their Content API for Shopping. The library provides methods for inserting,
 * updating, deleting and querying records in a Google site. KonaKart uses the library to provide a higher level of integration.
 * </p>
 */
public class PublishProductsGoogle implements PublishProductsIf
{
    /**
     * Logger
     */ 
    public static Log log = LogFactory.getLog(PublishProductsGoogle.class);
    
    /**
     * Root URL for Google Shopping API
     */
    private static final String GOOGLE_CONTENT_ROOT_URL_DEFAULT = "https://content.googleapis.com/content/v1/";

    /**
     * Used as the applicationName in the call to ClientLibraryUtils.createStandardTransport
     */
    private static final String APPLICATION_ID = "SampleCo-KonaKart-";
    
    /**
     * The version of KonaKart
     */
    private String konakartVersion;

    /**
     * When set to true, some debug is shown at the console (or Tomcat log if run in web mode)
     */
    private boolean debug = false;

    /**
     * Publishing data including username and password
     */
    private PublishData pData = null;
    
    /**
     * KonaKart Admin Engine
     */
    private KKAdminIf adminEng;
    
    /**
     * KonaKart Admin Manager Factory
     */
    private AdminMgrFactory mgrFactory;

    // The root URL to talk to (Google Shopping API)
    private String rootUrl = System.getProperty("norronix.google.contentRootUrl", GOOGLE_CONTENT_ROOT_URL_DEFAULT);

    /**
     * The dictionary is used to specify the Google schema and other service-specific settings (such as product data namespaces).
     */
    private XmlNamespaceDictionary namespaceDictionary = ClientLibraryUtils.createNamespaceDictionary();

    /**
     * HTTP transport
     */
    private HttpTransport transport;
    
    /**
     * Indicates whether the connection has been set up or not
     */
    private boolean transportSetup = false;

    /**
     * Google account Id
     */
    private String accountId;
    

    /**
     * Base URL for KonaKart site 
     */
    private String homepage;

    /**
     * Username for Google Shopping API
     */
    private String username;
    
    /**
     * Password for Google Shopping API
     */
    private String password;

    /**
     * List of Google product types, indexed by category id
     */
    HashMap<Integer, String> productTypes = new HashMap<Integer, String>();

    /**
     * Constructor
     * 
     * @param eng
     * @param pData
     */
    public PublishProductsGoogle(KKAdminIf eng, PublishData pData)
    {
        // Set up the Admin Manager Factory
        this.mgrFactory = new AdminMgrFactory(eng);
        
        // pData must be non-null. The credentials, account id and KonaKart base URL are all copied
        // from it here, and later changes to them on pData are not seen by these fields.
        this.setAdminEng(eng);
        this.setUsername(pData.getUsername());
        this.setPassword(pData.getPassword());
        this.setPData(pData);
        this.setAccountId(pData.getAccountId());
        this.setHomepage(getPData().getKkBaseUrl());
        this.setKonakartVersion(KonaKartVersion.KKAPP_VERSION_NUMBER);
    }

    /**
     * Set up the connection to Google 
     * @param fromProductPublishing true if this method is called from an action specifically associated with product
     *        publishing rather than from a read or delete
     * @throws KKAdminException 
     */
    public void setUpConnection(boolean fromProductPublishing)  throws KKAdminException
    {
        // A fresh login happens when no transport exists yet, or when the caller is a publishing
        // action (true). Reads and deletes pass false and reuse the existing transport.
        if (!isTransportSetup() || fromProductPublishing)
        {
            if (log.isInfoEnabled())
            {
                log.info("Set up Authorised Transport for " + getUsername() + " on " + getAdminEng().getEngConf().getStoreId());
            }
            
            // The flag is cleared before the new transport is built. If createAuthorizedTransport
            // throws, the flag stays false, so the next call tries to log in again instead of
            // reusing a half-set-up transport.
            setTransportSetup(false);
            setTransport(createAuthorizedTransport(
                    new UserInformation(getAccountId(), getHomepage(), getUsername(), getPassword())));
            setTransportSetup(true);
            
            if (log.isDebugEnabled())
            {
                log.debug("Google Content API For Shopping AccountId = " + getAccountId());
                log.debug("Google Content API For Shopping Username  = " + getUsername());
                // The password is masked in the log and never written in clear text.
                log.debug("Google Content API For Shopping Password  = ****");
            }
        }
        else
        {
            if (log.isDebugEnabled())
            {
                log.debug("Transport already established");
            }
        }
    }

    /**
     * Create a transport and authorize it using client login, retrying on connection problems.
     * 
     * @return an authorized transport
     * @throws KKAdminException
     */
    protected HttpTransport createAuthorizedTransport(UserInformation userInformation) throws KKAdminException
    {
        if (log.isDebugEnabled())
        {
            log.debug("Login and setup");
        }
        
        int maxTries = 4;
        int tryCount = 0;
        HttpTransport transport = null;
        // At most four login attempts are made. The loop bound alone would allow a fifth, but the
        // ConnectException handler throws once tryCount reaches maxTries, which is 4. Any other
        // failure ends the loop at once.
        while (tryCount++ <= maxTries)
        {
            try
            {
                transport = ClientLibraryUtils.createStandardTransport(APPLICATION_ID);
                ClientLibraryUtils.authorizeUsingClientLogin(userInformation.getClientLoginCredentials().getUsername(),
                        userInformation.getClientLoginCredentials().getPassword(), transport);
                
                if (log.isDebugEnabled())
                {
                    if (tryCount == 1)
                    {
                        log.debug("Login and setup completed");
                    }
                    else
                    {
                        log.debug("Login and setup completed after " + tryCount + " attempts");
                    }
                }

                return transport;
            }
            catch (ConnectException e)
            {
                // ConnectException is a subclass of IOException, so this handler must stay ahead
                // of the IOException one. It is the only failure that is retried; moving it below
                // would make it unreachable and Java would reject the code.
                String errMsg = "Socket Connection Timeout Problem communicating with Google";
                if (log.isInfoEnabled())
                {
                    log.info("Attempt " + tryCount + ") " + errMsg);
                }
                
                if (tryCount < maxTries)
                {
                    if (log.isInfoEnabled())
                    {
                        log.info("Retry the connection");
                    }
                }
                else
                {
                    if (log.isWarnEnabled())
                    {
                        log.warn(errMsg);
                    }
                    throw new KKAdminException(errMsg, e);
                }
            }
            catch (IOException e)
            {
                // Any other IOException, including a refused client login, fails on the first
                // attempt with no retry, because a retry would repeat the same credentials.
                String errMsg = "(IOException) Failed to Communicate with Google with username '" + getUsername()
                + "'. Check your Google credentials in the Admin App.";
                if (log.isWarnEnabled())
                {
                    log.warn(errMsg);
                }
                throw new KKAdminException(errMsg, e);
            }
        }
        
        String errMsg = "Failed to Communicate with Google with username '" + getUsername()
        + "' after " + maxTries + " attempts. Check your Google credentials in the Admin App.";
        if (log.isWarnEnabled())
        {
            log.warn(errMsg);
        }
        throw new KKAdminException(errMsg);
    }

    /**
     * Insert the Google Product
     * 
     * @param product an instance of the new product to be added in the items feed
     * @return returns a new product in the items feed
     * @throws KKAdminException
     */
    protected Product insertProduct(Product product) throws KKAdminException
    {
        try
        {
            String customerFeedUrl = getCustomerFeedURL();

            AtomContent atomContent = new AtomContent();
            atomContent.namespaceDictionary = namespaceDictionary;
            atomContent.entry = product;
            
            if (log.isDebugEnabled())
            {
                log.debug("Try to insert " + googleProductToString(product));
            }
    
            HttpRequest request = getTransport().buildPostRequest();
            request.setUrl(customerFeedUrl);
            request.content = atomContent;
            return request.execute().parseAs(Product.class);
        }
        catch(Exception e)
        {
            if (log.isWarnEnabled())
            {
                log.warn("Problem inserting " + googleProductToString(product));
            }
            // When both ignoreNotFound and logOnly are false, processException always throws.
            // Callers therefore get either the inserted product or an exception, never null from
            // this path.
            processException(e, product, false);
        }
        return null;
    }

    /**
     * Process HttpResponseException thrown while accessing the Google API.
     * 
     * @param e http response exception
     * @param product the Google Product causing the exception (can be null)
     * @param ignoreNotFound if true, we should ignore HTTP response status code 404 NOT_FOUND
     * @throws KKAdminException
     */
    protected void processException(Exception e, Product product, boolean ignoreNotFound) 
    throws KKAdminException
    {
        processException(e, product, ignoreNotFound, false);
    }
    
    /**
     * Process HttpResponseException thrown while accessing the Google API.
     * 
     * @param e http response exception
     * @param product the Google Product causing the exception (can be null)
     * @param ignoreNotFound if true, we should ignore HTTP response status code 404 NOT_FOUND
     * @param logOnly if true and a 400 error comes back from Google, we should just log an info message
     * @throws KKAdminException
     */
    protected void processException(Exception e, Product product, boolean ignoreNotFound, boolean logOnly) 
    throws KKAdminException
    {

        String exceptionMsg = null;

        // Rethrow any non-recognized exception as a service exception
        if (e instanceof HttpResponseException)
        {
            HttpResponseException responseException = (HttpResponseException) e;
            // Only responses with the gdata error media type are examined. Any other exception, or
            // an HTTP error with another content type, falls through and is wrapped as it stands.
            if ("application/vnd.google.gdata.error+xml".equals(responseException.response.contentType))
            {
                // This media type is exposed when errors occur in the Google service
                if (ignoreNotFound && responseException.response.statusCode == 404)
                {
                    // This branch and the logOnly branch for 400 below are the only ways to return
                    // normally. Every other path throws a KKAdminException.
                    return;
                }
                else if (responseException.response.statusCode == 400)
                {
                    // For a 400 the message is the HTTP status message plus the product title when
                    // a product is given, e.g. "Bad Request processing 'Mouse'".
                    exceptionMsg = responseException.response.statusMessage;
                    if (product != null)
                    {
                        exceptionMsg += " processing '" + product.title + "'";
                    }
                    if (logOnly)
                    {
                        if (log.isInfoEnabled())
                        {
                            log.info(exceptionMsg);
                        }
                        return;
                    }
                }
                else
                {
                    try
                    {
                        // For other gdata status codes the body is parsed as ServiceErrors. If
                        // that parse fails, exceptionMsg stays null and the original exception is
                        // wrapped with no extra text.
                        ServiceErrors serviceErrors = responseException.response.parseAs(ServiceErrors.class);
                        exceptionMsg = serviceErrors.toString();
                    }
                    catch (IOException e2)
                    {
                        if (log.isWarnEnabled())
                        {
                            log.warn("Failed to process HttpResponseException message: " + e2.getMessage());
                        }
                    }
                }
            }
        }
        
        if (exceptionMsg != null)
        {
            throw new KKAdminException(exceptionMsg, e);
        }
        else
        {
            throw new KKAdminException(e);
        }
    }

    /**
     * Update the Google Product
     * 
     * @param product an instance of the product to be updated in the items feed
     * @return product in the items feed
     * @throws KKAdminException
     */
    protected Product updateProduct(Product product) throws KKAdminException
    {
        try
        {
            String customerFeedUrl = getCustomerFeedURL();

            // The key is the feed URL plus "/online:lang:country:externalId". Example: feed URL +
            // "/online:en:US:42". The product must already carry lang, country and externalId,
            // which createGoogleProduct sets.
            String productKey = customerFeedUrl + "/online:" + product.lang + ":" + product.country + ":"
                    + product.externalId;
            if (log.isDebugEnabled())
            {
                log.debug("GoogleShopping: update product with URL '" + productKey + "'");
            }
            
            // Create content that wraps the entry
            AtomContent atomContent = new AtomContent();
            atomContent.namespaceDictionary = namespaceDictionary;
            atomContent.entry = product;
            
            // Send request to update the product
            HttpRequest request = getTransport().buildPutRequest();
            request.setUrl(productKey);
    
            request.content = atomContent;
            return request.execute().parseAs(Product.class);
        }
        catch(Exception e)
        {
            if (log.isWarnEnabled())
            {
                log.warn("Problem updating " + googleProductToString(product));
            }
            // processException always throws here, as it does in insertProduct, so a failed update
            // never returns null silently.
            processException(e, product, false);
        }
        return null;
    }

    /**
     * Delete the Google Product
     * 
     * @param id the Google product ID
     * @throws KKAdminException
     */
    protected void deleteProduct(int id) throws KKAdminException
    {
        deleteProduct(id, null);
    }
    
    /**
     * Delete the Google Product
     * 
     * @param id the Google product ID
     * @param removedSet set holding the products that have already been removed
     * @throws KKAdminException
     */
    protected void deleteProduct(int id, Set<String> removedSet) throws KKAdminException
    {
        // The string form of the id is both the entry checked in removedSet and the last segment
        // of the product URL.
        String prodId = String.valueOf(id);

        // Quick exit if the id is already in the removed set
        if (removedSet != null && removedSet.contains(prodId))
        {
            return;
        }

        // An existence check comes first. getProduct returns null on a gdata 404, so a product
        // that is not in Google is skipped without a delete request.
        Product p = getProduct(id);
        if (p != null)
        {
            deleteProduct(prodId, removedSet);
        }
    }

    /**
     * Delete the Google Product
     * 
     * @param id the Google product ID
     * @throws KKAdminException
     */
    protected void deleteProduct(String id) throws KKAdminException
    {
        deleteProduct(id, null);
    }
    
    /**
     * Delete the Google Product
     * 
     * @param id the Google product ID
     * @param removedSet set holding the products that have already been removed
     * @throws KKAdminException
     */
    protected void deleteProduct(String id, Set<String> removedSet) throws KKAdminException
    {
 
        // Build the product key
        String prodKey = null;
        try
        {
            // The URL uses the store's default language and country. Example: feed URL +
            // "/online:en:US:42". A product inserted with other lang or country values would not
            // match this key.
            prodKey = getCustomerFeedURL() + "/online:" + getPData().getDefLanguageCode() + ":"
                    + getPData().getStoreCountry() + ":" + id;
            if (log.isDebugEnabled())
            {
                log.debug("GoogleShopping: delete product with URL '" + prodKey + "'");
            }
            
            // Send delete request
            HttpRequest request = getTransport().buildDeleteRequest();
                        
            request.setUrl(prodKey);
            try
            {
                request.execute().ignore();
            }
            catch (SocketTimeoutException e)
            {
                if (log.isInfoEnabled())
                {
                    log.info("GoogleShopping: SocketTimeoutException trying to delete product with URL '" + prodKey + "'");
                    log.info(e.getMessage());
                    log.info("Trying once again");
                }
                // A timed-out delete is retried exactly once. A second timeout, or any other
                // error, goes to the outer catch.
                request.execute().ignore();
            }
            
            // The id is recorded only after the delete request succeeds, so a failed delete can be
            // tried again later in the same removal run.
            if (removedSet != null)
            {
                removedSet.add(id);
            }
        }
        catch (Exception e)
        {
            if (log.isInfoEnabled())
            {
                log.info("GoogleShopping: exception trying to delete product with URL '" + prodKey + "'");
                log.info(e.getMessage());
            }
            // A bad request response when deleting is only logged
            processException(e, null, false, true);
        }

    }

    /**
     * Try to retrieve a Google Product
     * 
     * @param id the Google product ID
     * @return returns the Product with the given id (or null if not found)
     * @throws KKAdminException
     */
    protected Product getProduct(int id) throws KKAdminException
    {
        return getProduct(String.valueOf(id));
    }
    
    /**
     * Try to retrieve a Google Product
     * 
     * @param id the Google product ID
     * @return returns the Product with the given id (or null if not found)
     * @throws KKAdminException
     */
    protected Product getProduct(String id) throws KKAdminException
    {
        // Build the product key
        return getProductByGoogleUrl(getCustomerFeedURL() + "/online:" + getPData().getDefLanguageCode()
                + ":" + getPData().getStoreCountry() + ":" + id);
    }

    /**
     * Try to retrieve a Google Product
     * 
     * @param productKey the Google URL of the product
     * @return returns the Product at the given URL (or null if not found)
     * @throws KKAdminException
     */
    protected Product getProductByGoogleUrl(String productKey) throws KKAdminException
    {

        if (log.isDebugEnabled())
        {
            log.debug("GoogleShopping: get product with with URL '" + productKey + "'");
        }
        // Send request to retrieve a specific product
        int maxTries = 4;
        int tries = 0;
        // Socket timeouts, refused connections and SSL handshake failures are retried up to four
        // attempts in total. On the last attempt they are passed to processException. These are
        // not HttpResponseExceptions, so it always throws for them.
        while (tries < maxTries)
        {
            try
            {
                tries++;
                HttpRequest request = getTransport().buildGetRequest();
                request.setUrl(productKey);
                // The three specific catches below are all IOException subclasses and must stay
                // ahead of the general Exception catch, or Java rejects them as unreachable.
                return request.execute().parseAs(Product.class);
            }
            catch (SocketTimeoutException e)
            {
                if (log.isInfoEnabled())
                {
                    log.info("Attempt " + tries + ") Socket Timeout Problem retrieving product at " + productKey);
                }
                if (tries < maxTries) 
                {
                    if (log.isInfoEnabled())
                    {
                        log.info("Retry the retrieval");
                    }
                    continue;
                } 
                processException(e, null, true);
            }
            catch (ConnectException e)
            {
                if (log.isInfoEnabled())
                {
                    log.info("Attempt " + tries + ") Socket Connection Timeout Problem retrieving product at " + productKey);
                }
                if (tries < maxTries)
                {
                    if (log.isInfoEnabled())
                    {
                        log.info("Retry the retrieval");
                    }
                    continue;
                } 
                processException(e, null, true);
            }
            catch (SSLHandshakeException e)
            {
                if (log.isInfoEnabled())
                {
                    log.info("Attempt " + tries + ") Connection Closed during SSL handshake retrieving product at " + productKey);
                }
                if (tries < maxTries) 
                {
                    if (log.isInfoEnabled())
                    {
                        log.info("Retry the retrieval");
                    }
                    continue;
                }
                processException(e, null, true);
            }
            catch (Exception e)
            {
                if (log.isWarnEnabled())
                {
                    log.warn("Problem retrieving product at " + productKey);
                    log.warn(e.getMessage());
                }
                // When retrieving, we don't throw an exception if the product is not found because
                // if it isn't found, then we know we need to insert it
                processException(e, null, true);
                // This line is reached only when processException ignored a gdata 404; every other
                // failure has already thrown. Null here means the product is not in Google.
                return null;
            }
        }
        return null;
    }

    /**
     * Get a product feed from the given starting URL
     * 
     * @param feedUrl the starting URL
     * @return returns a product feed
     * @throws KKAdminException
     */
    protected ProductFeed getProducts(String feedUrl) throws KKAdminException
    {
        
        // The request is built once and reused for every retry. It reads the transport field
        // directly, so setUpConnection must have run first.
        HttpRequest request = transport.buildGetRequest();
        request.setUrl(feedUrl);
        int maxTries = 4;
        int tries = 0;
        while (tries < maxTries)
        {
            try
            {
                tries++;
                return request.execute().parseAs(ProductFeed.class);
            }
            catch (SocketTimeoutException e)
            {
                if (log.isInfoEnabled())
                {
                    log.info("Attempt " + tries + ") Socket Timeout Problem retrieving products at " + feedUrl);
                }
                if (tries < maxTries) 
                {
                    if (log.isInfoEnabled())
                    {
                        log.info("Retry the retrieval");
                    }
                    continue;
                } 
                processException(e, null, false);
            }
            catch (ConnectException e)
            {
                if (log.isInfoEnabled())
                {
                    log.info("Attempt " + tries + ") Socket Connection Timeout Problem retrieving products at " + feedUrl);
                }
                if (tries < maxTries) 
                {
                    if (log.isInfoEnabled())
                    {
                        log.info("Retry the retrieval");
                    }
                    continue;
                } 
                processException(e, null, false);
            }
            catch (SSLHandshakeException e)
            {
                if (log.isInfoEnabled())
                {
                    log.info("Attempt " + tries + ") Connection Closed during SSL handshake retrieving products at " + feedUrl);
                }
                if (tries < maxTries) 
                {
                    if (log.isInfoEnabled())
                    {
                        log.info("Retry the retrieval");
                    }
                    continue;
                }
                processException(e, null, false);
            }
            catch (Exception e) 
            {
                // Any other failure is not retried. With ignoreNotFound false, processException
                // always throws, so a missing feed is an error here, unlike in
                // getProductByGoogleUrl.
                processException(e, null, false);
            }
        }
        return null;
    }

    /**
     * Get all products for the customer and returns result.
     * 
     * @param maxProducts maximum number of products to get for the current customer out of the Google Shopping site. If value
     *            is -1, all products are got
     * @return returns list of products
     * @throws KKAdminException
     */
    protected List<Product> getAllProducts(int maxProducts)
            throws KKAdminException
    {
        ProductFeed products = getProducts(getCustomerFeedURL());
        
        List<Product> allProducts = new ArrayList<Product>();
        boolean listGot = true;
        
        // Process the feed in chunks by following the next links
        while (listGot)
        {
            // A maxProducts of -1 means no limit, so every entry on each page is kept.
            if (maxProducts == -1)
            {
                allProducts.addAll(products.getEntries());
            }
            else
            {
                for (int ii = 0; ii < products.entries.size(); ii++)
                {
                    // The cap is checked before each add, so the list never holds more than
                    // maxProducts entries. A value of 0, or anything below -1, returns an empty
                    // list as soon as a page has entries.
                    if (allProducts.size() >= maxProducts)
                    {
                        return allProducts;
                    }
                    allProducts.add(products.getEntries().get(ii));
                }
            }

            // Pages are fetched one after another by following the "next" link until a page has
            // none.
            String nextUrl = findNextLink(products.links);
            if (nextUrl == null)
            {
                listGot = false;
            }
            else
            {
                products = getProducts(nextUrl);
            }
        }
        return allProducts;
    }

    /**
     * Find the next link in the list of links returned from the Google Shopping API
     * 
     * @param links list of links
     * @return returns URL for retrieving the next feed (or null if empty)
     */
    protected String findNextLink(List<Link> links)
    {
        return Link.find(links, "next");
    }

    /**
     * Test to see if all essential identification information has been provided
     * 
     * @return boolean (true if identification data is available)
     */
    public boolean hasAllIdentificationInformation()
    {
        // Only username and password are checked; accountId is not. An empty string counts as
        // present.
        if ((username == null) || (password == null))
        {
            return false;
        }
        return true;
    }
    
    /**
     * Returns the Customer feed URL
     * 
     * @return String URL
     */
    protected String getCustomerFeedURL()
    {
        // The root URL must end with "/". Example: the root + "123" + "/items/products/schema" for
        // account id 123.
        return this.getRootUrl() + getAccountId() + "/items/products/schema";
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.norronix.blif.PublishProductsIf#updatePublishedProduct(com.norronix.app.AdminProduct,
     * java.lang.String)
     */
    public void updatePublishedProduct(AdminProduct prod, String feedItemKey)
    throws KKAdminException
    {
        if (log.isDebugEnabled())
        {
            log.debug("Update Product called: " + prod.getName());
        }
        
        try
        {
            // The target URL comes from the fields of the built Google product; feedItemKey does
            // not take part in it.
            updateProduct(createGoogleProduct(prod));
        } catch (KKAdminException e)
        {
            if (log.isWarnEnabled())
            {
                log.warn("Problem updating product Id: '" + prod.getId());
            }
            throw new KKAdminException("Problem updating product Id: '" + prod.getId(), e);
        } 
        catch (Exception e)
        {
            if (log.isWarnEnabled())
            {
                log.warn("Problem updating product Id: '" + prod.getId());
            }
            throw new KKAdminException("Problem updating product Id: '" + prod.getId(), e);
        }

        if (log.isDebugEnabled())
        {
            log.debug("Updated Product called: " + prod.getName());
        }
    }

    /**
     * Build a Google product from a KonaKart product. This is the product that is inserted into Google.
     * 
     * A negative calculated quantity is set to zero on the Google product.
     *
     * @param kkProd KonaKart product bean
     * @return product bean suitable for inserting into Google
     */
    protected Product createGoogleProduct(AdminProduct kkProd)
    {
        if (kkProd == null)
        {
            return null;
        }

        // Both getKkBaseUrl and getImageBaseUrl are called with contains below, so PublishData
        // must supply non-null values for them.
        Product googleProd = new Product();
        
        googleProd.title = kkProd.getName();

        googleProd.content = new Content("text", kkProd.getDescription());
        
        googleProd.appControl = new AppControl();
        googleProd.appControl.addRequiredDestination("ProductAds");

        googleProd.externalId = String.valueOf(kkProd.getId());
        
        googleProd.lang = getPData().getDefLanguageCode();

        googleProd.country = getPData().getStoreCountry();

        googleProd.brand = kkProd.getManufacturerName();

        // A category id of -1 means the product has no category, so no product type is sent.
        if (kkProd.getCategoryId() != -1)
        {
            googleProd.productType = getProductTypeForGoogle(kkProd);
        }

        if (kkProd.getExpiryDate() != null)
        {
            googleProd.expirationDate = new DateTime(kkProd.getExpiryDate());
        }
        
        int qty = kkProd.calculateProductQuantity();
        
        // If there are no products, quantity goes to zero
        if (qty < 0)
        {
        	qty = 0;
        }
        
        // The quantity is never negative. Example: a calculated quantity of -3 is sent as 0, and 5
        // is sent as 5.
        googleProd.quantity = qty;
        
        // The SKU is sent as the MPN only when present. A null SKU leaves mpn unset rather than
        // sending the text "null".
        if (kkProd.getSku() != null)
        {
            googleProd.mpn = kkProd.getSku();
        }

        // This assumes that the condition of the product is always new.
        googleProd.condition = "new";

        // The price is sent excluding tax, in the store currency from PublishData.
        googleProd.price = new Price(getPData().getCurrencyCode(), kkProd.getPriceExTax());
        
        /*
         * In Google, we provide a link to the KonaKart standard product display. We don't want to set up a
         * link though if it contains localhost
         */
        if (!getPData().getKkBaseUrl().contains("localhost"))
        {
            // The default product page suffix is used unless PublishData supplies its own.
            // Example: base URL + "SelectProd.action?prodId=" + 42.
            String st = "SelectProd.action?prodId=";
            if (getPData().getKkProductLink() != null)
            {
                st = getPData().getKkProductLink();
            }

            Link lnk = new Link();
            lnk.rel = "alternate";
            lnk.href = getPData().getKkBaseUrl() + st + kkProd.getId();
            lnk.type = "text/html";

            googleProd.links.add(lnk);
        }
        else
        {
            if (log.isInfoEnabled())
            {
                log.info("GoogleShopping: link not added because it contains localhost. Set up an external URL for KonaKart Base URL in the Admin App");
            }
        }
        
        /*
         * In Google, we provide a link to the image for the KonaKart product. We don't want to set up a link
         * if it contains localhost
         */
        if (!getPData().getImageBaseUrl().contains("localhost"))
        {
            List<String> lst = new ArrayList<String>();
            // The image link is the image base URL followed by the product's image path, with
            // nothing inserted between them.
            lst.add(getPData().getImageBaseUrl() + kkProd.getImage());
            
            googleProd.imageLinks = lst;
        }
        else
        {
            if (log.isInfoEnabled())
            {
                log.info("GoogleShopping: image_link not added because it contains localhost. Set up an external URL for Image Base URL in the Admin App");
            }
        }

        return googleProd;
    }

    /**
     * Retrieves the Google product type for a KonaKart product. The Google product type is the full path to the category that
     * contains the KonaKart product.
     * 
     * @param kkProd
     * @return returns the product type
     */
    protected String getProductTypeForGoogle(AdminProduct kkProd)
    {
        
        // Quick exit if Id is already in the map
        String prodType = getProductTypes().get(kkProd.getCategoryId());
        // Category paths are cached per category id for the life of this instance. A category
        // renamed later keeps its old path until a new instance is created.
        if (prodType != null)
        {
            return prodType;
        }

        try {
            AdminCategoryMgrIf cmgr = getAdminCategoryMgr();
            AdminCategory cat = cmgr.getCategory(kkProd.getCategoryId(), false, -1);

            String categoryPath = cat.getName();

            // Walk through all of the categories and create the category path
            while (cat.getParentId() > 0)
            {
                // The walk stops at the first category whose parentId is 0 or less, and the path
                // is built root first. Example: parent "Hardware", child "Printers" gives
                // "Hardware > Printers". The parent chain must end, or this loop never ends.
                cat = cmgr.getCategory(cat.getParentId(), false, -1);
                categoryPath = cat.getName() + " > " + categoryPath;
            }

            // Transform the category path to a Google product type and cache it
            categoryPath = transformCategoryToGoogleProductType(categoryPath);
            // Only a fully built path is cached. A failed lookup is not cached, so it is tried
            // again for the next product in that category.
            getProductTypes().put(kkProd.getCategoryId(), categoryPath);

            return categoryPath;

        } catch (Exception e) {
            // On failure the product is still published, just without a product type.
            log.warn("Exception trying to retrieve a category : " + e.getMessage());
        }

        return null;
    }

    /**
     * Transforms the KonaKart category name to a Google product type.
     * 
     * @param categoryPath
     * @return transformed category name
     */
    protected String transformCategoryToGoogleProductType(String categoryPath)
    {
        // This returns the path unchanged. Subclasses can override it to map KonaKart category
        // paths to Google product types.
        return categoryPath;
    }
    
    /**
     * The productId used in the Google feed
     * 
     * @param kkProd
     * @return product id
     */
    protected String getProductIdForGoogle(AdminProduct kkProd)
    {
        // This is the externalId, e.g. "42": getProduct puts "online:language:country:" in front
        // of it, as insertProduct returns it for the feed key.
        return String.valueOf(kkProd.getId());
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.norronix.blif.PublishProductsIf#deleteGoogleFeedItem(java.lang.String)
     */
    public void deleteGoogleFeedItem(String feedItemKey)
    throws KKAdminException
    {
        deleteGoogleFeedItem(feedItemKey, null);
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.norronix.blif.PublishProductsIf#deleteGoogleFeedItem(java.lang.String)
     */
    public void deleteGoogleFeedItem(String feedItemKey, Set<String> removedSet)
    throws KKAdminException
    {
        // A null or empty key is ignored, so products that were never published need no special
        // handling by callers.
        if (feedItemKey == null || feedItemKey.equals(""))
        {
            return;
        }

        // A product already missing from Google is only logged; no delete request is sent for it.
        Product prod = getProduct(feedItemKey);
        if (prod != null)
        {
            deleteProduct(feedItemKey, removedSet);
        }
        else
        {
            if (log.isDebugEnabled())
            {
                log.debug("Product not found in Google with id '" + feedItemKey + "'");
            }
        }
    }

    /**
     * Query a published Google product with the given feed key
     * 
     * @param key
     * @return returns a google product
     * @throws KKAdminException
     */
    public Product queryProductByKey(String key)
            throws KKAdminException
    {
        if (log.isDebugEnabled())
        {
            log.debug("Query Published Product with key '" + key + "'");
        }
        Product prod = null;
        
        try
        {
            prod = getProduct(key);
            if (isDebug())
            {
                log.debug("Retrieved from Google: " + googleProductToStringBrief(prod));
            }
        }
        catch (Exception e)
        {
            throw new KKAdminException("Problem querying a product by feed item key. (key = " + key + ")",
                    e);
        }
        
        return prod;
    }

    /**
     * Takes an instance of a GoogleProduct bean and returns a brief string representation of the product.
     * Useful for showing the products read from the feed in a readable form.
     * 
     * @param prod google product
     * @return a string representation of the product
     */
    protected String googleProductToStringBrief(Product prod)
    {
        
        // This returns null for a null product, so it is safe to pass the possibly null result of
        // getProduct.
        if (prod == null)
        {
            return null;
        }
        
        return "Google Product: Id: " + Utils.padLeft(prod.externalId, 6)
        + "  Title = " + prod.title;
    }

    /**
     * Takes an instance of a GoogleProduct bean and returns a string representation of the product. This is used for
     * debugging purposes.
     * 
     * @param prod Google product
     * @return a string representation of the product
     */
    protected String googleProductToString(Product prod)
    {
        // prod and prod.price must be non-null. createGoogleProduct always sets the price.
        String result = "Google Product:";
        
        result+="\n    Title        = " + prod.title;
        result+="\n    Content      = " + prod.content;
        if (prod.mpn != null)
        {
            result+="\n    MPN          = " + prod.mpn;
        }
        result+="\n    Brand        = " + prod.brand;
        result+="\n    Condition    = " + prod.condition;
        result+="\n    Country      = " + prod.country;
        result+="\n    Language     = " + prod.lang;
        result+="\n    Qty          = " + prod.quantity;
        if (prod.expirationDate != null)
        {
            result+="\n    Expiry       = " + prod.expirationDate;
        }
        if (prod.productType != null)
        {
            result+="\n    Product Type = " + prod.productType.toString();
        }
        result+="\n    Price        = " + prod.price.toString();

        if (prod.imageLinks != null)
        {
            for (int ii=0; ii<prod.imageLinks.size(); ii++)
            {
                result+="\n    ImageLink    = " + prod.imageLinks.get(ii);
            }
        }
        
        if (prod.links != null)
        {
            for (int ii=0; ii<prod.links.size(); ii++)
            {
                result+="\n    Links        = " + prod.links.get(ii).href;
            }
        }

        if (prod.content != null)
        {
            if ((prod.content != null) && (prod.content.errors != null))
            {
                result+="\nContent Errors" + "\n" + prod.content.errors.toString();
            }
        }

        return result;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.norronix.blif.PublishProductsIf#getGoogleProduct(com.norronix.app.AdminProduct)
     */
    public Product getGoogleProduct(AdminProduct kkProd)
    throws KKAdminException
    {
        String key = getProductIdForGoogle(kkProd);
        return getGoogleProductByKey(key);
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.norronix.blif.PublishProductsIf#getGoogleProductByKey(java.lang.String)
     */
    public Product getGoogleProductByKey(String key)
            throws KKAdminException
    {
        Product prod = null;
        
        try
        {
            prod = getProduct(key);
            if (log.isDebugEnabled())
            {
                log.debug("Read Published Product " + googleProductToStringBrief(prod));
            }
        }
        catch (Exception e)
        {
            throw new KKAdminException("Problem retrieving a product with key '" + key + "'",
                    e);
        }
        
        return prod;
    }

    /**
     * Writes a summary containing one line per product
     * 
     * @param products
     * @return feed result string
     */
    protected String feedResultToString(List<Product> products)
    {

        // The result is a header line, a blank line, then one brief line per product, e.g. "2
        // Products Read" followed by two lines.
        if (products.size() == 0)
        {
            return "0 Products Read" + "\n\n";
        }

        String st = products.size() + " Products Read" + "\n\n";

        for (int i = 0; i < products.size(); i++)
        {
            Product rs = products.get(i);
            st += googleProductToStringBrief(rs) + "\n"; 
        }

        return st;
    }

    /**
     * Attempts to insert a product into the Google Shopping site. If the attempt fails, we try
     * again until we reach the &quot;maxAttempts&quot; value.
     * 
     * @param prod
     *            KonaKart product bean
     * @param maxAttempts
     *            maximum number of attempts to insert the product
     * @return returns Google product key
     * @throws KKAdminException
     */
    public String insertProductWithRetry(AdminProduct prod, int maxAttempts)
    throws KKAdminException
    {
        String id = null;
        
        // With maxAttempts 3, attempts 1, 2 and 3 are made. A value below 1 makes no attempt and
        // goes straight to the exception after the loop.
        int counter=1;
        for (; counter<=maxAttempts; counter++)
        {
            try {
                id = insertProduct(prod);
                if ((counter>1) && log.isInfoEnabled())
                {
                    log.info("Inserted Product after " + counter + " attempts");
                }
                return id;
            } catch (KKAdminException e) {
                // Only KKAdminException is retried. On the last attempt the original exception is
                // rethrown, not a new one.
                if (counter == maxAttempts)
                {
                    throw e;
                }
                else
                {
                    if (log.isInfoEnabled())
                    {
                        log.info("Failed to Insert Product after " + counter + " attempts ("
                                + e.getMessage()
                                + ") will try again");
                    }
                }
            }
        }
        
        throw new KKAdminException("Problem inserting Product after " + counter + " attempts");
    }
    
    /*
     * (non-Javadoc)
     * 
     * @see com.norronix.blif.PublishProductsIf#insertProduct(com.norronix.app.AdminProduct)
     */
    public String insertProduct(AdminProduct prod)
    throws KKAdminException
    {
        String prodName = prod.getName();
        
        if (log.isDebugEnabled())
        {
            log.debug("Insert " + prodName);
        }
        
        Product gProd = null;

        try
        {
            gProd = createGoogleProduct(prod);
            Product returnedProd = insertProduct(gProd);
            // The returned externalId becomes the feed key that publishProduct stores. Because
            // externalId is the KonaKart product id, getProduct can rebuild the URL from it.
            return returnedProd.externalId;
        }
        catch (KKAdminException e)
        {
            if (log.isWarnEnabled())
            {
                log.warn("Problem inserting product '" + prodName + "'");
            }
            throw e;
        }
        
    } 
    
    /*
     * (non-Javadoc)
     * 
     * @see com.norronix.blif.PublishProductsIf#publishAllProducts(java.lang.String)
     */
    public void publishAllProducts(String logFile)
            throws Exception
    {
        BufferedWriter dbg = null;
        try
        {
            // Set up the connection
            setUpConnection(true);

            int publishedProducts = 0;
            
            // FileWriter opens the log without append, so each run replaces the previous log file.
            File f = new File(logFile);
            dbg = new BufferedWriter(new FileWriter(f));
            String message = "Publishing Products To " + AdminPublishProductMgr.getFeedTypeString(1);
            if (isDebug())
            {
                System.out.println(message);
                System.out.println("Log file = " + f.getCanonicalPath());
            }
            dbg.write(message + "\n");
            if (log.isInfoEnabled())
            {
                log.info(message);
            }
            

            int offset = 0;
            // Products are read in pages of 50, ordered by id so that offsets move through the
            // same ordering each time. Example offsets: 0, 50, 100 and so on.
            int limit = 50;
            
            AdminDataDescriptor adminDataDescriptor = new AdminDataDescriptor();
            adminDataDescriptor.setLimit(limit);
            adminDataDescriptor.setOffset(offset);
            adminDataDescriptor.setShowInvisible(false);
            adminDataDescriptor.setShowInactive(false);
            adminDataDescriptor.setOrderBy("ORDER_BY_ID");
            AdminProductSearch apSearch = new AdminProductSearch();
            apSearch.setOnlyProductsExpected(false);
            apSearch.setOnlySpecials(false);
            apSearch.setManufacturerId(-100);
            apSearch.setCategoryId(-100);
            apSearch.setProductType(-1);
            apSearch.setPromotionId(-1);
            apSearch.setDateAddedFrom(null);
            apSearch.setDateAddedTo(null);
            apSearch.setPriceFrom(null);
            apSearch.setPriceTo(null);
            apSearch.setSearchText(null);
            apSearch.setSku(null);
            
            boolean processProducts = true;
            
            while(processProducts)
            {
                
                // Paging stops at the first empty page. A product added during the run may or may
                // not be picked up, depending on where its id falls.
                AdminProducts ps = this.getAdminProductMgr().searchForProducts(adminDataDescriptor, apSearch, -1);
                if (ps.getProductArray().length > 0)
                {
                    for (int ii=0; ii<ps.getProductArray().length; ii++)
                    {
                        AdminProduct adminProduct = ps.getProductArray()[ii];
                        // Read the product again to get all of the descriptions
                        adminProduct = this.getAdminProductMgr().getProduct(adminProduct.getId());
                        // The name and description come from the default language description. If
                        // there is none, the values from the reread product are kept.
                        int defLangId = this.getPData().getDefLanguageId();
                        for (int jj=0; jj<adminProduct.getDescriptions().length; jj++)
                        {
                            AdminProductDescription desc = adminProduct.getDescriptions()[jj];
                            if (desc.getLanguageId() == defLangId)
                            {
                                setProductFromDescription(adminProduct, desc);
                                break;
                            }
                        }

                        
                        // Feed type 1 is the type used throughout this class for Google feed
                        // items.
                        if (this.getAdminPublishProductMgr().shouldWePublishProduct(adminProduct, 1))
                        {
                            try
                            {
                                if (log.isInfoEnabled())
                                {
                                    String logMsg1 = "Try to publish " + adminProduct.getName();
                                    String hdr = "__________________________";
                                    hdr = hdr+hdr;
                                    log.info(hdr);
                                    log.info(logMsg1);
                                    System.out.println(hdr);
                                    System.out.println(logMsg1);
                                }

                                String id = publishProduct(adminProduct);
                                ++publishedProducts;
                                String st = (publishedProducts + ") Published " + adminProduct.getName() + " with Id: '" + id + "'");
                                dbg.write(st);
                                dbg.write("\n");
                                if (isDebug())
                                {
                                    System.out.println(st);
                                }
                                if (log.isInfoEnabled())
                                {
                                    log.info(st);
                                }
                            } catch (Exception ex)
                            {
                                // A failure on one product is logged and the run continues with
                                // the next product; it does not abort the whole publish.
                                if (log.isWarnEnabled())
                                {
                                    log.warn("Problem Publishing Product:\n" + ExceptionUtils.exceptionToString(ex)
                                            + "\n" + adminProduct.toString());
                                }
                            }
                        }
                    }
                    offset += limit;
                    adminDataDescriptor.setOffset(offset);
                }
                else
                {
                    processProducts = false;
                }
            }   
            
            String str = "Published " + publishedProducts + " products to Google";
            if (log.isInfoEnabled())
            {
                log.info(str);
            }
            dbg.write(str + "\n");
            dbg.close();
            System.out.println(str);
            
        }
        catch (Exception e)
        {
            // The stack trace is printed and the exception is rethrown unchanged, so callers still
            // see the original cause.
            e.printStackTrace();
            throw e;
        }
        finally
        {
            // A failed run closes the log file too. Closing it again after a run that closed it
            // does nothing.
            if (dbg != null)
            {
                dbg.close();
            }
        }
    }
    
    /**
     * Sets up a description and url for the AdminProduct
     * 
     * @param adminProduct
     * @param desc
     */
    protected void setProductFromDescription(AdminProduct adminProduct, AdminProductDescription desc)
    {
        adminProduct.setName(desc.getName());
        adminProduct.setDescription(desc.getDescription());
        // A URL already set on the product is kept. The description URL only fills a missing one.
        if (adminProduct.getUrl() == null && desc.getUrl() != null)
        {
            adminProduct.setUrl(desc.getUrl());
        }
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.norronix.blif.PublishProductsIf#readProducts(com.norronix.app.AdminPublishConfig)
     */
    public String readProducts(AdminPublishConfig config) throws Exception
    {
        if (log.isDebugEnabled())
        {
            log.debug("readProducts()");
            log.debug(config.toString());
        }
        
        // Set up the connection
        setUpConnection(true);

        // setUpConnection(true) above forces a fresh login before the full feed is read.
        List<Product> lst = getAllProducts(config.getMaxProducts());
        String st = feedResultToString(lst);
        if (log.isDebugEnabled())
        {
            log.debug("Read these products:\n" + st);
        }
        
        try
        {
            // The log file is optional. A write failure is logged and does not stop the method;
            // the result string is still returned.
            if (config.getLogFileName() != null)
            {
                File f = new File(config.getLogFileName());
                BufferedWriter dbg = new BufferedWriter(new FileWriter(f));
                dbg.write(st);
                dbg.close();
            }
        } catch (Exception e)
        {
            if (log.isWarnEnabled())
            {
                log.warn("Problems writing read products results to: " + config.getLogFileName());
            }
            e.printStackTrace();
        }
        
        return st;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.norronix.blif.PublishProductsIf#readProduct(com.norronix.app.AdminPublishConfig)
     */
    public String readProduct(AdminPublishConfig config, String key) throws Exception
    {
        if (log.isDebugEnabled())
        {
            log.debug("readProduct(" + key + ")");
        }
        
        // Set up the connection
        setUpConnection(false);

        // The key is the last segment of the product URL, the externalId. A missing product gives
        // null, which prints as null.
        Product prod = getProduct(key);
        String st = googleProductToStringBrief(prod);
        
        if (log.isDebugEnabled())
        {
            log.debug("readProduct returning: " + st);
        }
        
        return st;
    }
    
    /**
     * Publishes a Google product to Google if it doesn't already exist, or updates it if it already exists
     * 
     * @param prod
     * @return returns the key to the feed item in Google
     * @throws Exception
     */
    public String publishProduct(AdminProduct prod) throws Exception
    {
        // This is the same feed type 1 that publishAllProducts and removeProduct use, so the feed
        // items from here match theirs.
        int feedType = 1;
        
        int langId = getPData().getDefLanguageId();
        
        if (log.isDebugEnabled())
        {
            log.debug("publishGoogleProduct(" + prod.getName() + ") (language " + langId + ")");
        }

        // Set up the connection
        setUpConnection(false);

        /*
         * Check in the feed item table to see if the product already
         * exists
         */
        AdminProductFeedItem[] pfis = this.getAdminPublishProductMgr().getProductFeedItems(prod.getId(), langId, feedType);
        AdminProductFeedItem pfi = null;
        boolean alreadyExists = false;
        
        // Only the first feed item for this product, language and type is checked against Google.
        if (pfis.length > 0)
        {
            pfi = pfis[0];
            // The product is in the table. Let's see if it is really still there in Google
            Product p = getGoogleProductByKey(pfi.getFeedKey());
            
            // A product counts as existing only if Google returns it with an atom id. Otherwise
            // the stale feed item is treated as absent and the product is inserted again.
            if (p != null && p.atomId != null)
            {
                // The product exists in Google
                if (log.isDebugEnabled())
                {
                    log.debug("publishGoogleProduct(" + prod.getName() + ") (language " + langId + ") already exists in Google");
                }
                alreadyExists = true;
            }
        }

        String feedItemKey = null;

        /*
         * Set the name and description from the description in the default language
         */
        for (int ii=0; ii<prod.getDescriptions().length; ii++)
        {
            AdminProductDescription desc = prod.getDescriptions()[ii];
            if (desc.getLanguageId() == langId)
            {
                setProductFromDescription(prod, desc);
                break;
            }
        }

        // A new insert gets up to three attempts. An update is tried once.
        int maxAttempts = 3;

        if (pfis != null && pfis.length > 0)
        {
            if (alreadyExists)
            {
                // Update the product in Google
                updatePublishedProduct(prod, pfi.getFeedKey());
                feedItemKey = pfi.getFeedKey();
            }
            else
            {
                // Insert the product into Google
                feedItemKey = this.insertProductWithRetry(prod, maxAttempts);
            }
        }
        else
        {
            // Insert the product into Google
            feedItemKey = this.insertProductWithRetry(prod, maxAttempts);
        }
        
        /* Create a feed item object */
        AdminProductFeedItem addProd = new AdminProductFeedItem();
        // A feed item with the current time is recorded after every successful insert or update. A
        // failure above throws before this point, so nothing is recorded for it.
        addProd.setFeedKey(feedItemKey);
        addProd.setFeedType(feedType);
        addProd.setLanguageId(langId);
        addProd.setLastUpdated(new Date());
        addProd.setProductId(prod.getId());
        
        this.getAdminPublishProductMgr().insertProductFeedItem(addProd);

        if (log.isDebugEnabled())
        {
            log.debug("publishGoogleProduct(" + prod.getName() + ") published with key " + feedItemKey);
        }
        
        return feedItemKey;
    }


    /*
     * (non-Javadoc)
     * 
     * @see com.norronix.blif.PublishProductsIf#removeAllProducts()
     */
    public void removeAllProducts() throws Exception
    {
        // Set up the connection
        setUpConnection(true);

        // Set of product ids that are removed from Google
        Set<String> removedProductIds = new TreeSet<String>();
        
        int counter = 1;
        // The whole feed is processed at most three times (counter values 1 to 3). Each pass
        // deletes what is left and then reads the feed again.
        int maxCounter = 4;
        
        List<Product> lst = getAllProducts(-1);
        
        while (lst.size() > 0 && counter < maxCounter)
        {
            if (log.isDebugEnabled())
            {
                log.debug("" + lst.size() + " products found in Google");
            }

            for (int ii=0; ii<lst.size(); ii++)
            {
                if (log.isDebugEnabled())
                {
                    log.debug("removed Products Set: " + removedProductIds);
                }
                String feedItemKey = lst.get(ii).externalId;
                // removedProductIds stops the same id from being deleted twice in this call,
                // including a second delete through the feed item key and the product id.
                if (!removedProductIds.contains(feedItemKey))
                {
                    removeProduct(feedItemKey, removedProductIds);
                }
                else
                {
                    if (log.isDebugEnabled())
                    {
                        log.debug(feedItemKey + " already removed");
                    }
                }
            }
            // The feed is read again after each pass so that products still listed can be tried on
            // the next pass.
            lst = getAllProducts(-1);
            ++counter;
        }
        
        if (lst.size() > 0)
        {
            if (log.isWarnEnabled())
            {
                log.warn("Unable to remove all products in Google. " + lst.size() + " products remain");
            }
        }

        // All Google feed items in KonaKart are deleted even if some products remain in Google.
        getAdminPublishProductMgr().deleteAllProductFeedItems(1);
        
        removedProductIds.clear();
    }

    public void removeProduct(String prodId) throws Exception
    {
        // The id must parse as an int; otherwise a NumberFormatException ends the call.
        // removeAllProducts passes Google externalIds here.
        removeProduct(Integer.parseInt(prodId), null);
    }
    
    public void removeProduct(String prodId, Set<String> removedProdIds) throws Exception
    {
        removeProduct(Integer.parseInt(prodId), removedProdIds);
    }

    /**
     * Removes a single product from Google Shopping and its feed items from KonaKart
     * 
     * @param prodId
     * @throws Exception
     */
    public void removeProduct(int prodId) throws Exception
    {
        removeProduct(prodId, null);
    }
    
    /**
     * Removes a single product from Google Shopping and its feed items from KonaKart
     * 
     * @param prodId
     * @param removedProdIds set holding the products that have already been removed
     * @throws Exception
     */
    public void removeProduct(int prodId, Set<String> removedProdIds) throws Exception
    {
        /*
         * Set up the connection
         */
        setUpConnection(false);

        /*
         * Check in the feed item table to see if the product already exists
         */
        AdminProductFeedItem[] pfis = getAdminPublishProductMgr().getProductFeedItems(prodId, -1, 1);
        AdminProductFeedItem pfi = null;

        // Language -1 selects feed items in every language, so each one is removed from Google and
        // then from KonaKart.
        if (pfis.length > 0)
        {
            for (int ii=0; ii<pfis.length; ii++)
            {
                // Each feed item is deleted from Google before its KonaKart row is removed. If the
                // Google delete throws, the row stays and the removal can be run again.
                pfi = pfis[ii];
                
                // Delete the feed item from Google
                deleteGoogleFeedItem(pfi.getFeedKey(), removedProdIds);
                
                // Delete the feed item from KonaKart
                getAdminPublishProductMgr().deleteProductFeedItem(pfi);
            }
        }

        // Now delete the product itself from Google to cater for the case it was not in the
        // AdminProductFeedItem table
        deleteProduct(prodId, removedProdIds);
    }
    
    /**
     * @return returns the publishing data
     */
    public PublishData getPData()
    {
        return pData;
    }

    /**
     * Sets the publishing data
     * 
     * @param data publishing data
     */
    public void setPData(PublishData data)
    {
        pData = data;
    }

    /**
     * @return Returns the KonaKart version number
     */
    public String getKonakartVersion()
    {
        return konakartVersion;
    }

    /**
     * Set the KonaKart version number
     * 
     * @param konakartVersion
     */
    public void setKonakartVersion(String konakartVersion)
    {
        this.konakartVersion = konakartVersion;
    }

    /**
     * True if debug information is shown at the console
     * 
     * @return indicates if user requires debugging information
     */
    public boolean isDebug()
    {
        return debug;
    }

    /**
     * Set whether or not debug information is shown at the console
     * 
     * @param debug
     */
    public void setDebug(boolean debug)
    {
        this.debug = debug;
    }

    /**
     * @return username
     */
    public String getUsername() {
        return username;
    }

    /**
     * @return password
     */
    public String getPassword() {
        return password;
    }

    /**
     * @param username
     */
    public void setUsername(String username) {
        this.username = username;
    }

    /**
     * @param password
     */
    public void setPassword(String password) {
        this.password = password;
    }

    /**
     * @return the adminEng
     */
    public KKAdminIf getAdminEng() {
        return adminEng;
    }

    /**
     * @param adminEng the adminEng to set
     */
    public void setAdminEng(KKAdminIf adminEng) {
        this.adminEng = adminEng;
    }

    /**
     * The AdminProductMgr can be used to retrieve product information.
     * @return AdminProductMgr
     * @throws Exception
     */
    protected AdminProductMgrIf getAdminProductMgr() throws Exception
    {
        return this.mgrFactory.getAdminProdMgr(false);
    }

    /**
     * The AdminCategoryMgr can be used to retrieve category information
     * 
     * @return AdminCategoryMgr
     * @throws Exception
     */
    protected AdminCategoryMgrIf getAdminCategoryMgr() throws Exception
    {
        return this.mgrFactory.getAdminCatMgr(false);
    }
    
    /**
     * @return AdminPublishProductMgr
     * @throws Exception
     */
    protected AdminPublishProductMgrIf getAdminPublishProductMgr() throws Exception
    {
        // A null manager means publishing is not installed, so every publishing path stops here
        // with a clear error.
        AdminPublishProductMgrIf mgr = this.mgrFactory.getAdminPublishProdMgr(false);
        
        if (mgr == null)
        {
            throw new KKAdminException("The AdminPublishProductMgr has not been installed");
        }
        
        return mgr;
    }

    /**
     * @return root URL
     */
    public String getRootUrl() {
        return rootUrl;
    }

    /**
     * Set the root URL
     * 
     * @param rootUrl
     */
    public void setRootUrl(String rootUrl) {
        this.rootUrl = rootUrl;
    }

    /**
     * @return HTTP transport
     */
    public HttpTransport getTransport() {
        return transport;
    }

    /**
     * @param transport
     */
    public void setTransport(HttpTransport transport) {
        this.transport = transport;
    }

    /**
     * @return Google account Id
     */
    public String getAccountId() {
        return accountId;
    }

    /**
     * @param accountId
     */
    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    /**
     * @return root site for this KonaKart site
     */
    public String getHomepage() {
        return homepage;
    }

    /**
     * Set the root site for this KonaKart site
     * 
     * @param homepage
     */
    public void setHomepage(String homepage) {
        this.homepage = homepage;
    }

    /**
     * @return true if the connection has been set up (with a transport)
     */
    public boolean isTransportSetup() {
        return transportSetup;
    }

    /**
     * @param transportSetup
     */
    public void setTransportSetup(boolean transportSetup) {
        this.transportSetup = transportSetup;
    }

    /**
     * @return products types indexed by category id
     */
    protected HashMap<Integer, String> getProductTypes() {
        return productTypes;
    }

    /**
     * @param productTypes
     */
    protected void setProductTypes(HashMap<Integer, String> productTypes) {
        this.productTypes = productTypes;
    }
    
}
