/*
 * Registers product_feed_item, with a database-made key, and products in Torque's default
 * DatabaseMap, so that SQL built from a Criteria keeps their columns. Until doBuild has run,
 * getDatabaseMap returns null and isBuilt returns false. Each column's Java type is given by the
 * class of a sample value.
 */
package com.konakart.om;

import java.math.BigDecimal;
import java.util.Date;

import org.apache.torque.Torque;
import org.apache.torque.adapter.IDMethod;
import org.apache.torque.map.DatabaseMap;
import org.apache.torque.map.MapBuilder;
import org.apache.torque.map.TableMap;

/**
 * Describes to Torque the tables that are ordered, inserted, updated or deleted through a
 * Criteria: every column that such a Criteria names must be here, or Torque drops it.
 */
public class KKMapBuilder implements MapBuilder
{
    /**
     * Stays null until doBuild has finished, which is all that isBuilt tests.
     */
    private DatabaseMap dbMap;

    public boolean isBuilt()
    {
        return dbMap != null;
    }

    public DatabaseMap getDatabaseMap()
    {
        return dbMap;
    }

    public void doBuild() throws Exception
    {
        DatabaseMap map = Torque.getDatabaseMap();

        map.addTable(BaseProductFeedItemPeer.TABLE_NAME);
        TableMap t = map.getTable(BaseProductFeedItemPeer.TABLE_NAME);
        // The id is made by the database (NATIVE); the method info names the sequence used where
        // the database draws ids from one.
        t.setPrimaryKeyMethod(IDMethod.NATIVE);
        t.setPrimaryKeyMethodInfo("product_feed_item_id_seq");
        // Only the class of the second argument matters: Integer, String, BigDecimal or Date tells
        // Torque the column's type.
        t.addPrimaryKey(BaseProductFeedItemPeer.ID, Integer.valueOf(0));
        t.addColumn(BaseProductFeedItemPeer.STORE_ID, "");
        t.addColumn(BaseProductFeedItemPeer.PRODUCT_ID, Integer.valueOf(0));
        t.addColumn(BaseProductFeedItemPeer.LANGUAGE_ID, Integer.valueOf(0));
        t.addColumn(BaseProductFeedItemPeer.FEED_TYPE, Integer.valueOf(0));
        t.addColumn(BaseProductFeedItemPeer.FEED_KEY, "");
        t.addColumn(BaseProductFeedItemPeer.LAST_UPDATED, new Date());

        map.addTable(BaseProductsPeer.TABLE_NAME);
        t = map.getTable(BaseProductsPeer.TABLE_NAME);
        t.addPrimaryKey(BaseProductsPeer.PRODUCTS_ID, Integer.valueOf(0));
        for (String col : new String[] { BaseProductsPeer.PRODUCTS_QUANTITY,
                BaseProductsPeer.PRODUCTS_ORDERED, BaseProductsPeer.PRODUCTS_STATUS,
                BaseProductsPeer.PRODUCTS_INVISIBLE, BaseProductsPeer.MANUFACTURERS_ID,
                BaseProductsPeer.PRODUCTS_INDEX_ATTACHMENT, BaseProductsPeer.CUSTOM1_INT,
                BaseProductsPeer.CUSTOM2_INT })
        {
            t.addColumn(col, Integer.valueOf(0));
        }
        for (String col : new String[] { BaseProductsPeer.STORE_ID,
                BaseProductsPeer.PRODUCTS_MODEL, BaseProductsPeer.PRODUCTS_IMAGE,
                BaseProductsPeer.PRODUCTS_SKU, BaseProductsPeer.PRODUCTS_FILE_PATH })
        {
            t.addColumn(col, "");
        }
        // The custom1 to custom10 text columns, named through BaseProductsPeer.custom; these loop
        // bounds fix which of them Torque knows.
        for (int i = 1; i <= 10; i++)
        {
            t.addColumn(BaseProductsPeer.custom(i), "");
        }
        // Prices, rating and the two custom decimals are typed BigDecimal, so they keep exact
        // decimal digits.
        for (String col : new String[] { BaseProductsPeer.PRODUCTS_PRICE,
                BaseProductsPeer.PRODUCTS_SPECIAL_PRICE, BaseProductsPeer.PRODUCTS_PRICE_1,
                BaseProductsPeer.PRODUCTS_PRICE_2, BaseProductsPeer.PRODUCTS_PRICE_3,
                BaseProductsPeer.PRODUCTS_RATING, BaseProductsPeer.CUSTOM1_DEC,
                BaseProductsPeer.CUSTOM2_DEC })
        {
            t.addColumn(col, new BigDecimal(0));
        }
        for (String col : new String[] { BaseProductsPeer.PRODUCTS_DATE_ADDED,
                BaseProductsPeer.PRODUCTS_DATE_AVAILABLE, BaseProductsPeer.PRODUCTS_EXPIRY_DATE })
        {
            t.addColumn(col, new Date());
        }
        // Assigned last, so if any earlier step throws, dbMap stays null and isBuilt stays false.
        dbMap = map;
    }
}
