package com.norronix.blif;

import com.norronix.app.AdminCategory;

/**
 * Reads the categories of the store
 */
public interface AdminCategoryMgrIf
{
    /**
     * @param categoryId
     * @param getChildren
     *            true to read the child categories too
     * @param languageId
     *            the language of the name and descriptions, -1 for all descriptions with the
     *            name in the default language
     * @return Returns the category, or null if there is none
     * @throws Exception
     */
    public AdminCategory getCategory(int categoryId, boolean getChildren, int languageId)
            throws Exception;

    /**
     * As {@link #getCategory(int, boolean, int)}, for the categories of another store
     * 
     * @param categoryId
     * @param getChildren
     * @param languageId
     * @param storeId
     *            the store to read the category of, or null for the store of this manager
     * @return Returns the category, or null if there is none
     * @throws Exception
     */
    public AdminCategory getCategory(int categoryId, boolean getChildren, int languageId,
            String storeId) throws Exception;
}
