package com.norronix.bl;

import com.konakart.bl.KKCriteria;
import com.konakart.om.BaseProductFeedItemPeer;
import com.konakart.util.FileUtils;
import com.norronix.app.AdminCountry;
import com.norronix.app.AdminCurrency;
import com.norronix.app.AdminProduct;
import com.norronix.app.AdminProductFeedItem;
import com.norronix.app.AdminPublishConfig;
import com.norronix.app.KKAdminException;
import com.norronix.app.KKConfiguration;
import com.norronix.app.PublishData;
import com.norronix.appif.KKAdminIf;
import com.norronix.blif.AdminPublishProductMgrIf;
import com.norronix.blif.PublishProductsIf;
import com.workingdogs.village.DataSetException;
import com.workingdogs.village.Record;

import java.io.File;
import java.lang.reflect.Constructor;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.torque.TorqueException;
import org.apache.torque.util.BasePeer;
import org.apache.torque.util.Criteria;

/**
 * The AdminPublishProducts manager is responsible for feed products to a default
 * feed engine.
 */
public class AdminPublishProductMgr extends AdminBaseMgr implements AdminPublishProductMgrIf
{
    /**
     * @param kkEng
     * @throws Exception 
     */
    public AdminPublishProductMgr(KKAdminIf kkEng)
            throws Exception
    {
        // init must run first, because getStoreId is used for the lookup below.
        super.init(kkEng);

        // Double-checked creation. The unlocked lookup skips the shared lock once this store's
        // data exists. The second lookup inside the lock stops two managers for the same store
        // from both building it. refreshConfigs locks the same mutex, which is re-entrant for this
        // thread.
        if (staticDataHM.get(getStoreId()) == null)
        {
            synchronized (mutex)
            {
                if (staticDataHM.get(getStoreId()) == null)
                {
                    refreshConfigs();
                }
            }
        }
    }

    @Override
    public void publishAllProducts(AdminPublishConfig config) throws Exception
    {
        // This throws unless the feed type is 1 and the Google code loaded for the store in config.
        isCodePresent(config.getFeedType(), config.getStoreId());

        StaticData pData = getStoreData(config.getStoreId());

        if (config.getFeedType() == 1)
        {
            if (log.isDebugEnabled())
            {
                log.debug("Publish All products to Google Base");
            }
            // Set the default log file name if none specified
            if (config.getLogFileName() == null)
            {
                config.setLogFileName(getDefaultLogFileName());
            } else
            {
                // Only the name part of a caller-supplied path is kept, and it is always placed in
                // the configured log directory. For example, "/tmp/x/feed.log" becomes the log
                // directory plus "feed.log".
                config.setLogFileName(getDefaultLogFileDirName()
                        + new File(config.getLogFileName()).getName());
            }
            pData.getPublishGoogleProds().publishAllProducts(
                    config.getLogFileName());
        }
    }

    /**
     * Returns the default log file directory name. Appends the trailing
     * separator
     * 
     * @return Returns the default log file directory name
     * @throws TorqueException
     * @throws KKAdminException
     * @throws DataSetException
     * @throws Exception
     */
    protected String getDefaultLogFileDirName() throws TorqueException,
            KKAdminException, DataSetException, Exception
    {
        // Get the default log file directory from the config properties
        KKConfiguration logDirConf = getAdminConfigMgr().getConfiguration("KONAKART_LOG_FILE_DIRECTORY");
        if (logDirConf != null)
        {
            // The separator is appended here, so callers concatenate a bare file name.
            return logDirConf.getConfigurationValue() + FileUtils.FILE_SEPARATOR;
        }
        // With no directory setting, the bare file name is used on its own.
        return "";
    }

