/*
 * Base class for the tests. Before each test it clears both managers' static data, truncates every
 * table the tests use and restarts their identity sequences, then seeds one store, so generated
 * ids start at 1 and match the ids the tests hard-code. SQL runs through a single JDBC connection
 * that is opened on first use and kept in a static field. engine builds an admin engine by class
 * name from an AdminEngineConfig.
 */
package com.norronix.bl;

import com.norronix.app.AdminEngineConfig;
import com.norronix.appif.KKAdminIf;
import com.norronix.ws.KKAdminEngineMgr;

import java.io.File;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;

import org.junit.Before;

/**
 * Resets the store database (bin/start-db) before each test: store1 with two languages, and the
 * configuration pointing at the Google stand-in and Solr that bin/test starts. Products 1 to 5:
 * 1 and 2 publishable, 3 invisible, 4 inactive, 5 out of stock.
 */
public abstract class TestSupport
{
    /**
     * Relative to the working directory. The seeded log directory setting holds its absolute path,
     * so the managers write their logs here.
     */
    protected static final File LOG_DIR = new File("target/test-logs");

    /**
     * Opened on the first sqlWith call and then reused by every test class in the JVM; this class
     * never closes it.
     */
    private static Connection db;

    @Before
    public void resetDatabase() throws Exception
    {
        LOG_DIR.mkdirs();
        // Both managers keep data in static maps across instances. Clearing them keeps settings
        // and load failures from one test out of the next.
        AdminPublishProductMgr.staticDataHM.clear();
        AdminSolrMgr.staticDataHM.clear();
        // RESTART IDENTITY makes the products 1 to 5 and the categories 1 (Hardware) and 2
        // (Printers, child of 1), which together give product 1 the type Hardware > Printers. The
        // admin password is stored as its hex SHA-256 digest.
        sql("TRUNCATE administrators, configuration, languages, currencies, countries, messages,"
                + " manufacturers, categories, categories_description, products,"
                + " products_description, products_to_categories, kk_product_prices,"
                + " kk_catalog_quantity, kk_bookable_prod, kk_custom_attr, product_feed_item"
                + " RESTART IDENTITY",
            "INSERT INTO administrators (store_id, user_name, password) VALUES"
                + " ('store1', 'admin', encode(sha256('secret'), 'hex'))",
            "INSERT INTO languages (store_id, code, locale, default_language) VALUES"
                + " ('store1', 'en', 'en_GB', 1), ('store1', 'de', 'de_DE', 0)",
            "INSERT INTO currencies (store_id, code, default_currency) VALUES ('store1', 'EUR', 0),"
                + " ('store1', 'USD', 1)",
            "INSERT INTO countries (store_id, countries_iso_code_2) VALUES ('store1', 'US')",
            "INSERT INTO messages (store_id, msg_key, msg_locale, msg_value) VALUES"
                + " ('store1', 'label.by', 'en_GB', 'by'), ('store1', 'label.in', 'en_GB', 'in'),"
                + " ('store1', 'label.by', 'de_DE', 'von'), ('store1', 'label.in', 'de_DE', 'in')",
            "INSERT INTO manufacturers (store_id, manufacturers_name) VALUES ('store1', 'Acme')",
            "INSERT INTO categories (store_id, parent_id) VALUES ('store1', 0), ('store1', 1)",
            "INSERT INTO categories_description VALUES (1, 1, 'store1', 'Hardware'),"
                + " (2, 1, 'store1', 'Printers'), (2, 2, 'store1', 'Drucker')",
            "INSERT INTO products (store_id, products_quantity, products_model, products_image,"
                + " products_price, products_special_price, manufacturers_id, products_sku,"
                + " products_expiry_date, products_rating, custom1, custom1_int) VALUES"
                + " ('store1', 5, 'LP-1', 'lp1.png', 10.50, 8, 1, 'SKU1', '2030-01-01', 4.5,"
                + " 'c1', 7)",
            "INSERT INTO products (store_id, products_quantity, products_price) VALUES"
                + " ('store1', 3, 20)",
            "INSERT INTO products (store_id, products_quantity, products_invisible) VALUES"
                + " ('store1', 5, 1)",
            "INSERT INTO products (store_id, products_quantity, products_status) VALUES"
                + " ('store1', 5, 0)",
            "INSERT INTO products (store_id, products_quantity) VALUES ('store1', 0)",
            "INSERT INTO products_description VALUES"
                + " (1, 1, 'store1', 'Laser Printer', 'A fast printer', NULL),"
                + " (1, 2, 'store1', 'Laserdrucker', 'Ein schneller Drucker', NULL),"
                + " (2, 1, 'store1', 'Cable', 'USB cable', NULL),"
                + " (3, 1, 'store1', 'Hidden', 'x', NULL), (4, 1, 'store1', 'Inactive', 'x', NULL),"
                + " (5, 1, 'store1', 'Empty', 'x', NULL)",
            "INSERT INTO products_to_categories VALUES (1, 2, 'store1')",
            "INSERT INTO kk_custom_attr VALUES (1, 'store1', 'colour', 'red', 2),"
                + " (1, 'store1', 'colour2', 'blue', 2), (1, 'store1', 'size', 'A4', 0)",
            "INSERT INTO kk_bookable_prod VALUES (1, 'store1', '2031-01-01', '2031-01-02')");
        // The absolute log directory is bound as a parameter, so the path needs no quoting inside
        // the SQL. The Google and Solr rows are what the managers read when they are built or
        // refreshed.
        sqlWith("INSERT INTO configuration (store_id, configuration_key, configuration_value)"
                + " VALUES ('store1', 'KONAKART_LOG_FILE_DIRECTORY', ?),"
                + " ('store1', 'STORE_COUNTRY', '1'),"
                + " ('store1', 'KK_BASE_URL', 'http://shop.example.com/'),"
                + " ('store1', 'IMG_BASE_URL', 'http://shop.example.com/images/'),"
                + " ('store1', 'GOOGLE_DATA_ENABLED', 'true'),"
                + " ('store1', 'GOOGLE_DATA_ACCOUNT_ID', '12345'),"
                + " ('store1', 'GOOGLE_DATA_USERNAME', 'shop@example.com'),"
                + " ('store1', 'GOOGLE_DATA_PASSWORD', 'gpass'),"
                + " ('store1', 'USE_SOLR_SEARCH', 'true'),"
                + " ('store1', 'SOLR_URL', 'http://127.0.0.1:8983/solr/products'),"
                + " ('store1', 'SOLR_DELETE_ON_COMMIT', 'false')", LOG_DIR.getAbsolutePath());
    }

