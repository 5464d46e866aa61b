package com.konakart.om;

/**
 * Columns of the kk_catalog_quantity table, the quantity of a product in each catalog
 */
public class BaseKkCatalogQuantityPeer
{
    public static final String TABLE_NAME = "kk_catalog_quantity";
    public static final String PRODUCTS_ID = "kk_catalog_quantity.products_id";
    public static final String PRODUCTS_OPTIONS = "kk_catalog_quantity.products_options";
    public static final String CATALOG_ID = "kk_catalog_quantity.catalog_id";
    public static final String PRODUCTS_QUANTITY = "kk_catalog_quantity.products_quantity";
}
