/*
 * Exercises publishing to Google Shopping through AdminPublishProductMgr and its
 * PublishProductsGoogle publisher. It also exercises the product_feed_item rows that link a
 * product and language to the key Google returned for them. Before each test the publisher is
 * emptied and the shared config is set to store1 with feed type 1. inGoogle and feedItems turn
 * Google's contents and the feed table into short strings for comparison. Tests that change
 * configuration rows call refreshConfigs before they rely on the new values.
 */
package com.norronix.bl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.google.api.client.http.HttpRequest;
import com.google.api.client.http.HttpResponseException;
import com.google.api.client.xml.atom.AtomContent;
import com.norronix.app.AdminEngineConfig;
import com.norronix.app.AdminProduct;
import com.norronix.app.AdminProductFeedItem;
import com.norronix.app.AdminPublishConfig;
import com.norronix.app.KKAdminException;
import com.norronix.bl.google.model.Price;
import com.norronix.bl.google.model.Product;
import com.norronix.bl.google.utils.ClientLibraryUtils;
import com.norronix.ws.KKAdminEngineMgr;

import java.io.File;
import java.math.BigDecimal;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;

/**
 * Publishing to the Google stand-in through AdminPublishProductMgr and PublishProductsGoogle
 */
public class PublishTest extends TestSupport
{
    private AdminPublishProductMgr mgr;

    /**
     * The publisher held by mgr; refreshConfigs replaces it with a new instance, as
     * settingsAndRules checks.
     */
    private PublishProductsGoogle pub;

    /**
     * Shared by a test's calls; publishAllProducts and readProducts write the resolved absolute
     * log path back into it.
     */
    private AdminPublishConfig config = new AdminPublishConfig();

    @Before
    public void emptyGoogle() throws Exception
    {
        mgr = new AdminPublishProductMgr(engine());
        pub = (PublishProductsGoogle) mgr.getGooglePublisher();
        pub.removeAllProducts();
        config.setStoreId("store1");
        config.setFeedType(1);
    }

    /**
     * Each Google product as externalId:title, in the order getAllProducts returns them; -1 means
     * no cap.
     */
    private List<String> inGoogle() throws Exception
    {
        List<String> keys = new ArrayList<String>();
        for (Product p : pub.getAllProducts(-1))
        {
            keys.add(p.externalId + ":" + p.title);
        }
        return keys;
    }

    /**
     * Each feed item as productId/languageId/feedKey, separated by spaces. Passing -1 for all
     * three filters selects every row, and an empty table gives "".
     */
    private String feedItems() throws Exception
    {
        String st = "";
        for (AdminProductFeedItem item : mgr.getProductFeedItems(-1, -1, -1))
        {
            st += item.getProductId() + "/" + item.getLanguageId() + "/" + item.getFeedKey() + " ";
        }
        return st.trim();
    }

    /**
     * Loads a fresh product each call, so a preceding sql update is seen.
     */
    private AdminProduct product(int id) throws Exception
    {
        return new AdminProductMgr(engine()).getProduct(id);
    }

    @Test
    public void publishOneInsertsThenUpdates() throws Exception
    {
        // The first publish inserts the product: Google gives it key 1, recorded as feed item
        // 1/1/1 for product 1 in language 1.
        mgr.publishProduct(product(1), config);
        assertEquals("[1:Laser Printer]", inGoogle().toString());
        assertEquals("1/1/1", feedItems());
        Product g = pub.getGoogleProduct(product(1));
        assertEquals("Hardware > Printers", g.productType);
        assertEquals("Acme", g.brand);
        assertEquals("SKU1", g.mpn);
        assertEquals(Integer.valueOf(5), g.quantity);

        // After renaming in the database, a second publish updates the same Google entry: there is
        // still one product and one feed item, not a second of either.
        sql("UPDATE products_description SET products_name = 'Printer' WHERE products_id = 1"
                + " AND language_id = 1");
        mgr.publishProduct(product(1), config);
        assertEquals("[1:Printer]", inGoogle().toString());
        assertEquals("1/1/1", feedItems());

        // A feed item whose product is gone from Google is published again
        pub.deleteGoogleFeedItem("1");
        // The feed item still exists while Google lacks key 1. Publishing recreates the entry and
        // leaves a single feed item, again with key 1.
        mgr.publishProduct(product(1), config);
        assertEquals("[1:Printer]", inGoogle().toString());
        assertEquals("1/1/1", feedItems());
    }

