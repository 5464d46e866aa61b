package com.konakart.om;

/**
 * Columns of the product_feed_item table, one row for each product published to a feed
 */
public class BaseProductFeedItemPeer
{
    public static final String TABLE_NAME = "product_feed_item";
    public static final String ID = "product_feed_item.id";
    public static final String STORE_ID = "product_feed_item.store_id";
    public static final String PRODUCT_ID = "product_feed_item.product_id";
    public static final String LANGUAGE_ID = "product_feed_item.language_id";
    public static final String FEED_TYPE = "product_feed_item.feed_type";
    public static final String FEED_KEY = "product_feed_item.feed_key";
    public static final String LAST_UPDATED = "product_feed_item.last_updated";
}
