package com.norronix.blif;

/**
 * Adds the products of the store to the Solr search engine and removes them from it
 */
public interface AdminSolrMgrIf
{
    public void addAllProductsToSearchEngine(boolean async) throws Exception;

    public void addProductToSearchEngine(int productId) throws Exception;

    public void addProductToSearchEngine(int productId, String storeIdOverride) throws Exception;

    public void removeAllProductsFromSearchEngine(boolean async) throws Exception;

    public void removeProductFromSearchEngine(int productId) throws Exception;

    public void removeProductFromSearchEngine(int productId, String storeIdOverride)
            throws Exception;

    /**
     * @return Returns true if Solr is enabled for the store
     */
    public boolean useSolr() throws Exception;

    /**
     * Reads the configuration of the store again
     */
    public void refreshConfigs() throws Exception;
}