    @Test
    public void publishAllPublishesThePublishableOnesAgainAndAgain() throws Exception
    {
        // With no log name, the default is the store id plus -PublishProducts.log in the
        // configured log directory, and the absolute path is written back into config.
        config.setLogFileName(null);
        mgr.publishAllProducts(config);
        // A second run republishes without duplicating anything: there are still two Google
        // products and two feed items.
        mgr.publishAllProducts(config);
        assertEquals("[1:Laser Printer, 2:Cable]", inGoogle().toString());
        assertEquals("1/1/1 2/1/2", feedItems());
        assertEquals(new File(LOG_DIR, "store1-PublishProducts.log").getAbsolutePath(),
                config.getLogFileName());
        assertTrue(new File(config.getLogFileName()).exists());

        // A run that fails after opening its log file still closes it
        sql("ALTER TABLE products RENAME TO products_gone");
        try
        {
            mgr.publishAllProducts(config);
            fail();
        } catch (Exception e)
        {
        } finally
        {
            sql("ALTER TABLE products_gone RENAME TO products");
        }
        // Only the header is left: each run rewrites the log instead of appending, since the two
        // earlier runs' lines are gone.
        assertEquals(Arrays.asList("Publishing Products To Google Shopping"),
                Files.readAllLines(new File(config.getLogFileName()).toPath()));
    }

    @Test
    public void removeOneAndRemoveAll() throws Exception
    {
        mgr.publishProduct(product(1), config);
        mgr.publishProduct(product(2), config);
        // Removing product 1 deletes both its Google entry and its feed item, and leaves product
        // 2's.
        mgr.removeProduct(1, config);
        assertEquals("[2:Cable]", inGoogle().toString());
        assertEquals("2/1/2", feedItems());
        // Removing a product that is already removed raises nothing.
        mgr.removeProduct(1, config);

        mgr.publishProduct(product(1), config);
        // removeAllProducts empties both Google and the whole feed table.
        mgr.removeAllProducts(config);
        assertEquals("[]", inGoogle().toString());
        assertEquals("", feedItems());
    }

    @Test
    public void readsAndChangesPublishedProducts() throws Exception
    {
        // Returns the key Google assigned. The second argument bounds the attempts, as the failing
        // call below shows.
        assertEquals("1", pub.insertProductWithRetry(product(1), 2));
        // Same line format as the -r run writes to its log.
        assertEquals("Google Product: Id:      1  Title = Laser Printer",
                pub.readProduct(config, "1"));
        assertEquals("Laser Printer", pub.getGoogleProductByKey("1").title);
        assertEquals("Laser Printer", pub.queryProductByKey("1").title);
        assertEquals("Laser Printer", pub.getGoogleProduct(product(1)).title);
        // A product that Google doesn't have (a 404) reads as null
        assertNull(pub.readProduct(config, "99"));
        assertNull(pub.getGoogleProductByKey("99"));

        AdminProduct p = product(1);
        p.setName("Renamed");
        // Updating by key 1 changes the title of the existing entry.
        pub.updatePublishedProduct(p, "1");
        assertEquals("Renamed", pub.getGoogleProductByKey("1").title);
        pub.deleteGoogleFeedItem("1");
        assertEquals("[]", inGoogle().toString());
        // A null key raises nothing.
        pub.deleteGoogleFeedItem(null);
        try
        {
            // With a count of 0 there is a single attempt; it fails here, so the message reports 1
            // attempt.
            pub.insertProductWithRetry(p, 0);
            fail();
        } catch (KKAdminException e)
        {
            assertEquals("Problem inserting Product after 1 attempts", e.getMessage());
        }
    }

