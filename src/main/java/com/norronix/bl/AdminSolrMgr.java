package com.norronix.bl;

import com.konakart.bl.KKCriteria;
import com.konakart.om.BaseKkCatalogQuantityPeer;
import com.konakart.om.BaseKkProductPricesPeer;
import com.konakart.om.BaseProductsToCategoriesPeer;
import com.konakart.util.SolrUtils;
import com.norronix.app.AdminCategory;
import com.norronix.app.AdminCategoryDescription;
import com.norronix.app.AdminDataDescriptor;
import com.norronix.app.AdminLanguage;
import com.norronix.app.AdminManufacturer;
import com.norronix.app.AdminProdAttrDesc;
import com.norronix.app.AdminProduct;
import com.norronix.app.AdminProductDescription;
import com.norronix.app.AdminProductSearch;
import com.norronix.app.AdminProducts;
import com.norronix.app.KKAdminException;
import com.norronix.app.KKConfiguration;
import com.norronix.appif.KKAdminIf;
import com.norronix.blif.AdminSolrMgrIf;
import com.workingdogs.village.DataSetException;
import com.workingdogs.village.Record;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.StringReader;
import java.io.StringWriter;
import java.math.BigDecimal;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.torque.TorqueException;
import org.apache.torque.util.BasePeer;
import org.pdfbox.pdmodel.PDDocument;
import org.pdfbox.util.PDFTextStripper;

/**
 * This class is used to add/update/remove information from the Solr search engine.
 */
public class AdminSolrMgr extends AdminBaseMgr implements AdminSolrMgrIf
{
    /**
     * Logger
     */
    protected static Log log = LogFactory.getLog(AdminSolrMgr.class);

    /**
     * One static lock is shared by every instance and every store, so a settings refresh for one
     * store waits for a refresh of any other. staticDataHM holds one entry per store id.
     * synchronizedMap guards single get and put calls; the check-then-create sequence is guarded
     * by this lock instead.
     */
    protected static String mutex = "AdminSolrMgrMutex";
    
    /** 
     * Keeps a static hashmap of the data by storeId
     */
    protected static Map<String, StaticData> staticDataHM =
        Collections.synchronizedMap(new HashMap<String, StaticData>());

    // These strings are used when sending data to the Solr search engine
    protected static final String START = "<field name=\"";
    /**
     * START, MIDDLE and END wrap each value as a Solr field element. START + "price1" + MIDDLE +
     * "-1" + END gives <field name="price1">-1</field>.
     */
    protected static final String MIDDLE = "\">";
    protected static final String END = "</field>";


    /**
     * TYPE_TEXT and TYPE_PDF are compared with the lower-cased extension returned by getFileType.
     */
    protected static final String TYPE_TEXT = "txt";

    protected static final String TYPE_PDF = "pdf";

    /**
     * Term type Category
     */
    public static final int TT_CAT = 1;
    
    /**
     * Term type Manufacturer
     */
    public static final int TT_MANU = 2;
    
    /**
     * Term type Category by manufacturer
     */
    public static final int TT_CAT_MANU = 3;
    
    /**
     * Term type Manufacturer in category
     */
    public static final int TT_MANU_CAT = 4;
    
    /**
     * Term type Name
     */
    public static final int TT_NAME = 5;
    
    /**
     * Term type Model
     */
    public static final int TT_MODEL = 6;
    
    /**
     * Indicates whether the PDF Reader is present in the classpath
     */
    protected static boolean PDFReaderPresent = false;

    /**
     * Constructor
     * 
     * @param kkai
     *            KKAdmin interface
     * @throws Exception
     */
    public AdminSolrMgr(KKAdminIf kkai)  throws Exception
    {
        super.init(kkai);
        // The unsynchronised check avoids taking the shared lock once this store's settings are
        // loaded. The second check, inside the lock, stops two threads that both saw no entry from
        // loading the settings twice. Every other method reads staticDataHM for this store without
        // a null check, so the entry must exist before the constructor returns.
        if (staticDataHM.get(getStoreId()) == null)
        {
            synchronized (mutex)
            {   
                if (staticDataHM.get(getStoreId()) == null)
                {
                    // refreshConfigs locks the same mutex again. Java monitors are re-entrant, so
                    // the nested lock taken by this thread does not block.
                    refreshConfigs();
                }
            }
        }  
    }

    /**
     * Adds all the products to the Solr search engine and commits them to the
     * engine.
     * 
     * @param async
     *            Send the products asynchronously
     * 
     * @throws TorqueException
     * @throws DataSetException
     * @throws Exception
     */
    public void addAllProductsToSearchEngine(boolean async) throws Exception
    {
        // Check Solr is enabled
        isEnabled();

        // The enabled check above runs on the caller's thread, so a disabled store fails here.
        // Once the new thread runs, anything it throws does not propagate back to the caller,
        // which returns immediately.
        if (async)
        {
            SolrSender ss = new SolrSender(this, "add");
            Thread t = new Thread(ss);
            t.start();
        } else
        {
            addAllProductsToSearchEngineSync();
        }
    }

