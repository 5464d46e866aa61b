package com.norronix.bl;

import com.konakart.bl.KKCriteria;
import com.norronix.app.KKConfiguration;
import com.norronix.appif.KKAdminIf;
import com.workingdogs.village.Record;

/**
 * Reads the configuration values of the store
 */
public class AdminConfigMgr extends AdminBaseMgr
{
    /**
     * @param kkEng
     * @throws Exception
     */
    public AdminConfigMgr(KKAdminIf kkEng) throws Exception
    {
        super.init(kkEng);
    }

    /**
     * @param key
     * @return Returns the configuration value with the key, or null if there is none
     * @throws Exception
     */
    public KKConfiguration getConfiguration(String key) throws Exception
    {
        KKCriteria crit = getNewCriteria();
        crit.addSelectColumn("configuration.configuration_value");
        crit.add("configuration.configuration_key", key);
        Record rec = getFirstRecord(crit);
        if (rec == null)
        {
            return null;
        }
        KKConfiguration conf = new KKConfiguration();
        conf.setConfigurationKey(key);
        conf.setConfigurationValue(rec.getValue(1).asString());
        return conf;
    }
}