    @Test
    public void googleErrors() throws Exception
    {
        // A 400 fails an insert with its status and the product title
        Product bad = new Product();
        bad.title = "No id";
        bad.price = new Price("USD", BigDecimal.ONE);
        try
        {
            // The message is the HTTP status text followed by the entry's title in quotes.
            pub.insertProduct(bad);
            fail();
        } catch (KKAdminException e)
        {
            assertEquals("Bad Request processing 'No id'", e.getMessage());
        }
        // A 400 is only logged for a delete
        HttpRequest request = pub.getTransport().buildPostRequest();
        request.setUrl(pub.getCustomerFeedURL());
        AtomContent content = new AtomContent();
        content.namespaceDictionary = ClientLibraryUtils.createNamespaceDictionary();
        content.entry = bad;
        request.content = content;
        try
        {
            request.execute();
            fail();
        } catch (HttpResponseException e)
        {
            pub.processException(e, null, false, true);
        }
        // A delete of a product that Google doesn't have fails
        try
        {
            // Unlike readProduct and getGoogleProductByKey, which return null for key 99, a delete
            // fails, and Google's error text is in the message.
            pub.deleteProduct("99");
            fail();
        } catch (KKAdminException e)
        {
            assertTrue(e.getMessage(), e.getMessage().contains("Item not found"));
        }
        // A wrong Google password fails the publishing run
        sql("UPDATE configuration SET configuration_value = 'wrong'"
                + " WHERE configuration_key = 'GOOGLE_DATA_PASSWORD'");
        // Makes the manager reload the changed configuration row before publishing.
        mgr.refreshConfigs();
        try
        {
            mgr.publishAllProducts(config);
            fail();
        } catch (KKAdminException e)
        {
            assertTrue(e.getMessage().startsWith("(IOException) Failed to Communicate with Google"));
        }
    }

    @Test
    public void getAllProductsFollowsPagesUpToItsCap() throws Exception
    {
        // Five copies of product 1 that differ only in id, so each gets its own Google entry.
        for (int id = 1; id <= 5; id++)
        {
            AdminProduct p = product(1);
            p.setId(id);
            pub.insertProduct(p);
        }
        assertEquals(5, pub.getAllProducts(-1).size());
        // A positive cap limits the count, 0 returns none and -1 returns all five.
        assertEquals(4, pub.getAllProducts(4).size());
        assertEquals(0, pub.getAllProducts(0).size());
        config.setMaxProducts(2);
        config.setLogFileName("/elsewhere/read.log");
        // readProducts honours maxProducts 2. Like publishing, it keeps only the file name of the
        // log path and places the file in LOG_DIR.
        assertTrue(mgr.readProducts(config).startsWith("2 Products Read\n\n"));
        assertEquals(new File(LOG_DIR, "read.log").getAbsolutePath(), config.getLogFileName());
    }

    @Test
    public void feedItemRecords() throws Exception
    {
        AdminProductFeedItem item = new AdminProductFeedItem();
        item.setProductId(1);
        item.setLanguageId(1);
        item.setFeedType(1);
        item.setFeedKey("a");
        // Inserting again with the same product, language and feed type replaces the key (a
        // becomes b) instead of adding a row. Changing the product id then adds a second row.
        mgr.insertProductFeedItem(item);
        item.setFeedKey("b");
        mgr.insertProductFeedItem(item);
        item.setProductId(2);
        mgr.insertProductFeedItem(item);
        assertEquals("1/1/b 2/1/b", feedItems());
        // Filters are product id, language id and feed type, with -1 meaning any. Product 2 in
        // type 1 gives one row, and language 2 gives none.
        assertEquals(1, mgr.getProductFeedItems(2, -1, 1).length);
        assertEquals(0, mgr.getProductFeedItems(-1, 2, -1).length);
        // item now holds product 2, so only that row is deleted.
        mgr.deleteProductFeedItem(item);
        assertEquals("1/1/b", feedItems());
        // Deleting by feed type 1 removes the remaining row.
        mgr.deleteAllProductFeedItems(1);
        assertEquals("", feedItems());

        String[] errors = { "Product feed item has no feed key specified",
                "Product feed item has an unrecognised feed type specified: (2)",
                "Product feed item has no product id specified",
                "Product feed item has no language id specified" };
        // Each row is product id, language id and feed type, paired with the message at the same
        // index. Row 0 is valid apart from its null key; a -1 product id and a 0 language id both
        // count as unspecified.
        int[][] bad = { { 1, 1, 1 }, { 1, 1, 2 }, { -1, 1, 1 }, { 1, 0, 1 } };
        for (int i = 0; i < bad.length; i++)
        {
            AdminProductFeedItem b = new AdminProductFeedItem();
            b.setProductId(bad[i][0]);
            b.setLanguageId(bad[i][1]);
            b.setFeedType(bad[i][2]);
            b.setFeedKey(i == 0 ? null : "k");
            try
            {
                mgr.insertProductFeedItem(b);
                fail();
            } catch (KKAdminException e)
            {
                assertEquals(errors[i], e.getMessage());
            }
        }
    }

