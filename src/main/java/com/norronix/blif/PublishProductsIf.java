package com.norronix.blif;

import com.norronix.app.AdminProduct;
import com.norronix.app.AdminPublishConfig;
import com.norronix.app.KKAdminException;
import com.norronix.bl.google.model.Product;

/**
 * Publishes products to a product feed
 */
public interface PublishProductsIf
{
    /**
     * Publishes every product that should be published and writes a line for each to the log
     * file
     */
    public void publishAllProducts(String logFile) throws Exception;

    /**
     * @return Returns the key of the published product
     */
    public String publishProduct(AdminProduct prod) throws Exception;

    /**
     * @return Returns a summary of at most config.getMaxProducts() published products
     */
    public String readProducts(AdminPublishConfig config) throws Exception;

    /**
     * @return Returns a summary of the published product with the key
     */
    public String readProduct(AdminPublishConfig config, String key) throws Exception;

    public void removeAllProducts() throws Exception;

    public void removeProduct(int prodId) throws Exception;

    public void updatePublishedProduct(AdminProduct prod, String feedItemKey)
            throws KKAdminException;

    public void deleteGoogleFeedItem(String feedItemKey) throws KKAdminException;

    public Product getGoogleProduct(AdminProduct kkProd) throws KKAdminException;

    public Product getGoogleProductByKey(String key) throws KKAdminException;

    public Product queryProductByKey(String key) throws KKAdminException;

    /**
     * @return Returns the key of the inserted product
     */
    public String insertProduct(AdminProduct prod) throws KKAdminException;

    /**
     * @return Returns the key of the inserted product
     */
    public String insertProductWithRetry(AdminProduct prod, int maxAttempts)
            throws KKAdminException;
}
