package com.norronix.bl;

import com.konakart.bl.KKCriteria;
import com.norronix.app.AdminEngineConfig;
import com.norronix.appif.KKAdminIf;
import com.norronix.blif.AdminCategoryMgrIf;
import com.norronix.blif.AdminProductMgrIf;
import com.workingdogs.village.Record;

import java.util.List;

import org.apache.torque.util.BasePeer;

/**
 * The base of the managers: it holds the engine, the store and the engine mode. Mode 0 is a
 * single store; in any other mode one database holds every store, and the rows of a store carry
 * its store_id.
 */
public class AdminBaseMgr
{
    private KKAdminIf adminEng;

    private AdminMgrFactory mgrFactory;

    /**
     * @param kkEng
     * @throws Exception
     */
    public void init(KKAdminIf kkEng) throws Exception
    {
        adminEng = kkEng;
        mgrFactory = new AdminMgrFactory(kkEng);
    }

    public KKAdminIf getAdminEng()
    {
        return adminEng;
    }

    public String getStoreId()
    {
        return adminEng.getEngConf().getStoreId();
    }

    public int getMode()
    {
        return adminEng.getEngConf().getMode();
    }

    /**
     * @return true if the stores of a multi-store engine share their products
     */
    public boolean isMultiStoreShareProducts()
    {
        AdminEngineConfig conf = adminEng.getEngConf();
        return conf.getMode() != 0 && conf.isProductsShared();
    }

    /**
     * @return true if the stores of a multi-store engine share their categories
     */
    public boolean isMultiStoreShareCategories()
    {
        AdminEngineConfig conf = adminEng.getEngConf();
        return conf.getMode() != 0 && conf.isCategoriesShared();
    }

    /**
     * @return true for an engine that serves several stores
     */
    public boolean isEnterprise()
    {
        return getMode() != 0;
    }

    /**
     * @return Returns a criteria for the rows of this store
     */
    public KKCriteria getNewCriteria()
    {
        return getNewCriteria(false);
    }

    /**
     * @param allStores
     *            true for a criteria that reads the rows of every store, as for shared data
     * @return Returns a criteria for the rows of this store, or of every store
     */
    public KKCriteria getNewCriteria(boolean allStores)
    {
        KKCriteria crit = new KKCriteria();
        if (getMode() != 0 && !allStores)
        {
            crit.setStoreId(getStoreId());
        }
        return crit;
    }

    /**
     * @param allStores
     *            true for a criteria that reads the rows of every store, as for shared data
     * @param storeId
     *            another store whose rows a store criteria reads instead, or null
     * @return Returns a criteria for the rows of this store, of storeId, or of every store
     */
    public KKCriteria getNewCriteria(boolean allStores, String storeId)
    {
        KKCriteria crit = getNewCriteria(allStores);
        if (storeId != null && crit.getStoreId() != null)
        {
            crit.setStoreId(storeId);
        }
        return crit;
    }

    /**
     * @param crit
     * @return Returns the first row that the criteria selects, or null if there is none
     * @throws Exception
     */
    protected Record getFirstRecord(KKCriteria crit) throws Exception
    {
        List<?> rows = BasePeer.doSelect(crit);
        return rows.isEmpty() ? null : (Record) rows.get(0);
    }

    public AdminProductMgrIf getAdminProdMgr() throws Exception
    {
        return mgrFactory.getAdminProdMgr(true);
    }

    public AdminCategoryMgrIf getAdminCatMgr() throws Exception
    {
        return mgrFactory.getAdminCatMgr(true);
    }

    public AdminConfigMgr getAdminConfigMgr() throws Exception
    {
        return new AdminConfigMgr(adminEng);
    }

    public AdminCurrencyMgr getAdminCurrMgr() throws Exception
    {
        return new AdminCurrencyMgr(adminEng);
    }

    public AdminLanguageMgr getAdminLanguageMgr() throws Exception
    {
        return new AdminLanguageMgr(adminEng);
    }

    public AdminTaxMgr getAdminTaxMgr() throws Exception
    {
        return new AdminTaxMgr(adminEng);
    }

    public AdminManufacturerMgr getAdminManuMgr() throws Exception
    {
        return new AdminManufacturerMgr(adminEng);
    }

    public AdminMessageMgr getAdminMessageMgr() throws Exception
    {
        return new AdminMessageMgr(adminEng);
    }
}
