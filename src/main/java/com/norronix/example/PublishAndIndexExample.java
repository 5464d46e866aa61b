package com.norronix.example;

import com.norronix.app.AdminEngineConfig;
import com.norronix.app.AdminProduct;
import com.norronix.app.AdminProductFeedItem;
import com.norronix.app.AdminPublishConfig;
import com.norronix.appif.KKAdminIf;
import com.norronix.bl.AdminProductMgr;
import com.norronix.bl.AdminPublishProductMgr;
import com.norronix.bl.AdminSolrMgr;
import com.norronix.ws.KKAdminEngineMgr;

/**
 * Example of the library calls that the admin application makes: indexes the products of store1
 * in Solr and publishes one product to Google Shopping.
 * <p>
 * Usage: PublishAndIndexExample USER PASSWORD PRODUCT_ID
 */
public class PublishAndIndexExample
{
    public static void main(String[] args) throws Exception
    {
        // Create the engine as PublishProducts does, and log in
        AdminEngineConfig engConf = new AdminEngineConfig();
        engConf.setStoreId("store1");
        engConf.setPropertiesFileName("norronix.properties");
        KKAdminIf eng = new KKAdminEngineMgr().getKKAdminByName("com.norronix.bl.KKAdmin", engConf);
        eng.login(args[0], args[1]);
        System.out.println("Logged in as " + args[0]);

        new AdminSolrMgr(eng).addAllProductsToSearchEngine(false);
        System.out.println("Indexed the products of store1 in Solr");

        AdminProduct prod = new AdminProductMgr(eng).getProduct(Integer.parseInt(args[2]));
        AdminPublishConfig config = new AdminPublishConfig();
        config.setStoreId("store1");
        config.setFeedType(1);
        AdminPublishProductMgr pubMgr = new AdminPublishProductMgr(eng);
        pubMgr.publishProduct(prod, config);
        for (AdminProductFeedItem item : pubMgr.getProductFeedItems(prod.getId(), -1, 1))
        {
            System.out.println("Published product " + prod.getId() + " (" + prod.getName()
                    + ") to Google Shopping with key '" + item.getFeedKey() + "'");
        }
    }
}