    /**
     * Builds the default name we use for the log file. Gets the directory name
     * out of the config properties.
     * 
     * @return Returns the default name for the log file
     * @throws TorqueException
     * @throws KKAdminException
     * @throws DataSetException
     * @throws Exception
     */
    protected String getDefaultLogFileName() throws TorqueException,
            KKAdminException, DataSetException, Exception
    {
        String logDirName = getDefaultLogFileDirName();

        String logFileName = null;

        // Set the default log file name for the log file. If store is
        // present then we must include the store's ID.
        if (getStoreId() != null)
        {
            // For example, directory "/var/log/" and store "store1" give
            // "/var/log/store1-PublishProducts.log".
            logFileName = logDirName + getStoreId() + "-"
                    + DEFAULT_LOG_FILE_NAME;
        } else
        {
            logFileName = logDirName + DEFAULT_LOG_FILE_NAME;
        }
        return logFileName;
    }

    /**
     * Returns the default name for a log file used to capture details of
     * products returned from an enquiry.
     * 
     * @return Returns the default name for a log file used to capture details of
     *         products returned from an enquiry
     * @throws TorqueException
     * @throws KKAdminException
     * @throws DataSetException
     * @throws Exception
     */
    protected String getDefaultReadProdsFileName() throws TorqueException,
            KKAdminException, DataSetException, Exception
    {
        String logDirName = getDefaultLogFileDirName();
        // This name has no store-id prefix, unlike getDefaultLogFileName, so stores sharing a log
        // directory share this file.
        return logDirName + DEFAULT_READ_PRODS_FILE_NAME;
    }

    @Override
    public String readProducts(AdminPublishConfig config) throws Exception
    {
        String outMsg = "";
        isCodePresent(config.getFeedType(), config.getStoreId());

        StaticData pData = getStoreData(config.getStoreId());

        if (config.getFeedType() == 1)
        {
            if (log.isDebugEnabled())
            {
                log.debug("Read at most " + config.getMaxProducts()
                        + " Published Products from Google Shopping");
            }
            // Set the default log file name if none specified
            if (config.getLogFileName() == null)
            {
                config.setLogFileName(getDefaultReadProdsFileName());
            } else
            {
                // As in publishAllProducts, any directory given by the caller is dropped and the
                // configured one is used.
                config.setLogFileName(getDefaultLogFileDirName()
                        + new File(config.getLogFileName()).getName());
            }

            outMsg = pData.getPublishGoogleProds().readProducts(config);
        }
        return outMsg;
    }

    @Override
    public void publishProduct(AdminProduct prod, AdminPublishConfig config)
            throws Exception
    {
        isCodePresent(config.getFeedType(), config.getStoreId());

        StaticData pData = getStoreData(config.getStoreId());

        if (config.getFeedType() == 1)
        {
            if (log.isDebugEnabled())
            {
                log.debug("Publish (insert/update) " + prod.getName() + " to Google Base");
            }
            pData.getPublishGoogleProds().publishProduct(prod);
        }
    }

    @Override
    public void removeAllProducts(AdminPublishConfig config) throws Exception
    {

        isCodePresent(config.getFeedType(), config.getStoreId());

        StaticData pData = getStoreData(config.getStoreId());

        if (config.getFeedType() == 1)
        {
            if (log.isDebugEnabled())
            {
                log.debug("Remove All products from Google Base");
            }
            pData.getPublishGoogleProds().removeAllProducts();
        }
    }

    @Override
    public void removeProduct(int productId, AdminPublishConfig config)
            throws Exception
    {
        isCodePresent(config.getFeedType(), config.getStoreId());

        StaticData pData = getStoreData(config.getStoreId());

        if (config
                .getFeedType() == 1)
        {
            if (log.isDebugEnabled())
            {
                log.debug("Remove product " + productId
                        + " from Google Base");
            }
            pData.getPublishGoogleProds().removeProduct(productId);
        }
    }

