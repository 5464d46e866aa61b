/*
 * Reads products from the products table through a fixed column list, either one product by id or
 * a page of products. A single product also gets its manufacturer name, descriptions, categories,
 * bookable dates and custom attributes from further queries. getProductCriteria and readProduct
 * depend on the same order in COLUMNS: the criteria selects the columns in that order, and
 * readProduct reads record positions 1 to 34 by it. The manufacturer, language and category
 * managers come from AdminBaseMgr getters, each of which creates a new manager on every call.
 */
package com.norronix.bl;

import com.konakart.bl.KKCriteria;
import com.konakart.om.BaseProductsPeer;
import com.konakart.om.BaseProductsToCategoriesPeer;
import com.norronix.app.AdminBookableProduct;
import com.norronix.app.AdminCategory;
import com.norronix.app.AdminDataDescriptor;
import com.norronix.app.AdminManufacturer;
import com.norronix.app.AdminProdAttrDesc;
import com.norronix.app.AdminProduct;
import com.norronix.app.AdminProductDescription;
import com.norronix.app.AdminProductSearch;
import com.norronix.app.AdminProducts;
import com.norronix.appif.KKAdminIf;
import com.norronix.blif.AdminProductMgrIf;
import com.workingdogs.village.Record;

import java.util.List;

import org.apache.torque.util.BasePeer;
import org.apache.torque.util.Criteria;

/**
 * Reads the products of the store
 */
public class AdminProductMgr extends AdminBaseMgr implements AdminProductMgrIf
{
    /** The columns of the products table that a product is read from, in this order */
    private static final String[] COLUMNS = { BaseProductsPeer.PRODUCTS_ID,
            BaseProductsPeer.PRODUCTS_QUANTITY, BaseProductsPeer.PRODUCTS_MODEL,
            BaseProductsPeer.PRODUCTS_IMAGE, BaseProductsPeer.PRODUCTS_PRICE,
            BaseProductsPeer.PRODUCTS_SPECIAL_PRICE, BaseProductsPeer.PRODUCTS_PRICE_1,
            BaseProductsPeer.PRODUCTS_PRICE_2, BaseProductsPeer.PRODUCTS_PRICE_3,
            BaseProductsPeer.PRODUCTS_DATE_ADDED, BaseProductsPeer.PRODUCTS_DATE_AVAILABLE,
            BaseProductsPeer.PRODUCTS_EXPIRY_DATE, BaseProductsPeer.PRODUCTS_ORDERED,
            BaseProductsPeer.PRODUCTS_STATUS, BaseProductsPeer.PRODUCTS_INVISIBLE,
            BaseProductsPeer.MANUFACTURERS_ID, BaseProductsPeer.PRODUCTS_SKU,
            BaseProductsPeer.PRODUCTS_RATING, BaseProductsPeer.PRODUCTS_FILE_PATH,
            BaseProductsPeer.PRODUCTS_INDEX_ATTACHMENT, BaseProductsPeer.CUSTOM1_INT,
            BaseProductsPeer.CUSTOM2_INT, BaseProductsPeer.CUSTOM1_DEC,
            BaseProductsPeer.CUSTOM2_DEC, BaseProductsPeer.custom(1), BaseProductsPeer.custom(2),
            BaseProductsPeer.custom(3), BaseProductsPeer.custom(4), BaseProductsPeer.custom(5),
            BaseProductsPeer.custom(6), BaseProductsPeer.custom(7), BaseProductsPeer.custom(8),
            BaseProductsPeer.custom(9), BaseProductsPeer.custom(10) };

    /**
     * @param kkEng
     * @throws Exception
     */
    public AdminProductMgr(KKAdminIf kkEng) throws Exception
    {
        super.init(kkEng);
    }

