package com.norronix.bl;

import com.konakart.bl.KKCriteria;
import com.norronix.app.AdminLanguage;
import com.norronix.app.KKAdminException;
import com.norronix.appif.KKAdminIf;
import com.workingdogs.village.Record;

import java.util.List;

import org.apache.torque.util.BasePeer;

/**
 * Reads the languages of the store. The default language is the one whose default_language is 1.
 */
public class AdminLanguageMgr extends AdminBaseMgr
{
    /**
     * @param kkEng
     * @throws Exception
     */
    public AdminLanguageMgr(KKAdminIf kkEng) throws Exception
    {
        super.init(kkEng);
    }

    /**
     * @return Returns every language of the store
     * @throws Exception
     */
    public AdminLanguage[] getAllLanguages() throws Exception
    {
        return getLanguages(getNewCriteria());
    }

    /**
     * @return Returns the default language
     * @throws Exception
     */
    public AdminLanguage getDefaultLanguage() throws Exception
    {
        KKCriteria crit = getNewCriteria();
        crit.add("languages.default_language", 1);
        AdminLanguage[] langs = getLanguages(crit);
        if (langs.length == 0)
        {
            throw new KKAdminException("The store " + getStoreId() + " has no default language");
        }
        return langs[0];
    }

    /**
     * @return Returns the id of the default language
     * @throws Exception
     */
    public int getDefaultLanguageId() throws Exception
    {
        return getDefaultLanguage().getId();
    }

    private AdminLanguage[] getLanguages(KKCriteria crit) throws Exception
    {
        crit.addSelectColumn("languages.languages_id");
        crit.addSelectColumn("languages.code");
        crit.addSelectColumn("languages.locale");
        List<?> rows = BasePeer.doSelect(crit);
        AdminLanguage[] langs = new AdminLanguage[rows.size()];
        for (int i = 0; i < langs.length; i++)
        {
            Record rec = (Record) rows.get(i);
            langs[i] = new AdminLanguage();
            langs[i].setId(rec.getValue(1).asInt());
            langs[i].setCode(rec.getValue(2).asString());
            langs[i].setLocale(rec.getValue(3).asString());
        }
        return langs;
    }
}