    /**
     * Returns the data for this store
     * 
     * @param storeId
     *            the store Id
     * @return Returns the data for this store
     * @throws KKAdminException
     */
    protected StaticData getStoreData(String storeId) throws KKAdminException
    {
        // Entries are created only by refreshConfigs, which the constructor runs for the manager's
        // own store. Any other store id is rejected here.
        StaticData data = staticDataHM.get(storeId);
        if (data == null)
        {
            throw new KKAdminException("Store '" + storeId
                    + "' is not supported by this engine");
        }
        return data;
    }

    /**
     * A product is published only if its quantity is above zero, its invisible flag is not 1 and
     * its status is not 0.
     */
    @Override
    public boolean shouldWePublishProduct(AdminProduct prod, int options)
    {

        /*
         * The product is NOT posted to Google base if it is not visible or if
         * it is out of stock or if status is disabled
         */
        if (prod.getQuantity() <= 0)
        {
            return false;
        }
        if (prod.getInvisible() == 1)
        {
            return false;
        }
        if (prod.getStatus() == 0)
        {
            return false;
        }

        return true;
    }

    @Override
    public void insertProductFeedItem(AdminProductFeedItem feedItem)
            throws KKAdminException, TorqueException, DataSetException
    {
        if (log.isDebugEnabled())
        {
            log.debug("Insert " + feedItem.toString());
        }

        // Validation runs first, so a null key or a 0/-1 id never reaches the lookup or the
        // insert.
        validateProductFeedItem(feedItem);

        // See if this product exists already
        AdminProductFeedItem[] items = getProductFeedItems(feedItem.getProductId(),
                feedItem.getLanguageId(), feedItem.getFeedType());

        AdminProductFeedItem item = null;

        // We expect either zero or one record in this array
        if (items.length > 0)
        {
            // Product, language and feed type together identify one row, so only the first match
            // is examined. The update below filters on the same three columns.
            item = items[0];
        }

        // This acts as an insert-or-update: a new row when none exists, otherwise only the feed
        // key and timestamp change.
        if (item == null)
        {
            // Insert the FeedItem
            KKCriteria crit = getNewCriteria();

            crit.addForInsert(BaseProductFeedItemPeer.PRODUCT_ID,
                    feedItem.getProductId());
            crit.addForInsert(BaseProductFeedItemPeer.LANGUAGE_ID,
                    feedItem.getLanguageId());
            crit.addForInsert(BaseProductFeedItemPeer.FEED_TYPE,
                    feedItem.getFeedType());
            crit.addForInsert(BaseProductFeedItemPeer.FEED_KEY,
                    feedItem.getFeedKey());
            crit.addForInsert(BaseProductFeedItemPeer.LAST_UPDATED, new Date());

            BasePeer.doInsert(crit);
        } else
        {

            if (log.isDebugEnabled())
            {
                log.debug("Update feed key for " + feedItem.toString());
            }

            Criteria where = getNewCriteria();
            Criteria update = getNewCriteria();

            where.add(BaseProductFeedItemPeer.PRODUCT_ID,
                    feedItem.getProductId());
            where.add(BaseProductFeedItemPeer.LANGUAGE_ID,
                    feedItem.getLanguageId());
            where.add(BaseProductFeedItemPeer.FEED_TYPE, feedItem.getFeedType());

            // Update the Feed Key and the last updated fields
            update.add(BaseProductFeedItemPeer.FEED_KEY,
                    feedItem.getFeedKey());
            update.add(BaseProductFeedItemPeer.LAST_UPDATED, new Date());
            BasePeer.doUpdate(where, update);
        }
    }

    @Override
    public void deleteProductFeedItem(AdminProductFeedItem feedItem)
            throws TorqueException
    {
        if (log.isDebugEnabled())
        {
            log.debug("Delete " + feedItem.toString());
        }

        KKCriteria where = getNewCriteria();
        where.add(BaseProductFeedItemPeer.PRODUCT_ID, feedItem.getProductId());
        where.add(BaseProductFeedItemPeer.LANGUAGE_ID, feedItem.getLanguageId());
        where.add(BaseProductFeedItemPeer.FEED_TYPE, feedItem.getFeedType());
        // Deletes by the same three columns that identify an item in insertProductFeedItem.
        BasePeer.doDelete(where);
    }

