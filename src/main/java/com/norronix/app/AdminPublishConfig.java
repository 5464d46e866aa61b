package com.norronix.app;

/**
 * What a publishing run does: the command (Publish or Read), the store, the feed type, the log file and the most products to read
 */
public class AdminPublishConfig
{
    private String command;

    private String storeId;

    private int feedType;

    private String logFileName;

    private int maxProducts;

    /**
     * @return the command
     */
    public String getCommand()
    {
        return command;
    }

    /**
     * @param command
     */
    public void setCommand(String command)
    {
        this.command = command;
    }

    /**
     * @return the storeId
     */
    public String getStoreId()
    {
        return storeId;
    }

    /**
     * @param storeId
     */
    public void setStoreId(String storeId)
    {
        this.storeId = storeId;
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
     * @return the logFileName
     */
    public String getLogFileName()
    {
        return logFileName;
    }

    /**
     * @param logFileName
     */
    public void setLogFileName(String logFileName)
    {
        this.logFileName = logFileName;
    }

    /**
     * @return the maxProducts
     */
    public int getMaxProducts()
    {
        return maxProducts;
    }

    /**
     * @param maxProducts
     */
    public void setMaxProducts(int maxProducts)
    {
        this.maxProducts = maxProducts;
    }
}
