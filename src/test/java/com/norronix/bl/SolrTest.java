/*
 * Exercises indexing store products in a Solr core through AdminSolrMgr, and checks the results by
 * querying Solr's select endpoint over HTTP. Before each test the database is reset by
 * TestSupport, price and quantity rows are added for product 1, and the index is emptied
 * synchronously, so counts start from zero. select returns Solr's raw JSON answer and count
 * extracts numFound from it. Field checks are substring matches on that JSON, so they depend on
 * how Solr formats values.
 */
package com.norronix.bl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.konakart.app.KKException;
import com.konakart.util.SolrUtils;
import com.norronix.app.AdminProduct;
import com.norronix.app.KKAdminException;

import java.io.File;
import java.io.StringReader;
import java.io.StringWriter;
import java.net.URL;
import java.nio.file.Files;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Before;
import org.junit.Test;
import org.pdfbox.pdmodel.PDDocument;
import org.pdfbox.pdmodel.PDPage;
import org.pdfbox.pdmodel.edit.PDPageContentStream;
import org.pdfbox.pdmodel.font.PDType1Font;

/**
 * Indexing in the Solr that bin/test starts, through AdminSolrMgr
 */
public class SolrTest extends TestSupport
{
    /**
     * The same core as the SOLR_URL row that TestSupport seeds, so the tests read what the manager
     * wrote.
     */
    private static final String SOLR = "http://127.0.0.1:8983/solr/products";

    private AdminSolrMgr mgr;

    @Before
    public void emptySolr() throws Exception
    {
        // Product 1 gets price and quantity rows in catalogs cat1 and cat2; the field test later
        // finds extPrice and extQuantity fields for cat1 only.
        sql("INSERT INTO kk_product_prices VALUES (1, 0, 0, 'cat1', 'store1', 9, NULL, 7, 6),"
                + " (1, 0, 1, 'cat2', 'store1', 1, 1, 1, 1)",
            "INSERT INTO kk_catalog_quantity VALUES (1, '-', 'cat1', 'store1', 12),"
                + " (1, 'red', 'cat2', 'store1', 99)");
        mgr = new AdminSolrMgr(engine());
        // false makes the removal synchronous, so the index is already empty when the test begins.
        mgr.removeAllProductsFromSearchEngine(false);
    }

    /** The stored documents that match the query, as Solr's JSON answer */
    private static String select(String q) throws Exception
    {
        // q is appended without URL encoding, so queries here stay to characters such as *, : and
        // _. rows=100 is far above the five documents the tests index.
        return new String(new URL(SOLR + "/select?wt=json&rows=100&q=" + q).openStream()
                .readAllBytes(), "UTF-8");
    }

    private static int count(String q) throws Exception
    {
        // numFound is the total number of matches, whatever rows limits.
        Matcher m = Pattern.compile("\"numFound\":(\\d+)").matcher(select(q));
        assertTrue(m.find());
        return Integer.parseInt(m.group(1));
    }

    @Test
    public void addAllSynchronouslyAndAsynchronously() throws Exception
    {
        // The synchronous add indexes all five seeded products, including the invisible, inactive
        // and zero-quantity ones.
        mgr.addAllProductsToSearchEngine(false);
        assertEquals(5, count("*:*"));
        mgr.removeAllProductsFromSearchEngine(false);
        assertEquals(0, count("*:*"));
        // true adds in the background, so the loop polls every 100 ms, for at most about 10
        // seconds, until five documents appear.
        mgr.addAllProductsToSearchEngine(true);
        for (int i = 0; i < 100 && count("*:*") < 5; i++)
        {
            Thread.sleep(100);
        }
        assertEquals(5, count("*:*"));
        mgr.removeAllProductsFromSearchEngine(true);
        for (int i = 0; i < 100 && count("*:*") > 0; i++)
        {
            Thread.sleep(100);
        }
        assertEquals(0, count("*:*"));
    }

