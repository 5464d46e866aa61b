package com.norronix.blif;

import com.norronix.app.AdminProduct;
import com.norronix.app.AdminProductFeedItem;
import com.norronix.app.AdminPublishConfig;
import com.norronix.app.KKAdminException;
import com.workingdogs.village.DataSetException;

import org.apache.torque.TorqueException;

/**
 * Publishes the products of the store to a product feed and keeps a record of each product
 * published
 */
public interface AdminPublishProductMgrIf
{
    public void publishAllProducts(AdminPublishConfig config) throws Exception;

    /**
     * @return Returns a summary of the products read
     */
    public String readProducts(AdminPublishConfig config) throws Exception;

    public void publishProduct(AdminProduct prod, AdminPublishConfig config) throws Exception;

    public void removeAllProducts(AdminPublishConfig config) throws Exception;

    public void removeProduct(int productId, AdminPublishConfig config) throws Exception;

    /**
     * @return Returns true if the product should be published
     */
    public boolean shouldWePublishProduct(AdminProduct prod, int options);

    /**
     * Inserts the feed item, or updates its feed key when the product, language and feed type
     * have one already
     */
    public void insertProductFeedItem(AdminProductFeedItem feedItem)
            throws KKAdminException, TorqueException, DataSetException;

    public void deleteProductFeedItem(AdminProductFeedItem feedItem) throws TorqueException;

    public void deleteAllProductFeedItems(int feedType) throws TorqueException;

    /**
     * -1 in any argument matches every value
     * 
     * @return Returns the feed items found
     */
    public AdminProductFeedItem[] getProductFeedItems(int productId, int languageId,
            int feedType) throws TorqueException, DataSetException;

    public void validateProductFeedItem(AdminProductFeedItem pfi) throws KKAdminException;

    /**
     * Reads the configuration of the store again
     */
    public void refreshConfigs() throws Exception;
}
