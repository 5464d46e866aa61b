/*
 * Tests the managers that read the store database, using engine() and sql() from the base class:
 * product search paging, visibility filters and order, how getProduct fills a product and its
 * categories, lookups of configuration, languages, currency, countries, messages, manufacturers
 * and categories, and which store's rows an engine sees. Every expected value comes from the
 * fixture data, so changing that data means changing these assertions.
 */
package com.norronix.bl;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.norronix.app.AdminCategory;
import com.norronix.app.AdminDataDescriptor;
import com.norronix.app.AdminProduct;
import com.norronix.app.AdminProductSearch;
import com.norronix.appif.KKAdminIf;
import com.norronix.blif.AdminProductMgrIf;

import java.math.BigDecimal;

import org.junit.Test;

/**
 * The managers that read the store database
 */
public class DataLayerTest extends TestSupport
{
    /**
     * Searches with an empty AdminProductSearch and language -1, the default language. Returns the
     * product ids in result order, so assertArrayEquals checks the order as well as which products
     * come back.
     */
    private static int[] ids(AdminProductMgrIf mgr, AdminDataDescriptor dd) throws Exception
    {
        AdminProduct[] prods = mgr.searchForProducts(dd, new AdminProductSearch(), -1)
                .getProductArray();
        int[] ids = new int[prods.length];
        for (int i = 0; i < ids.length; i++)
        {
            ids[i] = prods[i].getId();
        }
        return ids;
    }

    @Test
    public void searchForProductsPagesOrdersAndFilters() throws Exception
    {
        AdminProductMgrIf mgr = new AdminProductMgr(engine());
        sql("UPDATE products SET products_ordered = 1 WHERE products_id = 1");
        AdminDataDescriptor dd = new AdminDataDescriptor();
        assertArrayEquals(new int[] { 1, 2, 3, 4, 5 }, ids(mgr, dd));
        dd.setLimit(2);
        // Offset 2 skips products 1 and 2, and limit 2 keeps the next two, giving 3 and 4.
        dd.setOffset(2);
        assertArrayEquals(new int[] { 3, 4 }, ids(mgr, dd));
        dd.setOffset(0);
        dd.setLimit(10);
        // Hiding invisible products drops product 3. Hiding inactive products as well then drops
        // 4, leaving 1, 2 and 5.
        dd.setShowInvisible(false);
        assertArrayEquals(new int[] { 1, 2, 4, 5 }, ids(mgr, dd));
        dd.setShowInactive(false);
        assertArrayEquals(new int[] { 1, 2, 5 }, ids(mgr, dd));
        // Only three products match, so offset 3 is past the end and yields an empty array rather
        // than null.
        dd.setOffset(3);
        assertArrayEquals(new int[0], ids(mgr, dd));
    }

    @Test
    public void getProductFillsTheProduct() throws Exception
    {
        AdminProductMgrIf mgr = new AdminProductMgr(engine());
        AdminProduct p = mgr.getProduct(1);
        assertEquals("Laser Printer", p.getName());
        assertEquals(2, p.getDescriptions().length);
        assertEquals(2, p.getCategoryId());
        AdminCategory cat = p.getCategories()[0];
        assertEquals("Printers", cat.getName());
        assertEquals(1, cat.getParentId());
        assertEquals(2, cat.getDescriptions().length);
        assertEquals("Acme", p.getManufacturerName());
        assertEquals(new BigDecimal("10.5000"), p.getPriceExTax());
        assertEquals(new BigDecimal("8.0000"), p.getSpecialPriceExTax());
        assertEquals(5, p.calculateProductQuantity());
        assertEquals("SKU1", p.getSku());
        assertEquals(Integer.valueOf(7), p.getCustom1Int());
        assertNull(p.getCustom2Int());
        assertEquals(3, p.getCustomAttrArray().length);
        assertEquals(2, p.getCustomAttrArray()[0].getFacetNumber());
        assertEquals(1924992000000L, p.getBookableProd().getStartDate().getTime());

        AdminProduct plain = mgr.getProduct(2);
        // A product without a category reports -1 as its category id and an empty categories
        // array.
        assertEquals(-1, plain.getCategoryId());
        assertEquals(0, plain.getCategories().length);
        assertNull(plain.getManufacturerName());
        assertNull(plain.getBookableProd());
        assertNull(plain.getSpecialPriceExTax());
        // An unknown id gives null rather than an exception. With getDescriptions false, the
        // descriptions stay null instead of becoming an empty array.
        assertNull(mgr.getProduct(99));
        assertNull(mgr.getProduct(1, false, null, false).getDescriptions());
    }

    @Test
    public void lookups() throws Exception
    {
        KKAdminIf eng = engine();
        AdminConfigMgr conf = new AdminConfigMgr(eng);
        assertEquals("12345", conf.getConfiguration("GOOGLE_DATA_ACCOUNT_ID").getConfigurationValue());
        assertNull(conf.getConfiguration("NO_SUCH_KEY"));
        AdminLanguageMgr lang = new AdminLanguageMgr(eng);
        assertEquals(2, lang.getAllLanguages().length);
        assertEquals("en", lang.getDefaultLanguage().getCode());
        assertEquals(1, lang.getDefaultLanguageId());
        assertEquals("USD", new AdminCurrencyMgr(eng).getDefaultCurrency().getCode());
        assertEquals("US", new AdminTaxMgr(eng).getCountryById(1).getIsoCode2());
        assertNull(new AdminTaxMgr(eng).getCountryById(-1));
        assertEquals("von", new AdminMessageMgr(eng).getMsg("label.by", "de_DE"));
        assertNull(new AdminManufacturerMgr(eng).getManufacturer(0));
        // Language -1 gives the name in the default language, and getChildren true fills the child
        // categories.
        AdminCategory hw = new AdminCategoryMgr(eng).getCategory(1, true, -1);
        assertEquals("Hardware", hw.getName());
        assertEquals("Printers", hw.getChildren()[0].getName());
        // Reading category 2 in language 2 gives the German name and only that language's
        // description.
        AdminCategory de = new AdminCategoryMgr(eng).getCategory(2, false, 2);
        assertEquals("Drucker", de.getName());
        assertEquals(1, de.getDescriptions().length);
    }

    @Test
    public void multiStoreCriteriaReadTheirStore() throws Exception
    {
        // The inserted row belongs to store2 and gets id 6, as the store2 search below expects.
        sql("INSERT INTO products (store_id, products_quantity) VALUES ('store2', 1)");
        AdminDataDescriptor dd = new AdminDataDescriptor();
        assertArrayEquals(new int[] { 1, 2, 3, 4, 5 },
                ids(new AdminProductMgr(engine("store1", 1, false, false)), dd));
        assertArrayEquals(new int[] { 6 },
                ids(new AdminProductMgr(engine("store2", 1, false, false)), dd));
        // With the third engine argument true, the store2 engine sees the rows of both stores, and
        // so does the default engine.
        assertArrayEquals(new int[] { 1, 2, 3, 4, 5, 6 },
                ids(new AdminProductMgr(engine("store2", 1, true, false)), dd));
        assertArrayEquals(new int[] { 1, 2, 3, 4, 5, 6 }, ids(new AdminProductMgr(engine()), dd));
        // With the fourth argument also true, the SOLR_URL configuration is not found for the
        // store2 engine.
        assertNull(new AdminConfigMgr(engine("store2", 1, true, true)).getConfiguration("SOLR_URL"));
    }
}