    @Test
    public void addOneWithItsFieldsThenRemoveIt() throws Exception
    {
        // Every product's file path points at this text file. Its content is appended to the
        // English description, which gives desc_en as "A fast printer Fast printing " with the
        // newline turned into a space.
        File txt = new File(LOG_DIR, "manual.txt");
        Files.write(txt.toPath(), "Fast\nprinting".getBytes());
        sqlWith("UPDATE products SET products_file_path = ?", txt.getAbsolutePath());
        mgr.addProductToSearchEngine(1);
        mgr.addProductToSearchEngine(2);
        String doc = select("id:1");
        // price0 is 8.0 because the seeded product has price 10.50 and special price 8, and the
        // special price is indexed; product 2, with plain price 20, gets 20.0. Missing prices are
        // indexed as -1.0, and customInt_2 as the string "null".
        for (String field : new String[] { "\"name_en\":\"Laser Printer\"",
                "\"name_de\":\"Laserdrucker\"", "\"desc_en\":\"A fast printer Fast printing \"",
                "\"Printers by Acme{,2,1}\"", "\"Drucker von Acme{,2,1}\"",
                "\"Acme in Printers{,2,1}\"", "\"Acme{,,1}\"", "\"Laser Printer{1,,}\"",
                "\"LP-1{1,,}\"", "\"price0\":8.0", "\"price1\":-1.0", "\"manu\":\"Acme\"",
                "\"cat_id\":\"2\"", "\"facet_2\":\"red\"", "\"extPrice_cat1_0\":9.0",
                "\"extPrice_cat1_1\":-1.0", "\"extQuantity_cat1\":12", "\"rating\":4.5",
                "\"start_date\":1924992000000", "\"date_expiry\":1893456000000",
                "\"customInt_1\":\"7\"", "\"customInt_2\":\"null\"", "\"invisible\":false",
                "\"status\":true", "\"unique_id\":\"1\"" })
        {
            assertTrue(field + " in " + doc, doc.contains(field));
        }
        // A single-store engine writes no store_id, and cat2's price and quantity rows are left
        // out.
        assertFalse(doc.contains("extPrice_cat2") || doc.contains("extQuantity_cat2")
                || doc.contains("store_id"));
        assertTrue(select("id:2").contains("\"price0\":20.0"));
        // Product 2 has no manufacturer, so its document has no manu field at all.
        assertFalse(select("id:2").contains("manu"));

        mgr.removeProductFromSearchEngine(1);
        assertEquals(0, count("id:1"));
        assertEquals(1, count("id:2"));
        // A product that isn't there is not indexed
        mgr.addProductToSearchEngine(99);
        // Product 99 doesn't exist: no error is raised and only product 2 remains.
        assertEquals(1, count("*:*"));
    }

    @Test
    public void attachments() throws Exception
    {
        // The upper-case extension is reported as pdf by getFileType below.
        File pdf = new File(LOG_DIR, "Manual.PDF");
        PDDocument doc = new PDDocument();
        PDPage page = new PDPage();
        doc.addPage(page);
        PDPageContentStream content = new PDPageContentStream(doc, page);
        content.beginText();
        content.setFont(PDType1Font.HELVETICA, 12);
        content.moveTextPositionByAmount(100, 700);
        content.drawString("Toner inside");
        content.endText();
        content.close();
        doc.save(pdf.getAbsolutePath());
        doc.close();

        AdminProduct p = new AdminProduct();
        p.setIndexAttachment(true);
        p.setFilePath(pdf.getAbsolutePath());
        assertEquals("Toner inside", mgr.getAttachmentText(p).trim());
        p.setIndexAttachment(false);
        assertNull(mgr.getAttachmentText(p));
        p.setIndexAttachment(true);
        p.setFilePath("notes.doc");
        // A .doc path yields null even with the flag set.
        assertNull(mgr.getAttachmentText(p));
        assertEquals("pdf", mgr.getFileType("Manual.PDF"));
        // A name that is only an extension, or one that ends with a dot, has no type.
        assertNull(mgr.getFileType(".txt"));
        assertNull(mgr.getFileType("report."));
    }

