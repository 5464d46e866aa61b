package com.norronix.blif;

import com.norronix.app.AdminDataDescriptor;
import com.norronix.app.AdminProduct;
import com.norronix.app.AdminProductSearch;
import com.norronix.app.AdminProducts;

/**
 * Reads the products of the store
 */
public interface AdminProductMgrIf
{
    /**
     * @param dataDesc
     *            the page, the order and whether invisible and inactive products are included
     * @param prodSearch
     * @param languageId
     *            the language of the names, -1 for the default language
     * @return Returns the products found
     * @throws Exception
     */
    public AdminProducts searchForProducts(AdminDataDescriptor dataDesc,
            AdminProductSearch prodSearch, int languageId) throws Exception;

    /**
     * @param productId
     * @return Returns the product with its descriptions and categories, or null if there is none
     * @throws Exception
     */
    public AdminProduct getProduct(int productId) throws Exception;

    /**
     * @param productId
     * @param getDescriptions
     *            true to read the descriptions in every language
     * @param storeId
     *            the store to read the product of, or null for the store of this manager
     * @param getCategories
     *            true to read the categories of the product
     * @return Returns the product, or null if there is none
     * @throws Exception
     */
    public AdminProduct getProduct(int productId, boolean getDescriptions, String storeId,
            boolean getCategories) throws Exception;
}