    @Test
    public void feedItemsOfAMultiStoreEngineBelongToTheirStore() throws Exception
    {
        // Copies every store1 configuration row to store2 and gives store2 a default language, so
        // a store2 engine has settings to load.
        sql("INSERT INTO configuration (store_id, configuration_key, configuration_value)"
                + " SELECT 'store2', configuration_key, configuration_value FROM configuration",
            "INSERT INTO languages (store_id, code, locale, default_language) VALUES"
                + " ('store2', 'en', 'en_GB', 1)");
        // Both engines share products, so each store records a feed item for product 1 with key 1.
        // Deleting store2's item leaves store1's, and each manager lists only its own store's
        // items.
        AdminPublishProductMgr mgr1 = new AdminPublishProductMgr(engine("store1", 1, true, true));
        AdminPublishProductMgr mgr2 = new AdminPublishProductMgr(engine("store2", 1, true, true));
        AdminProductFeedItem item = new AdminProductFeedItem();
        item.setProductId(1);
        item.setLanguageId(1);
        item.setFeedType(1);
        item.setFeedKey("1");
        mgr1.insertProductFeedItem(item);
        mgr2.insertProductFeedItem(item);
        mgr2.deleteProductFeedItem(item);
        assertEquals(1, mgr1.getProductFeedItems(-1, -1, -1).length);
        assertEquals(0, mgr2.getProductFeedItems(-1, -1, -1).length);
    }

    @Test
    public void settingsAndRules() throws Exception
    {
        // Product 1 qualifies. Products 3, 4 and 5 are the invisible, inactive and zero-quantity
        // rows TestSupport seeds, and each is refused.
        assertTrue(mgr.useGoogleShopping());
        AdminProduct p = product(1);
        assertTrue(mgr.shouldWePublishProduct(p, 1));
        for (int id = 3; id <= 5; id++)
        {
            assertFalse(mgr.shouldWePublishProduct(product(id), 1));
        }
        // The default read log is an absolute path inside the configured log directory.
        assertEquals(new File(LOG_DIR, "ReadPublishProducts.log").getAbsolutePath(),
                mgr.getDefaultReadProdsFileName());
        try
        {
            // Feed type 2 is refused with the same text the command line prints before it exits
            // with 1.
            mgr.publishProduct(p, configWith("store1", 2));
            fail();
        } catch (KKAdminException e)
        {
            assertEquals("Unrecognised Feed Type: 2", e.getMessage());
        }
        try
        {
            // A store that this engine was not created for is refused by name.
            mgr.removeProduct(1, configWith("store9", 1));
            fail();
        } catch (KKAdminException e)
        {
            assertEquals("Store 'store9' is not supported by this engine", e.getMessage());
        }
        // A store whose publisher failed to load is refused, whichever store's manager is asked
        sql("INSERT INTO languages (store_id, code, locale, default_language) VALUES"
                + " ('store2', 'en', 'en_GB', 1)");
        AdminEngineConfig conf = new AdminEngineConfig();
        conf.setStoreId("store2");
        conf.setMode(1);
        conf.setPropertiesFileName("bad_engine.properties");
        // The new manager is discarded, yet store1's mgr refuses store2 afterwards. The failure is
        // therefore kept in state shared between managers, which TestSupport clears before each
        // test.
        new AdminPublishProductMgr(new KKAdminEngineMgr().getKKAdminByName(KKAdmin.class.getName(), conf));
        try
        {
            mgr.publishProduct(p, configWith("store2", 1));
            fail();
        } catch (KKAdminException e)
        {
            assertEquals("The Google Shopping Feed code is not present in this installation.",
                    e.getMessage());
        }

        // With Google disabled and the log directory row deleted, the refresh turns
        // useGoogleShopping off and makes the default log name a bare file name.
        sql("UPDATE configuration SET configuration_value = 'no'"
                + " WHERE configuration_key = 'GOOGLE_DATA_ENABLED'",
            "DELETE FROM configuration WHERE configuration_key = 'KONAKART_LOG_FILE_DIRECTORY'");
        mgr.refreshConfigs();
        assertFalse(mgr.useGoogleShopping());
        assertEquals("store1-PublishProducts.log", mgr.getDefaultLogFileName());
        // The refresh made a new publisher from the same settings
        assertTrue(mgr.getGooglePublisher() != pub);
    }

    /**
     * A new config with only store and feed type set, so the shared config field is left
     * untouched.
     */
    private static AdminPublishConfig configWith(String storeId, int feedType)
    {
        AdminPublishConfig c = new AdminPublishConfig();
        c.setStoreId(storeId);
        c.setFeedType(feedType);
        return c;
    }
}
