package com.norronix.bl;

import com.konakart.bl.KKCriteria;
import com.norronix.app.AdminManufacturer;
import com.norronix.appif.KKAdminIf;
import com.workingdogs.village.Record;

/**
 * Reads the manufacturers of the store
 */
public class AdminManufacturerMgr extends AdminBaseMgr
{
    /**
     * @param kkEng
     * @throws Exception
     */
    public AdminManufacturerMgr(KKAdminIf kkEng) throws Exception
    {
        super.init(kkEng);
    }

    /**
     * @param manufacturerId
     * @return Returns the manufacturer with the id, or null if there is none
     * @throws Exception
     */
    public AdminManufacturer getManufacturer(int manufacturerId) throws Exception
    {
        KKCriteria crit = getNewCriteria(isMultiStoreShareProducts());
        crit.addSelectColumn("manufacturers.manufacturers_name");
        crit.add("manufacturers.manufacturers_id", manufacturerId);
        Record rec = getFirstRecord(crit);
        if (rec == null)
        {
            return null;
        }
        AdminManufacturer manu = new AdminManufacturer();
        manu.setId(manufacturerId);
        manu.setName(rec.getValue(1).asString());
        return manu;
    }
}
