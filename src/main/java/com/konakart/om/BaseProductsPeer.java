/*
 * Column names of the products table as "products.column" strings. KKMapBuilder registers each of
 * them with Torque, along with its Java type, and a KKCriteria holding a store id turns any of
 * them into a products.store_id filter.
 */
package com.konakart.om;

/**
 * Columns of the products table
 */
public class BaseProductsPeer
{
    public static final String TABLE_NAME = "products";
    /**
     * The primary key in KKMapBuilder's map; unlike the id of product_feed_item, it has no
     * key-generation method set there.
     */
    public static final String PRODUCTS_ID = "products.products_id";
    /**
     * KKCriteria builds this name from the table prefix plus ".store_id", so the two must stay
     * identical.
     */
    public static final String STORE_ID = "products.store_id";
    public static final String PRODUCTS_QUANTITY = "products.products_quantity";
    public static final String PRODUCTS_MODEL = "products.products_model";
    public static final String PRODUCTS_IMAGE = "products.products_image";
    public static final String PRODUCTS_PRICE = "products.products_price";
    public static final String PRODUCTS_SPECIAL_PRICE = "products.products_special_price";
    public static final String PRODUCTS_PRICE_1 = "products.products_price_1";
    public static final String PRODUCTS_PRICE_2 = "products.products_price_2";
    public static final String PRODUCTS_PRICE_3 = "products.products_price_3";
    public static final String PRODUCTS_DATE_ADDED = "products.products_date_added";
    public static final String PRODUCTS_DATE_AVAILABLE = "products.products_date_available";
    public static final String PRODUCTS_EXPIRY_DATE = "products.products_expiry_date";
    public static final String PRODUCTS_ORDERED = "products.products_ordered";
    public static final String PRODUCTS_STATUS = "products.products_status";
    public static final String PRODUCTS_INVISIBLE = "products.products_invisible";
    public static final String MANUFACTURERS_ID = "products.manufacturers_id";
    public static final String PRODUCTS_SKU = "products.products_sku";
    public static final String PRODUCTS_RATING = "products.products_rating";
    public static final String PRODUCTS_FILE_PATH = "products.products_file_path";
    public static final String PRODUCTS_INDEX_ATTACHMENT = "products.products_index_attachment";
    public static final String CUSTOM1_INT = "products.custom1_int";
    public static final String CUSTOM2_INT = "products.custom2_int";
    public static final String CUSTOM1_DEC = "products.custom1_dec";
    public static final String CUSTOM2_DEC = "products.custom2_dec";

    /** products.custom1 to products.custom10 */
    public static String custom(int i)
    {
        // There is no range check: custom(11) yields "products.custom11", while KKMapBuilder
        // registers only custom1 to custom10.
        return "products.custom" + i;
    }
}