    /**
     * Adds all the products to the Solr search engine, committing them to the
     * engine in blocks.
     * 
     * @throws TorqueException
     * @throws DataSetException
     * @throws Exception
     */
    public void addAllProductsToSearchEngineSync() throws Exception
    {
        // Get a HashMap of languages
        HashMap<Integer, AdminLanguage> langMap = getLangMap();

        // One value serves as both the number of products read per query and the number posted
        // between commits.
        int commitFrequency = getSolrCommitFrequency();
        int prodOffset = 0;

        // Product descriptor
        AdminDataDescriptor pdd = new AdminDataDescriptor();
        pdd.setLimit(commitFrequency);
        pdd.setOffset(prodOffset);

        // Retrieving blocks of products. No search params needed for this.
        AdminProductSearch ops = new AdminProductSearch();

        AdminProducts prods = null;
        int numCommitted = 0;
        // The loop stops after the first block shorter than commitFrequency. With 250 products and
        // a frequency of 100, it reads 100, 100 and 50 and commits three times. With exactly 200
        // products, a third read returns nothing; that read commits nothing and ends the loop. A
        // null result also ends it.
        do
        {
            if (log.isDebugEnabled())
            {
                log.debug("Start read of " + commitFrequency + " products from database");
            }
            // Retrieve the products
            prods = getAdminProdMgr().searchForProducts(pdd, ops, -1);

            // Read back the products
            if (prods != null && prods.getProductArray() != null
                    && prods.getProductArray().length > 0)
            {
                if (log.isDebugEnabled())
                {
                    log.debug("Read " + prods.getProductArray().length + " products from database");
                }

                for (int i = 0; i < prods.getProductArray().length; i++)
                {
                    AdminProduct prod = prods.getProductArray()[i];

                    // The language map is built once above and passed in, so each product does not
                    // reload every language.
                    StringBuffer sb = getDocFromProduct(prod.getId(), null, langMap);

                    if (sb != null)
                    {
                        StringWriter result = new StringWriter();

                        if (log.isInfoEnabled())
                            log.info("Send product id = " + prod.getId() + " to SOLR");

                        // Each product is posted as its own add request. None becomes searchable
                        // until the block commit below.
                        SolrUtils.postData(new StringReader(sb.toString()), result, this.getSolrUrl());
                        SolrUtils.processReply(result);

                    }

                }

                // Now we commit the data
                if (log.isInfoEnabled())
                    log.info("Start SOLR commit");
                // Commits happen once per block rather than per product. Blocks committed before a
                // later failure stay committed.
                SolrUtils.commit(getSolrUrl(), false);

                if (log.isInfoEnabled())
                {
                    numCommitted += prods.getProductArray().length;
                    log.info("Committed " + prods.getProductArray().length + " products to SOLR");
                    log.info("Total  # committed = " + numCommitted);
                }
            }

            // Move the offset on if we may re-read the database
            pdd.setOffset(pdd.getOffset() + commitFrequency);

        } while (prods != null && prods.getProductArray() != null
                && prods.getProductArray().length >= commitFrequency);
    }

    
    /**
     * Gets the frequency with which Solr is committed - aka the commit 
     * frequency. For instance if the value is 100 we commit every 100 products 
     * added to the search engine. This value can be overridden by a subclass. 
     * 
     * @return the Solr commit frequency
     */
    public int getSolrCommitFrequency()
    {
        // A subclass overriding this changes both the block size read from the database and how
        // often commits are made.
        return 100;
    }

    /**
     * Removes all the data from the Solr search engine and then commits it to the
     * engine.
     * 
     * @param async
     *            Remove the products asynchronously
     * 
     * @throws TorqueException
     * @throws DataSetException
     * @throws Exception
     */
    public void removeAllProductsFromSearchEngine(boolean async) throws TorqueException,
            DataSetException, Exception
    {
        // Check Solr is enabled
        isEnabled();

        if (async)
        {
            SolrSender ss = new SolrSender(this, "remove");
            Thread t = new Thread(ss);
            t.start();
        } else
        {
            removeAllProductsFromSearchEngineSync();
        }
    }
    
    
    /**
     * Removes all the data pertaining to a store from the Solr search engine and
     * then commits it to the engine.
     * 
     * @throws TorqueException
     * @throws DataSetException
     * @throws Exception
     */
    public void removeAllProductsFromSearchEngineSync() throws TorqueException, DataSetException,
            Exception
    {
        // Check Solr is enabled
        isEnabled();
        
        StaticData sd = staticDataHM.get(getStoreId());
        
        StringWriter result = new StringWriter();
        StringBuffer sb = new StringBuffer();
        sb.append("<delete><query>");  
        
        // When getMode() is 0, the query *:* deletes every document in the index. Otherwise only
        // documents whose store_id field matches this store are deleted. This relies on
        // getDocFromProduct writing store_id whenever the mode is not 0.
        if (getMode() != 0)
        {
            sb.append("store_id:");
            sb.append(getStoreId());
        } else
        {
            sb.append("*:*");
        }
        sb.append("</query></delete>");

        SolrUtils.postData(new StringReader(sb.toString()), result, getSolrUrl());
        SolrUtils.processReply(result);
        // The store's SOLR_DELETE_ON_COMMIT setting is passed with the commit. The block commits
        // in addAllProductsToSearchEngineSync pass false instead.
        SolrUtils.commit(getSolrUrl(), sd.isDeleteOnCommit());

        if (log.isInfoEnabled())
        {
            log.info("Removed ALL products from SOLR");
        }
    }
    
    /**
     * Removes the data pertaining to the product from the Solr search engine and then
     * commits it to the engine.
     * 
     * @param productId
     *            Id of product to be removed
     * @throws TorqueException
     * @throws DataSetException
     * @throws Exception
     */
    public void removeProductFromSearchEngine(int productId) throws TorqueException,
            DataSetException, Exception
    {
        removeProductFromSearchEngine(productId, null);
    }

    /**
     * Removes the data pertaining to the product from the Solr search engine and then
     * commits it to the engine.
     * 
     * @param storeIdOverride
     *            ID of store to be used. If this parameter is null, then the storeId
     *            associated with this class instance is used. The
     *            storeIdOverride is ignored if the store isn't a multi-store.
     * @param productId
     *            Id of product to be removed
     * @throws TorqueException
     * @throws DataSetException
     * @throws Exception
     */
    public void removeProductFromSearchEngine(int productId, String storeIdOverride)
            throws TorqueException, DataSetException, Exception
    {
        String sid = null;
        // Check Solr is enabled
        isEnabled();
        
        StaticData sd = staticDataHM.get(getStoreId());
        
        if (getMode() != 0)
        {
            // When getMode() is 0, sid stays null. The override is then ignored and no store id is
            // passed to SolrUtils.
            sid = storeIdOverride == null ? getStoreId() : storeIdOverride;
        }
        
        SolrUtils.removeProductFromSearchEngine(productId, sid, this.getSolrUrl(), sd.isDeleteOnCommit());

        if (log.isInfoEnabled())
            log.info("Removed product id = " + productId + " from SOLR");
    }

