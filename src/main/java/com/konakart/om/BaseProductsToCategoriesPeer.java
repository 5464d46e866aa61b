/*
 * Column names of the products_to_categories table, linking a product id to a category id as
 * "table.column".
 */
package com.konakart.om;

/**
 * Columns of the products_to_categories table
 */
public class BaseProductsToCategoriesPeer
{
    public static final String TABLE_NAME = "products_to_categories";
    public static final String PRODUCTS_ID = "products_to_categories.products_id";
    public static final String CATEGORIES_ID = "products_to_categories.categories_id";
}
