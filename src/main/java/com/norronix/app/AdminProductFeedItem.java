package com.norronix.app;

import com.konakart.om.BaseProductFeedItemPeer;
import com.workingdogs.village.DataSetException;
import com.workingdogs.village.Record;

import java.util.Date;
import java.util.List;

import org.apache.torque.util.Criteria;

/**
 * A record of a product published to a feed
 */
public class AdminProductFeedItem
{
    private int productId;

    private int languageId;

    private int feedType;

    private String feedKey;

    private Date lastUpdated;

    public AdminProductFeedItem()
    {
    }

    /**
     * Reads a feed item from a record, finding each column at the place it has among the select
     * columns of the criteria that read the record.
     * 
     * @param record
     * @param crit
     * @throws DataSetException
     */
    public AdminProductFeedItem(Record record, Criteria crit) throws DataSetException
    {
        List<?> cols = crit.getSelectColumns();
        productId = record.getValue(cols.indexOf(BaseProductFeedItemPeer.PRODUCT_ID) + 1).asInt();
        languageId = record.getValue(cols.indexOf(BaseProductFeedItemPeer.LANGUAGE_ID) + 1).asInt();
        feedType = record.getValue(cols.indexOf(BaseProductFeedItemPeer.FEED_TYPE) + 1).asInt();
        feedKey = record.getValue(cols.indexOf(BaseProductFeedItemPeer.FEED_KEY) + 1).asString();
        lastUpdated = record.getValue(cols.indexOf(BaseProductFeedItemPeer.LAST_UPDATED) + 1)
                .asUtilDate();
    }

    /**
     * @return the productId
     */
    public int getProductId()
    {
        return productId;
    }

    /**
     * @param productId
     */
    public void setProductId(int productId)
    {
        this.productId = productId;
    }

    /**
     * @return the languageId
     */
    public int getLanguageId()
    {
        return languageId;
    }

    /**
     * @param languageId
     */
    public void setLanguageId(int languageId)
    {
        this.languageId = languageId;
    }

    /**
     * @return the feedType
     */
    public int getFeedType()
    {
        return feedType;
    }

    /**
     * @param feedType
     */
    public void setFeedType(int feedType)
    {
        this.feedType = feedType;
    }

    /**
     * @return the feedKey
     */
    public String getFeedKey()
    {
        return feedKey;
    }

    /**
     * @param feedKey
     */
    public void setFeedKey(String feedKey)
    {
        this.feedKey = feedKey;
    }

    /**
     * @return the lastUpdated
     */
    public Date getLastUpdated()
    {
        return lastUpdated;
    }

    /**
     * @param lastUpdated
     */
    public void setLastUpdated(Date lastUpdated)
    {
        this.lastUpdated = lastUpdated;
    }

    public String toString()
    {
        return "AdminProductFeedItem(productId=" + productId + ", languageId=" + languageId
                + ", feedType=" + feedType + ", feedKey=" + feedKey + ")";
    }
}