    @Override
    public void deleteAllProductFeedItems(int feedType) throws TorqueException
    {
        if (log.isDebugEnabled())
        {
            log.debug("Delete All FeedItem records for "
                    + getFeedTypeString(feedType));
        }

        KKCriteria where = getNewCriteria();
        where.add(BaseProductFeedItemPeer.FEED_TYPE, feedType);
        // Removes rows of this feed type across every product and language.
        BasePeer.doDelete(where);
    }

    @Override
    public AdminProductFeedItem[] getProductFeedItems(int productId,
            int languageId, int feedType) throws TorqueException, DataSetException
    {
        Criteria crit = getNewCriteria();
        crit.addSelectColumn(BaseProductFeedItemPeer.PRODUCT_ID);
        crit.addSelectColumn(BaseProductFeedItemPeer.FEED_KEY);
        crit.addSelectColumn(BaseProductFeedItemPeer.FEED_TYPE);
        crit.addSelectColumn(BaseProductFeedItemPeer.LANGUAGE_ID);
        crit.addSelectColumn(BaseProductFeedItemPeer.LAST_UPDATED);

        // -1 in any argument acts as a wildcard, so (-1, -1, -1) returns every feed item.
        if (languageId != -1)
        {
            crit.add(BaseProductFeedItemPeer.LANGUAGE_ID, languageId);
        }
        
        if (productId != -1)
        {
            crit.add(BaseProductFeedItemPeer.PRODUCT_ID, productId);
        }
        if (feedType != -1)
        {
            crit.add(BaseProductFeedItemPeer.FEED_TYPE, feedType);
        }

        List<?> list = BasePeer.doSelect(crit);
        // An empty result gives a zero-length array, never null.
        AdminProductFeedItem[] arr = new AdminProductFeedItem[list.size()];

        for (int i = 0; i < list.size(); i++)
        {
            Record record = (Record) list.get(i);
            // Each record's columns follow the select order above, and the criteria is passed
            // along with it.
            arr[i] = new AdminProductFeedItem(record, crit);
        }
        return arr;
    }

    @Override
    public void validateProductFeedItem(AdminProductFeedItem pfi) throws KKAdminException
    {
        if (pfi.getFeedKey() == null)
        {
            throw new KKAdminException("Product feed item has no feed key specified");
        }
        // Only feed type 1 is accepted, the one getFeedTypeString names as Google Shopping.
        if (pfi.getFeedType() == 1)
        {
            // OK
        } else
        {
            throw new KKAdminException("Product feed item has an unrecognised feed type specified: ("
                    + pfi.getFeedType() + ")");
        }
        // Both 0 and -1 count as unset. In getProductFeedItems, -1 is the wildcard.
        if (pfi.getProductId() == 0 || pfi.getProductId() == -1)
        {
            throw new KKAdminException("Product feed item has no product id specified");
        }
        if (pfi.getLanguageId() == 0 || pfi.getLanguageId() == -1)
        {
            throw new KKAdminException("Product feed item has no language id specified");
        }
    }

    /**
     * Returns an object that can be used to access Google's Product Feed
     * 
     * @return Returns the object that can be used to access Google's Product Feed
     * @throws KKAdminException
     */
    public PublishProductsIf getGooglePublisher() throws KKAdminException
    {
        // The constructor guarantees that an entry exists for this manager's store.
        StaticData sData = staticDataHM.get(getStoreId());
        return sData.getPublishGoogleProds();
    }

    /**
     * @return Returns the feed type as a string.
     */
    public static String getFeedTypeString(int feedType)
    {
        if (feedType == 1)
        {
            return "Google Shopping";
        }
        return "Unsupported Feed Type";
    }