    public AdminProducts searchForProducts(AdminDataDescriptor dataDesc,
            AdminProductSearch prodSearch, int languageId) throws Exception
    {
        // A null storeId keeps the search on this engine's store, or on every store when products
        // are shared.
        KKCriteria crit = getProductCriteria(null);
        // Only products_invisible equal to 1 is hidden; any other value passes the filter.
        if (!dataDesc.isShowInvisible())
        {
            crit.add(BaseProductsPeer.PRODUCTS_INVISIBLE, 1, Criteria.NOT_EQUAL);
        }
        // Only status 0 counts as inactive and is filtered out.
        if (!dataDesc.isShowInactive())
        {
            crit.add(BaseProductsPeer.PRODUCTS_STATUS, 0, Criteria.NOT_EQUAL);
        }
        // Pages keep one order whatever the descriptor asks: the product id
        crit.addAscendingOrderByColumn(BaseProductsPeer.PRODUCTS_ID);
        // A limit of 0 or less means no limit, but the offset is always applied; for example,
        // limit 20 with offset 40 returns rows 41 to 60 in product-id order.
        if (dataDesc.getLimit() > 0)
        {
            crit.setLimit(dataDesc.getLimit());
        }
        crit.setOffset(dataDesc.getOffset());
        // Only the product columns are read here, so the products in a search have no name,
        // descriptions, manufacturer name or categories.
        List<?> rows = BasePeer.doSelect(crit);
        AdminProduct[] prods = new AdminProduct[rows.size()];
        for (int i = 0; i < prods.length; i++)
        {
            prods[i] = readProduct((Record) rows.get(i));
        }
        // The result holds just the product array, with no total count of the matching rows.
        AdminProducts ret = new AdminProducts();
        ret.setProductArray(prods);
        return ret;
    }

    public AdminProduct getProduct(int productId) throws Exception
    {
        // The short form reads the descriptions and the categories for this engine's store.
        return getProduct(productId, true, null, true);
    }

    public AdminProduct getProduct(int productId, boolean getDescriptions, String storeId,
            boolean getCategories) throws Exception
    {
        KKCriteria crit = getProductCriteria(storeId);
        crit.add(BaseProductsPeer.PRODUCTS_ID, productId);
        // A missing id gives null before any of the other queries runs.
        Record prodRec = getFirstRecord(crit);
        if (prodRec == null)
        {
            return null;
        }
        AdminProduct prod = readProduct(prodRec);
        // The manufacturer is looked up even when no manufacturer is set, and no match just leaves
        // the name unset. The manufacturer query is scoped by product sharing and this engine's
        // store, not by storeId.
        AdminManufacturer manu = getAdminManuMgr().getManufacturer(prod.getManufacturerId());
        if (manu != null)
        {
            prod.setManufacturerName(manu.getName());
        }

        if (getDescriptions)
        {
            // If the store has no default language, the language manager throws KKAdminException
            // and no product is returned.
            int defLangId = getAdminLanguageMgr().getDefaultLanguageId();
            crit = getNewCriteria(isMultiStoreShareProducts(), storeId);
            crit.addSelectColumn("products_description.language_id");
            crit.addSelectColumn("products_description.products_name");
            crit.addSelectColumn("products_description.products_description");
            crit.addSelectColumn("products_description.products_url");
            crit.add("products_description.products_id", productId);
            List<?> rows = BasePeer.doSelect(crit);
            AdminProductDescription[] descs = new AdminProductDescription[rows.size()];
            for (int i = 0; i < descs.length; i++)
            {
                Record rec = (Record) rows.get(i);
                descs[i] = new AdminProductDescription();
                descs[i].setLanguageId(rec.getValue(1).asInt());
                descs[i].setName(rec.getValue(2).asString());
                descs[i].setDescription(rec.getValue(3).asString());
                descs[i].setUrl(rec.getValue(4).asString());
                // The product's own name and description come from the default language row, while
                // descriptions in every language are kept in the array.
                if (descs[i].getLanguageId() == defLangId)
                {
                    prod.setName(descs[i].getName());
                    prod.setDescription(descs[i].getDescription());
                }
            }
            prod.setDescriptions(descs);
        }

        // A category id of -1 means no category. It stays -1 when getCategories is false or when
        // the product has no category links.
        prod.setCategoryId(-1);
        if (getCategories)
        {
            // The link table is scoped by category sharing, not by product sharing.
            crit = getNewCriteria(isMultiStoreShareCategories(), storeId);
            crit.addSelectColumn(BaseProductsToCategoriesPeer.CATEGORIES_ID);
            crit.add(BaseProductsToCategoriesPeer.PRODUCTS_ID, productId);
            List<?> rows = BasePeer.doSelect(crit);
            AdminCategory[] cats = new AdminCategory[rows.size()];
            for (int i = 0; i < cats.length; i++)
            {
                // With language -1 each category gets every description and its name in the
                // default language, but no children. A new category manager is created for each
                // link.
                cats[i] = getAdminCatMgr().getCategory(((Record) rows.get(i)).getValue(1).asInt(),
                        false, -1, storeId);
            }
            prod.setCategories(cats);
            if (cats.length > 0)
            {
                // The first linked category, in the order the select returns the rows, becomes the
                // product's category id.
                prod.setCategoryId(cats[0].getId());
            }
        }

        crit = getNewCriteria(isMultiStoreShareProducts(), storeId);
        crit.addSelectColumn("kk_bookable_prod.start_date");
        crit.addSelectColumn("kk_bookable_prod.end_date");
        crit.add("kk_bookable_prod.products_id", productId);
        // Only the first bookable row is used; with no row the product has no bookable data.
        Record bookRec = getFirstRecord(crit);
        if (bookRec != null)
        {
            AdminBookableProduct book = new AdminBookableProduct();
            book.setStartDate(bookRec.getValue(1).asUtilDate());
            book.setEndDate(bookRec.getValue(2).asUtilDate());
            prod.setBookableProd(book);
        }

        // Custom attributes are always read, whatever the flags say, and a product with none gets
        // an empty array.
        crit = getNewCriteria(isMultiStoreShareProducts(), storeId);
        crit.addSelectColumn("kk_custom_attr.name");
        crit.addSelectColumn("kk_custom_attr.value");
        crit.addSelectColumn("kk_custom_attr.facet_number");
        crit.add("kk_custom_attr.products_id", productId);
        List<?> rows = BasePeer.doSelect(crit);
        AdminProdAttrDesc[] attrs = new AdminProdAttrDesc[rows.size()];
        for (int i = 0; i < attrs.length; i++)
        {
            Record rec = (Record) rows.get(i);
            attrs[i] = new AdminProdAttrDesc();
            attrs[i].setName(rec.getValue(1).asString());
            attrs[i].setValue(rec.getValue(2).asString());
            attrs[i].setFacetNumber(rec.getValue(3).asInt());
        }
        prod.setCustomAttrArray(attrs);
        return prod;
    }