    /**
     * Adds the data pertaining to the product to the Solr search engine and then commits
     * it to the engine
     * 
     * @param productId
     *            Id of product to be updated
     * @param storeIdOverride
     *            ID of store to be used. If this parameter is null, then the storeId
     *            associated with this class instance is used.
     * @throws TorqueException
     * @throws DataSetException
     * @throws Exception
     */
    public void addProductToSearchEngine(int productId, String storeIdOverride) throws Exception
    {
        // Check Solr is enabled
        isEnabled();
        
        StaticData sd = staticDataHM.get(getStoreId());

        // A null language map makes getDocFromProduct load the languages itself. A null result
        // means the product was not found, and nothing is posted or committed.
        StringBuffer sb = getDocFromProduct(productId, storeIdOverride, null);

        if (sb == null)
        {
            if (log.isInfoEnabled())
            {
                log.info("Product document not found for Product Id " + productId);
            }
            return;
        }

        StringWriter result = new StringWriter();
        SolrUtils.postData(new StringReader(sb.toString()), result, this.getSolrUrl());
        SolrUtils.processReply(result);
        SolrUtils.commit(getSolrUrl(), sd.isDeleteOnCommit());

        if (log.isInfoEnabled())
            log.info("Committed product id = " + productId + " to SOLR");
    }

    /**
     * Adds the data pertaining to the product to the Solr search engine and then commits
     * it to the engine
     * 
     * @param productId
     *            Id of product to be updated
     * @throws TorqueException
     * @throws DataSetException
     * @throws Exception
     */
    public void addProductToSearchEngine(int productId) throws Exception
    {
        addProductToSearchEngine(productId, null);
    }

    /**
     * Gets a HashMap of all the languages in the database indexed by the languageId
     * 
     * @return HashMap
     * @throws TorqueException
     * @throws DataSetException
     * @throws KKAdminException
     * @throws Exception
     */
    protected HashMap<Integer, AdminLanguage> getLangMap() throws TorqueException,
            DataSetException, KKAdminException, Exception
    {
        // Used to get languages from the database
        HashMap<Integer, AdminLanguage> langMap = new HashMap<Integer, AdminLanguage>();

        // Loop through the languages
        AdminLanguage[] la = this.getAdminLanguageMgr().getAllLanguages();
        if (la != null)
        {
            for (int i = 0; i < la.length; i++)
            {
                AdminLanguage language = la[i];
                langMap.put(new Integer(language.getId()), language);
            }
        }
        return langMap;
    }

