/*
 * Creates managers by reflection, each through a public constructor that takes the engine passed
 * in here. Every call builds a new instance, because nothing is cached. A failure is either
 * rethrown, wrapped in KKAdminException, or logged and turned into null, as the caller's flag
 * asks.
 */
package com.norronix.bl;

import com.norronix.app.KKAdminException;
import com.norronix.appif.KKAdminIf;
import com.norronix.blif.AdminCategoryMgrIf;
import com.norronix.blif.AdminProductMgrIf;
import com.norronix.blif.AdminPublishProductMgrIf;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Creates the managers of an engine. Each getter takes throwException: when it is false, a
 * manager that cannot be created gives null instead of an exception.
 */
public class AdminMgrFactory
{
    protected static Log log = LogFactory.getLog(AdminMgrFactory.class);

    private KKAdminIf eng;

    /**
     * @param eng
     */
    public AdminMgrFactory(KKAdminIf eng)
    {
        this.eng = eng;
    }

    public AdminProductMgrIf getAdminProdMgr(boolean throwException) throws KKAdminException
    {
        return create(AdminProductMgr.class, throwException);
    }

    public AdminCategoryMgrIf getAdminCatMgr(boolean throwException) throws KKAdminException
    {
        return create(AdminCategoryMgr.class, throwException);
    }

    public AdminPublishProductMgrIf getAdminPublishProdMgr(boolean throwException)
            throws KKAdminException
    {
        return create(AdminPublishProductMgr.class, throwException);
    }

    private <T> T create(Class<T> cls, boolean throwException) throws KKAdminException
    {
        try
        {
            // Needs a public constructor with exactly one KKAdminIf parameter; a missing
            // constructor, or any exception thrown inside it, ends up in the catch below.
            return cls.getConstructor(KKAdminIf.class).newInstance(eng);
        } catch (Exception e)
        {
            if (throwException)
            {
                throw new KKAdminException("Could not create " + cls.getName(), e);
            }
            // Only the exception's text is logged, not its stack trace, and the caller gets null
            // and must check for it.
            log.warn("Could not create " + cls.getName() + " : " + e);
            return null;
        }
    }
}
