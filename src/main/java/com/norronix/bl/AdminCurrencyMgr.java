package com.norronix.bl;

import com.konakart.bl.KKCriteria;
import com.norronix.app.AdminCurrency;
import com.norronix.appif.KKAdminIf;
import com.workingdogs.village.Record;

/**
 * Reads the currencies of the store
 */
public class AdminCurrencyMgr extends AdminBaseMgr
{
    /**
     * @param kkEng
     * @throws Exception
     */
    public AdminCurrencyMgr(KKAdminIf kkEng) throws Exception
    {
        super.init(kkEng);
    }

    /**
     * @return Returns the default currency, or null if none is set
     * @throws Exception
     */
    public AdminCurrency getDefaultCurrency() throws Exception
    {
        KKCriteria crit = getNewCriteria();
        crit.addSelectColumn("currencies.code");
        crit.add("currencies.default_currency", 1);
        Record rec = getFirstRecord(crit);
        if (rec == null)
        {
            return null;
        }
        AdminCurrency cur = new AdminCurrency();
        cur.setCode(rec.getValue(1).asString());
        return cur;
    }
}