    /**
     * Given a productId, builds a string buffer consisting of all the data needed by Solr
     * to add the product to the search engine
     * 
     * @param productId
     * @param storeIdOverride
     *            storeId to be used by Solr. The store id can be overridden. If it is not
     *            overridden, the storeId of this instance is used.
     * @param langMap
     *            HashMap of the languages in the database. It can be null because it is
     *            usually only passed when called from
     *            {@link #addAllProductsToSearchEngineSync}.
     * @return StringBuffer of the documents to be sent to Solr
     * @throws Exception
     */
    @SuppressWarnings("unchecked")
    protected StringBuffer getDocFromProduct(int productId, String storeIdOverride,
            HashMap<Integer, AdminLanguage> langMap) throws Exception
    {
        // Get the store Id
        String sid = storeIdOverride == null ? getStoreId() : storeIdOverride;

        if (langMap == null)
        {
            langMap = getLangMap();
        }

        // Instantiate a new Product
        AdminProduct prod = getAdminProdMgr().getProduct(productId, true, null, true);

        if (prod == null)
        {
            if (log.isInfoEnabled())
            {
                log.info("Product Id " + productId + " not found");
            }
            return null;
        }

        // Products can be shared across stores while categories are not. In that case the
        // categories loaded for this instance's store do not belong to store sid. The
        // product-to-category links are therefore read again for store sid, and each category is
        // fetched for that store. With no links the product ends up with an empty category array,
        // not null.
        if (isMultiStoreShareProducts() && !isMultiStoreShareCategories() && !sid.equals(getStoreId()))
        {
            // We need to update the set of category ids to get the category ids for the sid store
            KKCriteria crit = new KKCriteria();
            crit.setStoreId(sid);
            crit.addSelectColumn(BaseProductsToCategoriesPeer.CATEGORIES_ID);
            crit.add(BaseProductsToCategoriesPeer.PRODUCTS_ID, productId);
            List<Record> cids = BasePeer.doSelect(crit);
            if (cids.isEmpty())
            {
                prod.setCategories(null);
            }
            
            // Build array of categories
            AdminCategory[] cats = new AdminCategory[cids.size()];
            int i = 0;
            for (Record rec: cids)
            {
                // Village record columns are numbered from 1, so column 1 is the only selected
                // column, CATEGORIES_ID.
                int catId = rec.getValue(1).asInt();
                cats[i++] = getAdminCatMgr().getCategory(catId, false, -1, sid);
            }
            prod.setCategories(cats);
        }
        
        StringBuffer sb = new StringBuffer();

        // Used to build the list of category ids
        StringBuffer strBuff = null;

        // ------------------ Start of document -------------------------------
        sb.append("<add>");
        sb.append("<doc>");

        // ------------- put all of the category ids in the cat_id field -------
        if (prod.getCategories() != null)
        {
            strBuff = new StringBuffer();

            for (int i = 0; i < prod.getCategories().length; i++)
            {
                // Ids are separated by single spaces. A null category still adds its separator,
                // and trim only removes spaces at the ends.
                if (i > 0)
                    strBuff.append(" ");

                AdminCategory cd = prod.getCategories()[i];
                if (cd != null)
                {
                    strBuff.append(cd.getId());
                }
            }

            // The field is left out only when the category array is null. An empty array writes an
            // empty cat_id field.
            sb.append(START);
            sb.append("cat_id");
            sb.append(MIDDLE);
            sb.append(strBuff.toString().trim());
            sb.append(END);
        }

        // ------------- put name in name_xx, desc in desc_xx -------------------
        
        String attachmentText = getAttachmentText(prod);
        // An absent model becomes an empty search term. The TT_MODEL term for product 42 then
        // reads {42,,} rather than containing the text null.
        String model = prod.getModel() != null ? prod.getModel() : "";

        if (prod.getDescriptions() != null)
        {
            for (int i = 0; i < prod.getDescriptions().length; i++)
            {
                AdminProductDescription pd = prod.getDescriptions()[i];

                // Get Language
                AdminLanguage l = langMap.get(new Integer(pd.getLanguageId()));

                // Do some error checking
                if (l == null || l.getCode() == null || l.getLocale() == null)
                {
                    // A description whose language is missing, or lacks a code or locale, is
                    // skipped with a log entry. The product can therefore be indexed in fewer
                    // languages than it has descriptions.
                    log.info("A language object for language id = " + pd.getLanguageId()
                            + " must exist in the database with a valid code and locale "
                            + "in order to add the product id = " + prod.getId() + " to Solr.");
                    continue;
                }

                // Product Name
                sb.append(START);
                sb.append("name_");
                sb.append(l.getCode());
                sb.append(MIDDLE);
                // CDATA keeps markup characters in names from being parsed as XML when Solr reads
                // the request.
                sb.append("<![CDATA[");
                sb.append(pd.getName());
                sb.append("]]>");
                sb.append(END);
                
                // Product Name - used for sorting
                sb.append(START);
                // The same name goes into two fields per language code: name_ for searching and
                // nameSort_ for sorting.
                sb.append("nameSort_");
                sb.append(l.getCode());
                sb.append(MIDDLE);
                sb.append("<![CDATA[");
                sb.append(pd.getName());
                sb.append("]]>");
                sb.append(END);

                // Product Description
                sb.append(START);
                sb.append("desc_");
                sb.append(l.getCode());
                sb.append(MIDDLE);
                sb.append("<![CDATA[");
                sb.append(pd.getDescription());
                // The attachment text, read once above, is appended to the description in every
                // language.
                if (attachmentText != null)
                {
                    sb.append(" ");
                    sb.append(attachmentText);
                }

                sb.append("]]>");
                sb.append(END);
                
                // Add name to term field 
                addTerm(TT_NAME, sb, l.getCode(), pd.getName(), prod.getId(), -1, -1, sid);

                // Add model to term field 
                addTerm(TT_MODEL, sb, l.getCode(), model, prod.getId(), -1, -1, sid);
            }
        }

        // ---------- put all manufacturers terms in the term fields ------------

        AdminManufacturer manu = getAdminManuMgr().getManufacturer(prod.getManufacturerId());
        if (manu != null)
        {
            // We also want to put the product Manufacturer's ID and Name in the fields manu_id
            // and manu
            sb.append(START);
            sb.append("manu");
            sb.append(MIDDLE);
            sb.append("<![CDATA[");
            sb.append(manu.getName());
            sb.append("]]>");
            sb.append(END);

            sb.append(START);
            sb.append("manu_id");
            sb.append(MIDDLE);
            sb.append(manu.getId());
            sb.append(END);

            // Put manufacturer in term field
            for (AdminLanguage lang : langMap.values())
            {
                // Manufacturer terms are written once per language in langMap, with the same name
                // in each. They carry only the manufacturer id, for example Brand{,,100}.
                addTerm(TT_MANU, sb, lang.getCode(), manu.getName(), -1, -1, manu.getId(), sid);
            }
        }

        // -------------------------------------------------------------------------
        // Add to the 'terms' sets of fields
        // Pass in the product ID, manufacturer (if present) & category (if present)
        // to allow us to efficiently do facet searches.
        // -------------------------------------------------------------------------
        if (prod.getCategories() != null)
        {
            for (int i = 0; i < prod.getCategories().length; i++)
            {
                AdminCategory cat = prod.getCategories()[i];
                // Unlike the cat_id loop above, this loop requires every category to be non-null
                // with a non-null description array.
                AdminCategoryDescription[] cds = cat.getDescriptions();

                for (int j = 0; j < cds.length; j++)
                {
                    AdminCategoryDescription cd = cds[j];

                    // Get Language
                    AdminLanguage l = langMap.get(new Integer(cd.getLanguageId()));

                    // Do some error checking
                    if (l == null || l.getCode() == null || l.getLocale() == null)
                    {
                        log.info("A language object for language id = " + cd.getLanguageId()
                                + " must exist in the database with a valid code and locale "
                                + "in order to add the product id = " + prod.getId() + " to Solr.");
                        continue;
                    }

                    // Add to term field: Category
                    addTerm(TT_CAT, sb, l.getCode(), cd.getName(), -1, cat.getId(), -1, sid);
                    // With a manufacturer, TT_CAT_MANU and TT_MANU_CAT join both names with a
                    // localised word from the message keys label.by and label.in. Take category
                    // Bags (id 17) and manufacturer Brand (id 100). If label.by reads "by", the
                    // TT_CAT_MANU term is Bags by Brand{,17,100}.
                    if (manu != null)
                    {
                        // Add to term field: Category by Manufacturer
                        addTerm(TT_CAT_MANU, sb, l.getCode(),
                                cd.getName() + " "
                                        + getAdminMessageMgr().getMsg("label.by", l.getLocale()) + " "
                                        + manu.getName(), -1, cat.getId(), manu.getId(), sid);

                        // Add to term field: Manufacturer in category
                        addTerm(TT_MANU_CAT, sb, l.getCode(),
                                manu.getName() + " "
                                        + getAdminMessageMgr().getMsg("label.in", l.getLocale()) + " "
                                        + cd.getName(), -1, cat.getId(), manu.getId(), sid);
                    }
                }
            }
        }

        // ------------------ put price0 ------------------------------------

        sb.append(START);
        sb.append("price0");
        sb.append(MIDDLE);
        // A special price takes precedence over the regular ex-tax price, so a price of 10.00 with
        // a special of 8.00 writes 8.00. Here -1 stands for no price, as in price1 to price3 and
        // the catalog prices below.
        if (prod.getPriceExTax() == null && prod.getSpecialPriceExTax() == null)
        {
            sb.append(-1);
        } else if (prod.getSpecialPriceExTax() != null)
        {
            sb.append(prod.getSpecialPriceExTax());
        } else if (prod.getPriceExTax() != null)
        {
            sb.append(prod.getPriceExTax());
        }
        sb.append(END);

        // ------------------ put price1 ------------------------------------

        sb.append(START);
        sb.append("price1");
        sb.append(MIDDLE);
        sb.append(prod.getPrice1() == null ? -1 : prod.getPrice1());
        sb.append(END);

        // ------------------ put price2 ------------------------------------

        sb.append(START);
        sb.append("price2");
        sb.append(MIDDLE);
        sb.append(prod.getPrice2() == null ? -1 : prod.getPrice2());
        sb.append(END);

        // ------------------ put price3 ------------------------------------

        sb.append(START);
        sb.append("price3");
        sb.append(MIDDLE);
        sb.append(prod.getPrice3() == null ? -1 : prod.getPrice3());
        sb.append(END);

        // --------------- put extension prices in field ---------------------------------

        KKCriteria crit = getNewCriteria(isMultiStoreShareProducts());
        // Only price rows whose attribute id and tier price id are both 0 are read. Each row
        // yields four fields for its catalog.
        crit.add(BaseKkProductPricesPeer.PRODUCTS_ATTRIBUTES_ID, 0);
        crit.add(BaseKkProductPricesPeer.TIER_PRICE_ID, 0);
        crit.add(BaseKkProductPricesPeer.PRODUCTS_ID, prod.getId());
        crit.addSelectColumn(BaseKkProductPricesPeer.PRODUCTS_PRICE_0);
        crit.addSelectColumn(BaseKkProductPricesPeer.PRODUCTS_PRICE_1);
        crit.addSelectColumn(BaseKkProductPricesPeer.PRODUCTS_PRICE_2);
        crit.addSelectColumn(BaseKkProductPricesPeer.PRODUCTS_PRICE_3);
        crit.addSelectColumn(BaseKkProductPricesPeer.CATALOG_ID);
        List<Record> catPrices = BasePeer.doSelect(crit);
        for (Record rec : catPrices)
        {
            // We get the catalog id
            String catId = rec.getValue(5).asString();

            // We store the extended prices

            BigDecimal prod_price_0 = rec.getValue(1).asBigDecimal();
            sb.append(START);
            sb.append("extPrice_" + catId + "_0");
            sb.append(MIDDLE);
            sb.append(prod_price_0 == null ? -1 : prod_price_0);
            sb.append(END);
            
            BigDecimal prod_price_1 = rec.getValue(2).asBigDecimal();
            sb.append(START);
            sb.append("extPrice_" + catId + "_1");
            sb.append(MIDDLE);
            sb.append(prod_price_1 == null ? -1 : prod_price_1);
            sb.append(END);
            
            BigDecimal prod_price_2 = rec.getValue(3).asBigDecimal();
            sb.append(START);
            sb.append("extPrice_" + catId + "_2");
            sb.append(MIDDLE);
            sb.append(prod_price_2 == null ? -1 : prod_price_2);
            sb.append(END);
            
            BigDecimal prod_price_3 = rec.getValue(4).asBigDecimal();
            sb.append(START);
            sb.append("extPrice_" + catId + "_3");
            sb.append(MIDDLE);
            sb.append(prod_price_3 == null ? -1 : prod_price_3);
            sb.append(END);
        }
        
        // --------------- put extension quantities in field ---------------------------------
        
        crit = getNewCriteria(isMultiStoreShareProducts());
        // Only quantity rows whose options column is "-" are read. Column 1 is the quantity and
        // column 2 the catalog id, so catalog "A" gives extQuantity_A.
        crit.add(BaseKkCatalogQuantityPeer.PRODUCTS_OPTIONS, "-");
        crit.add(BaseKkCatalogQuantityPeer.PRODUCTS_ID, prod.getId());
        crit.addSelectColumn(BaseKkCatalogQuantityPeer.PRODUCTS_QUANTITY);
        crit.addSelectColumn(BaseKkCatalogQuantityPeer.CATALOG_ID);
        List<Record> qs = BasePeer.doSelect(crit);
        for (Record rec : qs)
        {
            // We get the catalog id
            String catalogId = rec.getValue(2).asString();
            
            // We get the quantity
            int quantity = rec.getValue(1).asInt();
            sb.append(START);
            sb.append("extQuantity_" + catalogId);
            sb.append(MIDDLE);
            sb.append(quantity);
            sb.append(END);
        }

        // ---------- put date added in field -----------------

        if (prod.getDateAdded() != null)
        {
            sb.append(START);
            sb.append("date_added");
            sb.append(MIDDLE);
            sb.append(prod.getDateAdded().getTime());
            sb.append(END);
        }

        // ---------- put date available in field -----------------

        if (prod.getDateAvailable() != null)
        {
            sb.append(START);
            sb.append("date_available");
            sb.append(MIDDLE);
            sb.append(prod.getDateAvailable().getTime());
            sb.append(END);
        }

        // ---------- put expiry date in field -----------------

        if (prod.getExpiryDate() != null)
        {
            sb.append(START);
            sb.append("date_expiry");
            sb.append(MIDDLE);
            sb.append(prod.getExpiryDate().getTime());
            sb.append(END);
        }

        // Booking Dates
        if (prod.getBookableProd() != null)
        {
            // ---------- put start date in field ----------------

            if (prod.getBookableProd().getStartDate() != null)
            {
                sb.append(START);
                sb.append("start_date");
                sb.append(MIDDLE);
                sb.append(prod.getBookableProd().getStartDate().getTime());
                sb.append(END);
            }

            // ---------- put end date in field ----------------

            if (prod.getBookableProd().getEndDate() != null)
            {
                sb.append(START);
                sb.append("end_date");
                sb.append(MIDDLE);
                sb.append(prod.getBookableProd().getEndDate().getTime());
                sb.append(END);
            }
        }

        // ---------- put rating in a rating field -----------------

        if (prod.getRating() != null)
        {
            sb.append(START);
            sb.append("rating");
            sb.append(MIDDLE);
            sb.append(prod.getRating());
            sb.append(END);
        }

        // ---------- put total quantity in field -----------------

        sb.append(START);
        sb.append("quantity");
        sb.append(MIDDLE);
        sb.append(prod.getQuantity());
        sb.append(END);

        // ---------- put products_ordered in field -----------------

        sb.append(START);
        sb.append("ordered");
        sb.append(MIDDLE);
        sb.append(prod.getOrdered());
        sb.append(END);

        // ---------------------------------------------------------------------
        // Add fields that contain text as well as a string for sorting
        // ---------------------------------------------------------------------

        // // ---------- put Custom string 1 in field -----------------

        sb.append(START);
        sb.append("custom_1");
        sb.append(MIDDLE);
        sb.append("<![CDATA[");
        sb.append(prod.getCustom1());
        sb.append("]]>");
        sb.append(END);

        sb.append(START);
        sb.append("customSort_1");
        sb.append(MIDDLE);
        sb.append("<![CDATA[");
        sb.append(prod.getCustom1());
        sb.append("]]>");
        sb.append(END);

        // // ---------- put Custom string 2 in field -----------------

        sb.append(START);
        sb.append("custom_2");
        sb.append(MIDDLE);
        sb.append("<![CDATA[");
        sb.append(prod.getCustom2());
        sb.append("]]>");
        sb.append(END);

        sb.append(START);
        sb.append("customSort_2");
        sb.append(MIDDLE);
        sb.append("<![CDATA[");
        sb.append(prod.getCustom2());
        sb.append("]]>");
        sb.append(END);

        // // ---------- put Custom string 3 in field -----------------

        sb.append(START);
        sb.append("custom_3");
        sb.append(MIDDLE);
        sb.append("<![CDATA[");
        sb.append(prod.getCustom3());
        sb.append("]]>");
        sb.append(END);

        sb.append(START);
        sb.append("customSort_3");
        sb.append(MIDDLE);
        sb.append("<![CDATA[");
        sb.append(prod.getCustom3());
        sb.append("]]>");
        sb.append(END);

        // // ---------- put Custom string 4 in field -----------------

        sb.append(START);
        sb.append("custom_4");
        sb.append(MIDDLE);
        sb.append("<![CDATA[");
        sb.append(prod.getCustom4());
        sb.append("]]>");
        sb.append(END);

        sb.append(START);
        sb.append("customSort_4");
        sb.append(MIDDLE);
        sb.append("<![CDATA[");
        sb.append(prod.getCustom4());
        sb.append("]]>");
        sb.append(END);

        // // ---------- put Custom string 5 in field -----------------

        sb.append(START);
        sb.append("custom_5");
        sb.append(MIDDLE);
        sb.append("<![CDATA[");
        sb.append(prod.getCustom5());
        sb.append("]]>");
        sb.append(END);

        sb.append(START);
        sb.append("customSort_5");
        sb.append(MIDDLE);
        sb.append("<![CDATA[");
        sb.append(prod.getCustom5());
        sb.append("]]>");
        sb.append(END);

        // // ---------- put Custom string 6 in field -----------------

        sb.append(START);
        sb.append("custom_6");
        sb.append(MIDDLE);
        sb.append("<![CDATA[");
        sb.append(prod.getCustom6());
        sb.append("]]>");
        sb.append(END);

        sb.append(START);
        sb.append("customSort_6");
        sb.append(MIDDLE);
        sb.append("<![CDATA[");
        sb.append(prod.getCustom6());
        sb.append("]]>");
        sb.append(END);

        // // ---------- put Custom string 7 in field -----------------

        sb.append(START);
        sb.append("custom_7");
        sb.append(MIDDLE);
        sb.append("<![CDATA[");
        sb.append(prod.getCustom7());
        sb.append("]]>");
        sb.append(END);

        sb.append(START);
        sb.append("customSort_7");
        sb.append(MIDDLE);
        sb.append("<![CDATA[");
        sb.append(prod.getCustom7());
        sb.append("]]>");
        sb.append(END);

        // // ---------- put Custom string 8 in field -----------------

        sb.append(START);
        sb.append("custom_8");
        sb.append(MIDDLE);
        sb.append("<![CDATA[");
        sb.append(prod.getCustom8());
        sb.append("]]>");
        sb.append(END);

        sb.append(START);
        sb.append("customSort_8");
        sb.append(MIDDLE);
        sb.append("<![CDATA[");
        sb.append(prod.getCustom8());
        sb.append("]]>");
        sb.append(END);

        // // ---------- put Custom string 9 in field -----------------

        sb.append(START);
        sb.append("custom_9");
        sb.append(MIDDLE);
        sb.append("<![CDATA[");
        sb.append(prod.getCustom9());
        sb.append("]]>");
        sb.append(END);

        sb.append(START);
        sb.append("customSort_9");
        sb.append(MIDDLE);
        sb.append("<![CDATA[");
        sb.append(prod.getCustom9());
        sb.append("]]>");
        sb.append(END);

        // // ---------- put Custom string 10 in field -----------------

        sb.append(START);
        sb.append("custom_10");
        sb.append(MIDDLE);
        sb.append("<![CDATA[");
        sb.append(prod.getCustom10());
        sb.append("]]>");
        sb.append(END);

        sb.append(START);
        sb.append("customSort_10");
        sb.append(MIDDLE);
        sb.append("<![CDATA[");
        sb.append(prod.getCustom10());
        sb.append("]]>");
        sb.append(END);

        // // ---------- put Custom integer 1 in field -----------------

        sb.append(START);
        sb.append("customInt_1");
        sb.append(MIDDLE);
        sb.append("<![CDATA[");
        sb.append(prod.getCustom1Int());
        sb.append("]]>");
        sb.append(END);

        // // ---------- put Custom integer 2 in field -----------------

        sb.append(START);
        sb.append("customInt_2");
        sb.append(MIDDLE);
        sb.append("<![CDATA[");
        sb.append(prod.getCustom2Int());
        sb.append("]]>");
        sb.append(END);

        // // ---------- put Custom decimal 1 in field -----------------

        if (prod.getCustom1Dec() != null)
        {
            sb.append(START);
            sb.append("customDec_1");
            sb.append(MIDDLE);
            sb.append("<![CDATA[");
            sb.append(prod.getCustom1Dec());
            sb.append("]]>");
            sb.append(END);
        }

        // // ---------- put Custom decimal 2 in field -----------------

        if (prod.getCustom2Dec() != null)
        {
            sb.append(START);
            sb.append("customDec_2");
            sb.append(MIDDLE);
            sb.append("<![CDATA[");
            sb.append(prod.getCustom2Dec());
            sb.append("]]>");
            sb.append(END);
        }
        // ---------------------------------------------------------------------
        // ---------------------------------------------------------------------

        // ---------- put invisible in field -----------------

        sb.append(START);
        sb.append("invisible");
        sb.append(MIDDLE);
        // Only the value 1 maps to true; any other value gives false. status below follows the
        // same rule.
        sb.append(prod.getInvisible() == 1 ? "true" : "false");
        sb.append(END);

        // ---------- put model in field for sorting-----------------

        sb.append(START);
        sb.append("model");
        sb.append(MIDDLE);
        sb.append("<![CDATA[");
        sb.append(prod.getModel());
        sb.append("]]>");
        sb.append(END);

        // ---------- put status in field -----------------

        sb.append(START);
        sb.append("status");
        sb.append(MIDDLE);
        sb.append(prod.getStatus() == 1 ? "true" : "false");
        sb.append(END);

        // ---------- create unique id in field -----------------

        String uniqueId = Integer.toString(prod.getId());
        if (getMode() != 0)
        {
            uniqueId += "_" + sid;
        }
        sb.append(START);
        sb.append("unique_id");
        sb.append(MIDDLE);
        sb.append(uniqueId);
        sb.append(END);

        // ---------- put product Id in field -----------------

        sb.append(START);
        sb.append("id");
        sb.append(MIDDLE);
        sb.append(prod.getId());
        sb.append(END);

        // ---------- put store Id in field -----------------

        if (getMode() != 0)
        {
            sb.append(START);
            sb.append("store_id");
            sb.append(MIDDLE);
            sb.append(sid);
            sb.append(END);
        }

        // ---------- put facets in field -----------------

        if (prod.getCustomAttrArray() != null && prod.getCustomAttrArray().length > 0)
        {
            // Put all the facets in there
            HashMap<Integer, String> facetsAdded = new HashMap<Integer, String>();

            for (int i = 0; i < prod.getCustomAttrArray().length; i++)
            {
                AdminProdAttrDesc pa = prod.getCustomAttrArray()[i];

                // Facet numbers of 0 or below are not indexed. Only the first value met for each
                // facet number is written. Attributes facet 2 "red" then facet 2 "blue" give
                // facet_2 = red only.
                if (pa.getFacetNumber() > 0 && facetsAdded.get(pa.getFacetNumber()) == null)
                {
                    // We may only have one value per facet, so we only add the first value
                    facetsAdded.put(pa.getFacetNumber(), "");

                    sb.append(START);
                    sb.append("facet_" + pa.getFacetNumber());
                    sb.append(MIDDLE);
                    sb.append("<![CDATA[");
                    sb.append(pa.getValue());
                    sb.append("]]>");
                    sb.append(END);
                }
            }
        }

        // ------------- End of document --------------------------------------
        sb.append("</doc>");
        sb.append("</add>");

        return sb;
    }
    