    @Override
    public void refreshConfigs() throws Exception {
        /* Lock so only one thread can refresh the config at any one time
         */
        synchronized(mutex){
            if (log.isInfoEnabled()) {
                log.info("Refresh configs for AdminPublishProductMgr of storeId " +  getStoreId());
            }
            
            // Existing StaticData is reused and updated in place, so holders of it see the
            // refresh. A new PublishData replaces the previous one on every call.
            StaticData pData = staticDataHM.get(getStoreId());
            if (pData == null)
            {
                pData = new StaticData();
                staticDataHM.put(getStoreId(), pData);
            }
            PublishData publishData = new PublishData();
            // The PublishData is attached before it is filled. The publisher created below
            // receives this same object, so every setting read here reaches it.
            pData.setGooglePData(publishData);
            publishData.setFeedType(1);
            KKConfiguration conf = null;

            // Get the configuration parameter which tells us whether or not Google Data is enabled
            conf = getAdminConfigMgr().getConfiguration("GOOGLE_DATA_ENABLED");
            if (conf != null){
                try {
                    // new Boolean(String) is true only for "true" in any letter case, and any
                    // other text gives false. An absent setting leaves the flag at its previous
                    // value, which is false for new data.
                    pData.setGoogleShoppingEnabled(new Boolean(conf.getConfigurationValue()));
                } catch (Exception e){
                    log.error("Google Shopping is disabled because the configuration value of " + conf.getConfigurationValue() + " isn't valid. It must be set to true or false.");
                }
            }
    
            AdminCurrency defCur = getAdminCurrMgr().getDefaultCurrency();
            if (defCur == null)
            {
                log.warn("Default Currency Not Found - using USD as a default");
                // Publishing keeps working with USD when no default currency is configured.
                publishData.setCurrencyCode("USD");
            } else
            {
                publishData.setCurrencyCode(defCur.getCode());
            }
            
            // Get the username
            conf = getAdminConfigMgr().getConfiguration("GOOGLE_DATA_USERNAME");
            if (conf != null)
            {
                publishData.setUsername(conf.getConfigurationValue());
            }

            // Get the Google Account ID
            conf = getAdminConfigMgr().getConfiguration("GOOGLE_DATA_ACCOUNT_ID");
            if (conf != null)
            {
                publishData.setAccountId(conf.getConfigurationValue());
            }

            // Get the password
            conf = getAdminConfigMgr().getConfiguration("GOOGLE_DATA_PASSWORD");
            if (conf != null)
            {
                publishData.setPassword(conf.getConfigurationValue());
            }
            
            // Get the API key
            conf = getAdminConfigMgr().getConfiguration("GOOGLE_API_KEY");
            if (conf != null)
            {
                publishData.setApiKey(conf.getConfigurationValue());
            }

            // Get the store address
            conf = getAdminConfigMgr().getConfiguration("GOOGLE_DATA_LOCATION");
            if (conf != null)
            {
                publishData.setStoreAddress(conf.getConfigurationValue());
            }

            // Get the KonaKart product link
            conf = getAdminConfigMgr().getConfiguration("GOOGLE_PRODUCT_LINK");
            if (conf != null)
            {
                publishData.setKkProductLink(conf.getConfigurationValue());
            }

            // Get the KonaKart Base URL
            conf = getAdminConfigMgr().getConfiguration("KK_BASE_URL");
            if (conf != null)
            {
                publishData.setKkBaseUrl(conf.getConfigurationValue());
            }
            
            // Get the KonaKart Image Base URL
            conf = getAdminConfigMgr().getConfiguration("IMG_BASE_URL");
            if (conf != null)
            {
                publishData.setImageBaseUrl(conf.getConfigurationValue());
            }
            
            // Get the default language id
            publishData.setDefLanguageId(getAdminLanguageMgr().getDefaultLanguageId());
            
            // Get the default language code
            publishData.setDefLanguageCode(getAdminLanguageMgr().getDefaultLanguage().getCode());
            
            // Get the country id for the store
            int countryId = -1;
            conf = getAdminConfigMgr().getConfiguration("STORE_COUNTRY");
            if (conf != null)
            {
                try {
                    // A value that is not an integer leaves countryId at -1 for the lookup below.
                    countryId = new Integer(conf.getConfigurationValue());
                } catch (Exception e){
                    log.error("Store Country could not be found because the configuration value of " + conf.getConfigurationValue() + " isn't valid. It must be an integer.");
                }
            }

            // Get the country
            AdminCountry country = getAdminTaxMgr().getCountryById(countryId);
            if (country != null)
            {
                // The store country is held as the ISO two-letter code, or null when no country
                // matches.
                publishData.setStoreCountry(country.getIsoCode2());
            } else
            {
                publishData.setStoreCountry(null);
            }

            // Get the name of the PublishProduct implementation for Google
            String implName = ((KKAdminBase) getAdminEng()).getKonakartPropertyValue("konakart", 
                    baseKey + "." + DEFAULT_GOOGLE_PUB_PRODS_KEY);
            // The implementation class name comes from the konakart properties under baseKey + "."
            // + DEFAULT_GOOGLE_PUB_PRODS_KEY. A missing or empty value falls back to
            // DEFAULT_GOOGLE_PUB_PRODS_CLASS.
            if (implName == null || implName.length() == 0)
            {
                implName = DEFAULT_GOOGLE_PUB_PRODS_CLASS;
            }

            PublishProductsIf pp = null;

            // Try to create the PublishProduct object. We only do this if the Google
            // Content jars are in the class path
            try
            {
                // Check that we can find one of the Google classes
                Class.forName("com.google.api.client.xml.Xml");

                // The name of the implementation is external.
                Class<?> cls = Class.forName(implName);
                Constructor<?>[] c = cls.getConstructors();

                Constructor<?> constructor = null;
                if (c != null && c.length > 0)
                {
                    for (int ii = 0; ii < c.length; ii++)
                    {
                        Constructor<?> cc = c[ii];
                        Class<?>[] params = cc.getParameterTypes();
                        if (params != null && params.length == 2)
                        {
                            String p1 = params[0].getName();
                            String p2 = params[1].getName();

                            if (p1 != null && p2 != null)
                            {
                                if (p1.equals("com.norronix.appif.KKAdminIf")
                                        && p2.equals("com.norronix.app.PublishData"))
                                    constructor = cc;
                            }
                        }
                    }
                }
                if (constructor != null)
                {
                    // Create an engine for accessing Google Base
                    if (log.isDebugEnabled())
                    {
                        // Only a public constructor taking exactly (KKAdminIf, PublishData) is
                        // accepted, matched by class name. A class cannot declare two constructors
                        // with the same parameter types, so at most one matches.
                        log.debug("Instantiate '" + implName + "'");
                    }
                    pData.setPublishGoogleProds((PublishProductsIf) constructor.newInstance(
                            getAdminEng(), pData.getGooglePData()));
                    pData.setGoogleCodePresent(true);
                    if (log.isDebugEnabled())
                    {
                        log.debug("Instantiated '" + implName + "'");
                    }
                } else
                {
                    if (log.isWarnEnabled())
                    {
                        log.warn("No suitable constructor found in '" + implName + "'");
                    }
                    // Both failure paths clear the publisher and the flag together. isCodePresent
                    // then rejects every feed call instead of reaching a missing publisher.
                    pData.setPublishGoogleProds(null);
                    pData.setGoogleCodePresent(false);
                }
            } catch (Exception e)
            {
                if (log.isInfoEnabled())
                {
                    log.info("Could not create an instance of '" + implName + "' : " + e.getMessage()
                            + " : This is often because the Google Content jars are not present.");
                }
                // The stack trace is printed only when debug logging is on in an enterprise
                // installation.
                if (log.isDebugEnabled() && isEnterprise())
                {
                    e.printStackTrace();
                }
                // A failed load leaves the store without a publisher, but the refresh itself does
                // not throw.
                pData.setPublishGoogleProds(null);
                pData.setGoogleCodePresent(false);
            }
        }
    }
    
