package com.norronix.bl;

import com.konakart.bl.KKCriteria;
import com.norronix.app.AdminCountry;
import com.norronix.appif.KKAdminIf;
import com.workingdogs.village.Record;

/**
 * Reads the countries of the store
 */
public class AdminTaxMgr extends AdminBaseMgr
{
    /**
     * @param kkEng
     * @throws Exception
     */
    public AdminTaxMgr(KKAdminIf kkEng) throws Exception
    {
        super.init(kkEng);
    }

    /**
     * @param countryId
     * @return Returns the country with the id, or null if there is none
     * @throws Exception
     */
    public AdminCountry getCountryById(int countryId) throws Exception
    {
        KKCriteria crit = getNewCriteria();
        crit.addSelectColumn("countries.countries_iso_code_2");
        crit.add("countries.countries_id", countryId);
        Record rec = getFirstRecord(crit);
        if (rec == null)
        {
            return null;
        }
        AdminCountry country = new AdminCountry();
        country.setId(countryId);
        country.setIsoCode2(rec.getValue(1).asString());
        return country;
    }
}