    /**
     * Adds a term field to the buffer. The field is named term_[storeId]_[langCode] and
     * contains the search term followed by the related product Id, category Id and
     * manufacturer Id between braces, separated by commas. E.g.
     * 
     * &lt;field name="term_store1_en">
     * &lt;![CDATA[bag{,17,100}]]>
     * &lt;/field>
     * 
     * @param termType 1 means a category, 2 means a manufacturer, 
     *        3 means a category by manufacturer, 4 means a manufacturer by category, 
     *        5 means the search term is a product name, 6 means the search term is a product model
     * @param sb
     * @param langCode
     * @param searchTerm
     * @param prodId This is a product Id, a negative value indicates that a product Id shouldn't be added
     * @param catId This is a category Id, a negative value indicates that a category Id shouldn't be added
     * @param manuId This is a manufacturer Id, a negative value indicates that a manufacturer Id shouldn't be added
     * @param sid Store Id
     * @throws KKAdminException
     */
    protected void addTerm(int termType, StringBuffer sb, String langCode, 
            String searchTerm, int prodId, int catId, int manuId, String sid) throws KKAdminException
    {
        // A negative id becomes an empty slot, so the braces always hold three comma-separated
        // slots. addTerm(TT_NAME, sb, "en", "Bag", 42, -1, -1, "store1") writes field term_store1_en
        // with Bag{42,,}. The store id is in the field name in every mode, unlike store_id, which
        // is written only when getMode() is not 0.
        String pid = (prodId < 0) ? "" : String.valueOf(prodId);
        String cid = (catId < 0) ? "" : String.valueOf(catId); 
        String mid = (manuId < 0) ? "" : String.valueOf(manuId); 

        sb.append(START);
        sb.append("term_");
        sb.append(sid);
        sb.append("_");
        sb.append(langCode);
        sb.append(MIDDLE);
        sb.append("<![CDATA[");
        sb.append(searchTerm + "{" + pid + "," + cid + "," + mid + "}");
        sb.append("]]>");
        sb.append(END);
    }
    