    /**
     * Returns true if we should be accessing the Google Shopping Product Feed. 
     * 
     * @return Returns true if we should be accessing the GoogleShopping Product Feed
     * @throws KKAdminException 
     */
    public boolean useGoogleShopping() throws KKAdminException{
        StaticData pData = staticDataHM.get(getStoreId());
        // Both the configuration flag and a loaded publisher are needed. Enabled without code only
        // logs a warning.
        if (pData.isGoogleShoppingEnabled()){
            if (pData.isGoogleCodePresent()){
                return true;
            } else {
                if (log.isWarnEnabled()){
                    log.warn("Google Shopping is Enabled but the Google Shopping code isn't present");
                }
                return false;
            }
        }
        return false;
    }

    /**
     * Throws an exception if the specified feed type isn't supported
     * 
     * @param feedType
     * @param storeId
     * @throws Exception
     */
    protected void isCodePresent(int feedType, String storeId) throws Exception
    {
        // Get the data that we need
        StaticData pData = getStoreData(storeId);
        // Any feed type other than 1 throws, so callers may treat 1 as guaranteed once this
        // returns.
        if (feedType == 1)
        {
            if (pData.isGoogleCodePresent())
            {
                return;
            }
            throw new KKAdminException("The Google Shopping Feed code " + "is not present in this installation.");
        }
        throw new KKAdminException("Unrecognised Feed Type: " + feedType);
    }

