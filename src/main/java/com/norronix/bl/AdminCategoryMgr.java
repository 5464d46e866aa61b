/*
 * Builds one category from the categories and categories_description tables. A first query reads
 * the parent id, a second reads the names in one language or in all of them, and, when children
 * are asked for, a third finds the child ids, each of which is built by the same method in turn.
 * In a multi-store engine that shares categories every query reads the rows of all stores;
 * otherwise the queries are scoped to this store, or to storeId when one is given.
 */
package com.norronix.bl;

import com.konakart.bl.KKCriteria;
import com.norronix.app.AdminCategory;
import com.norronix.app.AdminCategoryDescription;
import com.norronix.appif.KKAdminIf;
import com.norronix.blif.AdminCategoryMgrIf;
import com.workingdogs.village.Record;

import java.util.List;

import org.apache.torque.util.BasePeer;

/**
 * Reads the categories of the store
 */
public class AdminCategoryMgr extends AdminBaseMgr implements AdminCategoryMgrIf
{
    /**
     * @param kkEng
     * @throws Exception
     */
    public AdminCategoryMgr(KKAdminIf kkEng) throws Exception
    {
        super.init(kkEng);
    }

    public AdminCategory getCategory(int categoryId, boolean getChildren, int languageId)
            throws Exception
    {
        // A null storeId keeps the queries on the engine's own store, or on no store at all in
        // mode 0.
        return getCategory(categoryId, getChildren, languageId, null);
    }

    public AdminCategory getCategory(int categoryId, boolean getChildren, int languageId,
            String storeId) throws Exception
    {
        // When categories are shared the criteria carries no store id, and storeId is ignored;
        // otherwise a non-null storeId replaces this store's id.
        KKCriteria crit = getNewCriteria(isMultiStoreShareCategories(), storeId);
        crit.addSelectColumn("categories.parent_id");
        crit.add("categories.categories_id", categoryId);
        // An unknown id gives null, not an exception; if several rows match, only the first is
        // used.
        Record catRec = getFirstRecord(crit);
        if (catRec == null)
        {
            return null;
        }
        AdminCategory cat = new AdminCategory();
        cat.setId(categoryId);
        // Record values are 1-based, and parent_id is the only selected column.
        cat.setParentId(catRec.getValue(1).asInt());

        // A languageId of -1 reads the descriptions of every language and takes the name from the
        // default language; for example, rows for languages 1 and 2 with default language 1 give
        // two descriptions and the name of language 1.
        int nameLangId = (languageId == -1) ? getAdminLanguageMgr().getDefaultLanguageId()
                : languageId;
        crit = getNewCriteria(isMultiStoreShareCategories(), storeId);
        crit.addSelectColumn("categories_description.language_id");
        crit.addSelectColumn("categories_description.categories_name");
        crit.add("categories_description.categories_id", categoryId);
        if (languageId != -1)
        {
            crit.add("categories_description.language_id", languageId);
        }
        List<?> rows = BasePeer.doSelect(crit);
        AdminCategoryDescription[] descs = new AdminCategoryDescription[rows.size()];
        for (int i = 0; i < descs.length; i++)
        {
            Record rec = (Record) rows.get(i);
            descs[i] = new AdminCategoryDescription();
            descs[i].setLanguageId(rec.getValue(1).asInt());
            descs[i].setName(rec.getValue(2).asString());
            // If no row has nameLangId, the category's name stays unset.
            if (descs[i].getLanguageId() == nameLangId)
            {
                cat.setName(descs[i].getName());
            }
        }
        cat.setDescriptions(descs);

        // Each child is built with getChildren true, so the whole subtree below categoryId is
        // read, with one set of queries per category; the recursion stops only at categories that
        // have no children.
        if (getChildren)
        {
            crit = getNewCriteria(isMultiStoreShareCategories(), storeId);
            crit.addSelectColumn("categories.categories_id");
            crit.add("categories.parent_id", categoryId);
            rows = BasePeer.doSelect(crit);
            AdminCategory[] children = new AdminCategory[rows.size()];
            for (int i = 0; i < children.length; i++)
            {
                // Each child keeps the caller's languageId and storeId.
                children[i] = getCategory(((Record) rows.get(i)).getValue(1).asInt(), true,
                        languageId, storeId);
            }
            cat.setChildren(children);
        }
        return cat;
    }
}