    /**
     * Gets the text out of a file. Currently only .txt or .pdf files are handled.
     * 
     * @param prod
     * @return String of the text in the file or null if not found
     * @throws Exception
     */
    protected String getAttachmentText(AdminProduct prod) throws Exception
    {
        // Check to see if indexing is disabled on this product
        if (!prod.isIndexAttachment())
        {
            return null;
        }

        if (prod.getFilePath() == null || prod.getFilePath().length() == 0)
        {
            return null;
        }

        File aFile = new File(prod.getFilePath());

        String type = getFileType(prod.getFilePath());

        if (type == null)
        {
            return null;
        }

        // getFileType lower-cases the extension, so "Manual.PDF" is handled as pdf. Any type other
        // than pdf or txt returns null at the end.
        if (type.equals(TYPE_PDF))
        {
            if (log.isDebugEnabled())
            {
                log.debug("Attachment type is PDF");
            }
            
            // PDFBox is imported directly. This check, run before PDDocument is first used,
            // reports a missing PDF library as a KKAdminException rather than a
            // NoClassDefFoundError.
            checkPDFReaderPresent();
            
            PDDocument document = null;
            PDFTextStripper stripper = null;
            
            try
            {
                document = PDDocument.load(aFile);
                stripper = new PDFTextStripper();
                return stripper.getText(document);

            }
            finally
            {
                stripper = null;
                // The document is closed even when text extraction throws.
                if (document != null)
                {
                    document.close();
                }
            }
        }
        // If it is text file
        else if (type.equals(TYPE_TEXT))
        {
            if (log.isDebugEnabled())
            {
                log.debug("Attachment type is Text");
            }
            FileReader fr = null;
            BufferedReader br = null;
            try
            {
                fr = new FileReader(aFile);
                br = new BufferedReader(fr);

                // Lines are joined with one space each, including after the last, so lines "a" and
                // "b" give "a b ". FileReader reads with the platform default charset.
                String text = br.readLine();

                StringBuffer sb = new StringBuffer();
                while (text != null)
                {
                    sb.append(text).append(" ");
                    text = br.readLine();
                }

                return sb.toString();
            }
            finally
            {
                if (fr != null)
                {
                    fr.close();
                }
                if (br != null)
                {
                    br.close();
                }
            }
        }
        
        return null;
    }

    
    /**
     * Checks that the PDF Reader jars are in the classpath and throws a KKAdminException if they 
     * are not.
     * @throws KKAdminException 
     */
    private void checkPDFReaderPresent() throws KKAdminException
    {
        if (isPDFReaderPresent())
        {
            return;
        }
        
        try
        {
            // Only success is cached in the static flag. After a failure the lookup runs again on
            // the next call.
            Class.forName("org.pdfbox.pdmodel.PDDocument");
            setPDFReaderPresent(true);
        }
        catch (Exception e)
        {
            String msg = "Could not create an instance of the PDDocument class : " + 
                          e.getMessage() + " : This is usually because the PDF jars are not present.";
            if (log.isInfoEnabled())
            {
                log.info(msg);
            }
            throw new KKAdminException(msg, e);
        }
    }