    /**
     * @return a criteria that selects the product columns, for the products of the store or of
     *         storeId
     */
    private KKCriteria getProductCriteria(String storeId)
    {
        // Store scoping follows product sharing: with shared products storeId is ignored and every
        // store's rows are read.
        KKCriteria crit = getNewCriteria(isMultiStoreShareProducts(), storeId);
        for (String col : COLUMNS)
        {
            crit.addSelectColumn(col);
        }
        return crit;
    }

    /**
     * Reads a product from a row of the columns in COLUMNS
     */
    private AdminProduct readProduct(Record rec) throws Exception
    {
        // The positions follow COLUMNS, so adding, removing or moving a column there means
        // changing these indexes together with it.
        AdminProduct p = new AdminProduct();
        p.setId(rec.getValue(1).asInt());
        p.setQuantity(rec.getValue(2).asInt());
        p.setModel(rec.getValue(3).asString());
        p.setImage(rec.getValue(4).asString());
        p.setPriceExTax(rec.getValue(5).asBigDecimal());
        p.setSpecialPriceExTax(rec.getValue(6).asBigDecimal());
        p.setPrice1(rec.getValue(7).asBigDecimal());
        p.setPrice2(rec.getValue(8).asBigDecimal());
        p.setPrice3(rec.getValue(9).asBigDecimal());
        p.setDateAdded(rec.getValue(10).asUtilDate());
        p.setDateAvailable(rec.getValue(11).asUtilDate());
        p.setExpiryDate(rec.getValue(12).asUtilDate());
        p.setOrdered(rec.getValue(13).asInt());
        p.setStatus(rec.getValue(14).asInt());
        p.setInvisible(rec.getValue(15).asInt());
        p.setManufacturerId(rec.getValue(16).asInt());
        p.setSku(rec.getValue(17).asString());
        p.setRating(rec.getValue(18).asBigDecimal());
        p.setFilePath(rec.getValue(19).asString());
        // The attachment is indexed only when the value is exactly 1; any other value gives false.
        p.setIndexAttachment(rec.getValue(20).asInt() == 1);
        // The two custom integers are read as Integer objects rather than as int.
        p.setCustom1Int(rec.getValue(21).asIntegerObj());
        p.setCustom2Int(rec.getValue(22).asIntegerObj());
        p.setCustom1Dec(rec.getValue(23).asBigDecimal());
        p.setCustom2Dec(rec.getValue(24).asBigDecimal());
        p.setCustom1(rec.getValue(25).asString());
        p.setCustom2(rec.getValue(26).asString());
        p.setCustom3(rec.getValue(27).asString());
        p.setCustom4(rec.getValue(28).asString());
        p.setCustom5(rec.getValue(29).asString());
        p.setCustom6(rec.getValue(30).asString());
        p.setCustom7(rec.getValue(31).asString());
        p.setCustom8(rec.getValue(32).asString());
        p.setCustom9(rec.getValue(33).asString());
        p.setCustom10(rec.getValue(34).asString());
        return p;
    }
}