    @Test
    public void multiStoreDocumentsAndOtherStoreCategories() throws Exception
    {
        // Gives store2 configuration, a language, and a category 3 named Office that holds product
        // 1.
        sql("INSERT INTO configuration (store_id, configuration_key, configuration_value)"
                + " SELECT 'store2', configuration_key, configuration_value FROM configuration",
            "INSERT INTO languages (store_id, code, locale, default_language) VALUES"
                + " ('store2', 'en', 'en_GB', 1)",
            "INSERT INTO categories (store_id, parent_id) VALUES ('store2', 0)",
            "INSERT INTO categories_description VALUES (3, 3, 'store2', 'Office')",
            "INSERT INTO products_to_categories VALUES (1, 3, 'store2')");
        // Multi-store mode with products shared but categories not. Product 1 is indexed once per
        // store, with unique_id as id_store and each store's own category.
        AdminSolrMgr mgr1 = new AdminSolrMgr(engine("store1", 1, true, false));
        mgr1.addProductToSearchEngine(1);
        mgr1.addProductToSearchEngine(1, "store2");
        String doc = select("unique_id:1_store2");
        assertTrue(doc, doc.contains("\"store_id\":\"store2\"") && doc.contains("\"cat_id\":\"3\""));
        // Term fields are named after the store and the language code.
        assertTrue(doc.contains("\"term_store2_en\""));
        assertTrue(select("unique_id:1_store1").contains("\"cat_id\":\"2\""));

        // A store2 engine removes only store2's documents.
        new AdminSolrMgr(engine("store2", 1, true, false)).removeAllProductsFromSearchEngine(false);
        assertEquals(0, count("store_id:store2"));
        assertEquals(1, count("store_id:store1"));
        // The two-argument remove deletes only the store1 document, which leaves the index empty.
        mgr1.removeProductFromSearchEngine(1, "store1");
        assertEquals(0, count("*:*"));
    }

    @Test
    public void settingsAndErrors() throws Exception
    {
        assertTrue(mgr.useSolr());
        StringWriter reply = new StringWriter();
        // postData sends the XML straight to Solr. The reply to an unknown field is an error,
        // which processReply turns into a KKException carrying Solr's text.
        SolrUtils.postData(new StringReader("<add><doc><field name=\"unique_id\">x</field>"
                + "<field name=\"bogus\">1</field></doc></add>"),
                reply, new URL(SOLR + "/update"));
        try
        {
            SolrUtils.processReply(reply);
            fail();
        } catch (KKException e)
        {
            assertTrue(e.getMessage(), e.getMessage().contains("unknown field 'bogus'"));
        }

        sql("UPDATE configuration SET configuration_value = 'not a url'"
                + " WHERE configuration_key = 'SOLR_URL'");
        // The refresh itself accepts the invalid URL; it is reported when a product is indexed.
        mgr.refreshConfigs();
        expect("The URL: not a url isn't a valid URL");
        // The value maybe is not taken as enabled.
        sql("UPDATE configuration SET configuration_value = 'maybe'"
                + " WHERE configuration_key = 'USE_SOLR_SEARCH'");
        mgr.refreshConfigs();
        assertFalse(mgr.useSolr());
        expect("The Solr search engine has not been enabled. You can enable it in the"
                + " Configuration section of the Admin App");

        sql("UPDATE configuration SET configuration_value = 'true'"
                + " WHERE configuration_key = 'USE_SOLR_SEARCH'",
            "DELETE FROM configuration WHERE configuration_key = 'SOLR_URL'");
        // The shared static data is cleared and a new manager is built, and with the SOLR_URL row
        // gone indexing fails with a message that names the key.
        AdminSolrMgr.staticDataHM.clear();
        mgr = new AdminSolrMgr(engine());
        expect("Cannot connect to the Solr Search Server because the configuration variable"
                + " SOLR_URL has not been configured");
    }

    /**
     * Indexes product 1 and requires a KKAdminException with exactly the given message.
     */
    private void expect(String message) throws Exception
    {
        try
        {
            mgr.addProductToSearchEngine(1);
            fail();
        } catch (KKAdminException e)
        {
            assertEquals(message, e.getMessage());
        }
    }
}