    /**
     * Gets the type of a file as the lower case text after the last '.' in its name.
     * 
     * @param file
     * @return The type of the file or null if it has none
     */
    protected String getFileType(String file)
    {
        // The dot must be neither the first nor the last character. ".txt" and "report." have no
        // type; "Manual.PDF" gives "pdf".
        int i = file.lastIndexOf('.');
        if (i > 0 && file.length() > i + 1)
            return file.toLowerCase().substring(i + 1);
        else
            return null;
    }

    /**
     * Obtains a URL to the Solr Search Engine
     * 
     * @return URL
     * @throws TorqueException
     * @throws DataSetException
     * @throws Exception
     */
    protected URL getSolrUrl() throws TorqueException, DataSetException, Exception
    {
        StaticData sd = staticDataHM.get(getStoreId());
 
        URL url = null;
        if (sd.getSolrUrl() != null && sd.getSolrUrl().length() > 0)
        {
            try
            {
                // The update handler path is appended to the configured base, so a value "X"
                // becomes "X/update".
                url = new URL(sd.getSolrUrl() + "/update");
            } catch (MalformedURLException e)
            {
                throw new KKAdminException("The URL: " + sd.getSolrUrl() + " isn't a valid URL");
            }
        } else
        {
            // A missing or empty SOLR_URL is reported as an exception, never as a null URL.
            throw new KKAdminException(
                    "Cannot connect to the Solr Search Server because the configuration "
                            + "variable SOLR_URL has not been configured");
        }

        return url;
    }