    /**
     * Runs SQL statements on the store database
     */
    protected static void sql(String... statements) throws Exception
    {
        // Statements run one after another on the shared connection; with JDBC's default
        // autocommit, each takes effect before the next.
        for (String s : statements)
        {
            sqlWith(s);
        }
    }

    /**
     * Runs one SQL statement on the store database, with the values bound to its parameters
     */
    protected static void sqlWith(String statement, Object... values) throws Exception
    {
        // Opens the connection on the first call, whichever test class makes it.
        if (db == null)
        {
            db = DriverManager.getConnection("jdbc:postgresql://127.0.0.1:15432/norronix",
                    "norronix", "norronix");
        }
        try (PreparedStatement st = db.prepareStatement(statement))
        {
            for (int i = 0; i < values.length; i++)
            {
                // JDBC parameter indexes start at 1.
                st.setObject(i + 1, values[i]);
            }
            st.execute();
        }
    }

    /**
     * Creates the engine as PublishProducts does
     */
    protected static KKAdminIf engine(String storeId, int mode, boolean productsShared,
            boolean categoriesShared) throws Exception
    {
        AdminEngineConfig conf = new AdminEngineConfig();
        conf.setStoreId(storeId);
        conf.setMode(mode);
        conf.setPropertiesFileName("norronix.properties");
        // productsShared also sets the customers-shared flag.
        conf.setCustomersShared(productsShared);
        conf.setProductsShared(productsShared);
        conf.setCategoriesShared(categoriesShared);
        // The engine class is loaded by its fully qualified name.
        return new KKAdminEngineMgr().getKKAdminByName("com.norronix.bl.KKAdmin", conf);
    }

    protected static KKAdminIf engine() throws Exception
    {
        // The single-store default: store1, mode 0, nothing shared.
        return engine("store1", 0, false, false);
    }
}
