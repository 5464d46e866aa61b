package com.norronix.bl;

import com.konakart.bl.KKCriteria;
import com.norronix.appif.KKAdminIf;
import com.workingdogs.village.Record;

/**
 * Reads the localised messages of the store
 */
public class AdminMessageMgr extends AdminBaseMgr
{
    /**
     * @param kkEng
     * @throws Exception
     */
    public AdminMessageMgr(KKAdminIf kkEng) throws Exception
    {
        super.init(kkEng);
    }

    /**
     * @param key
     * @param locale
     *            e.g. en_GB
     * @return Returns the message with the key in the locale, or null if there is none
     * @throws Exception
     */
    public String getMsg(String key, String locale) throws Exception
    {
        KKCriteria crit = getNewCriteria();
        crit.addSelectColumn("messages.msg_value");
        crit.add("messages.msg_key", key);
        crit.add("messages.msg_locale", locale);
        Record rec = getFirstRecord(crit);
        return rec == null ? null : rec.getValue(1).asString();
    }
}