    /**
     * Refreshes the configuration after a change to the configuration in the database.
     * 
     * @throws Exception
     */
    @Override
    public void refreshConfigs() throws Exception
    {
        synchronized (mutex)
        {   
        	if (log.isInfoEnabled())
        		log.info("Refresh configs for AdminSolrMgr of storeId " + getStoreId());

        	StaticData sd = staticDataHM.get(getStoreId());
        	// The entry is created on first use. A configuration row that is absent leaves the
        	// current value: false for useSolr and true for deleteOnCommit on a new entry, or the
        	// earlier value on a refresh.
        	if (sd == null) 
        	{
        		sd = new StaticData();
        		staticDataHM.put(getStoreId(), sd);
        	}

        	// Get Configuration values
        	KKConfiguration conf = getAdminConfigMgr().getConfiguration("SOLR_URL");
        	if (conf != null)
        	{
        		sd.setSolrUrl(conf.getConfigurationValue());
        	}
        	conf = this.getAdminConfigMgr().getConfiguration("USE_SOLR_SEARCH");
        	if (conf != null)
        	{
        		try
        		{
        			// new Boolean(String) gives true only for "true" in any letter case. Any other
        			// text, including empty or null, gives false and does not throw.
        			sd.setUseSolr(new Boolean(conf.getConfigurationValue()));
        		} catch (Exception e)
        		{
        			log.error("Solr is disabled because the configuration value of " + conf.getConfigurationValue()
        					+ " isn't valid. It must be set to true or false.");
        		}
        	}
        	conf = this.getAdminConfigMgr().getConfiguration("SOLR_DELETE_ON_COMMIT");
        	if (conf != null)
        	{
        		try
        		{
        			sd.setDeleteOnCommit(new Boolean(conf.getConfigurationValue()));
        		} catch (Exception e)
        		{
        			log.error("Solr Delete on Commit is enabled by default since the configuration value of " + conf.getConfigurationValue()
        					+ " isn't valid. It must be set to true or false.");
        		}
        	}
        }
    }

    
    /**
     * @return Returns whether Solr is enabled for the specific storeId
     * @throws Exception
     */
    public boolean useSolr() throws Exception
    {
        // The constructor creates this store's entry, so it is present for any constructed
        // instance.
        StaticData sd = staticDataHM.get(getStoreId());
       
        if (sd.isUseSolr())
        {
            return true;
        }
        else
        {
            return false; 
        }
    }

    /**
     * Checks that Solr is enabled. If it isn't a KKAdminException is thrown
     * 
     * @throws Exception
     */
    protected void isEnabled() throws Exception
    {
        StaticData sd = staticDataHM.get(getStoreId());
    	
        // Called at the start of the add and remove entry points, so a disabled store fails before
        // any database or network work.
        if (!sd.isUseSolr())
        {
            throw new KKAdminException("The Solr search engine has "
                    + "not been enabled. You can enable it in the Configuration "
                    + "section of the Admin App");
        }

    }

    /**
     * Class holding configuration values
     */
    protected class StaticData {
    	/** False by default */
    	private boolean useSolr;
    	/**
    	 * Base URL of the Solr server, without the /update suffix that getSolrUrl adds.
    	 */
    	private String solrUrl;
    	/**
    	 * True until SOLR_DELETE_ON_COMMIT is read as something other than "true".
    	 */
    	private boolean deleteOnCommit = true;
    	
    	/**
    	 * @return the solrUrl
    	 */
    	public String getSolrUrl() {
    		return solrUrl;
    	}
    	/**
    	 * @param solrUrl the solrUrl to set
    	 */
    	public void setSolrUrl(String solrUrl) {
    		this.solrUrl = solrUrl;
    	}
    	/**
    	 * @return the useSolr
    	 */
    	public boolean isUseSolr() {
    		return useSolr;
    	}
    	/**
    	 * @param useSolr the useSolr to set
    	 */
    	public void setUseSolr(boolean useSolr) {
    		this.useSolr = useSolr;
    	}
    	/**
    	 * @return the deleteOnCommit - true by default
    	 */
    	public boolean isDeleteOnCommit() {
    		return deleteOnCommit;
    	}
    	/**
    	 * @param deleteOnCommit the deleteOnCommit to set
    	 */
    	public void setDeleteOnCommit(boolean deleteOnCommit) {
    		this.deleteOnCommit = deleteOnCommit;
    	}
    }

    protected static boolean isPDFReaderPresent()
    {
        return PDFReaderPresent;
    }

    protected static void setPDFReaderPresent(boolean pDFReaderPresent)
    {
        PDFReaderPresent = pDFReaderPresent;
    }

}