    protected static Log log = LogFactory.getLog(AdminPublishProductMgr.class);

    /*
     * This map can be accessed concurrently by threads. It therefore should be
     * a hashTable or a hashMap that can be synchronized.
     */
    protected static Map<String, StaticData> staticDataHM = Collections.synchronizedMap(new HashMap<String, StaticData>());

    public static final String DEFAULT_LOG_FILE_NAME = "PublishProducts.log";

    public static final String DEFAULT_READ_PRODS_FILE_NAME = "ReadPublishProducts.log";
    
    protected static final String DEFAULT_GOOGLE_PUB_PRODS_CLASS = "com.norronix.bl.PublishProductsGoogle";

    protected static final String DEFAULT_GOOGLE_PUB_PRODS_KEY = "GooglePublishPoductsMgr";

    protected static final String baseKey = "admin_manager";
    
    /**
     * Mutex for locking access to the refreshConfigs method
     */
    protected static String mutex = "AdminPublishProductMgrMutex";

    /**
     * Per-store state shared through staticDataHM by every manager of the same store.
     * googleCodePresent is set true only together with a non-null publishGoogleProds.
     */
    protected class StaticData
    {
        private boolean googleCodePresent = false;

        private boolean googleShoppingEnabled = false;
        
        private PublishData googlePData = null;

        private PublishProductsIf publishGoogleProds = null;

        public boolean isGoogleCodePresent()
        {
            return googleCodePresent;
        }

        public void setGoogleCodePresent(boolean googleCodePresent)
        {
            this.googleCodePresent = googleCodePresent;
        }

        public PublishProductsIf getPublishGoogleProds()
        {
            return publishGoogleProds;
        }

        public void setPublishGoogleProds(PublishProductsIf publishGoogleProds)
        {
            this.publishGoogleProds = publishGoogleProds;
        }

        public boolean isGoogleShoppingEnabled()
        {
            return googleShoppingEnabled;
        }

        public void setGoogleShoppingEnabled(boolean googleShoppingEnabled)
        {
            this.googleShoppingEnabled = googleShoppingEnabled;
        }

        public PublishData getGooglePData()
        {
            return googlePData;
        }

        public void setGooglePData(PublishData googlePData)
        {
            this.googlePData = googlePData;
        }
    }
}
