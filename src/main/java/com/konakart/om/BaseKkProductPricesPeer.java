/*
 * Column names of the kk_product_prices table, each written as "table.column", so a KKCriteria
 * with a store id set derives the filter column kk_product_prices.store_id from any of them.
 */
package com.konakart.om;

/**
 * Columns of the kk_product_prices table, the prices of a product in each catalog
 */
public class BaseKkProductPricesPeer
{
    public static final String TABLE_NAME = "kk_product_prices";
    public static final String PRODUCTS_ID = "kk_product_prices.products_id";
    public static final String PRODUCTS_ATTRIBUTES_ID = "kk_product_prices.products_attributes_id";
    public static final String TIER_PRICE_ID = "kk_product_prices.tier_price_id";
    public static final String CATALOG_ID = "kk_product_prices.catalog_id";
    /**
     * There are four price columns numbered 0 to 3, whereas in products the first price column,
     * products_price, has no number.
     */
    public static final String PRODUCTS_PRICE_0 = "kk_product_prices.products_price_0";
    public static final String PRODUCTS_PRICE_1 = "kk_product_prices.products_price_1";
    public static final String PRODUCTS_PRICE_2 = "kk_product_prices.products_price_2";
    public static final String PRODUCTS_PRICE_3 = "kk_product_prices.products_price_3";
}
