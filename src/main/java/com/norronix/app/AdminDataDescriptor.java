package com.norronix.app;

/**
 * Which page of results a search returns (pages are ordered by product id), and whether invisible and inactive products are included (both are by default)
 */
public class AdminDataDescriptor
{
    private int limit = 0;

    private int offset = 0;

    private boolean showInvisible = true;

    private boolean showInactive = true;

    private String orderBy;

    /**
     * @return the limit
     */
    public int getLimit()
    {
        return limit;
    }

    /**
     * @param limit
     */
    public void setLimit(int limit)
    {
        this.limit = limit;
    }

    /**
     * @return the offset
     */
    public int getOffset()
    {
        return offset;
    }

    /**
     * @param offset
     */
    public void setOffset(int offset)
    {
        this.offset = offset;
    }

    /**
     * @return the showInvisible
     */
    public boolean isShowInvisible()
    {
        return showInvisible;
    }

    /**
     * @param showInvisible
     */
    public void setShowInvisible(boolean showInvisible)
    {
        this.showInvisible = showInvisible;
    }

    /**
     * @return the showInactive
     */
    public boolean isShowInactive()
    {
        return showInactive;
    }

    /**
     * @param showInactive
     */
    public void setShowInactive(boolean showInactive)
    {
        this.showInactive = showInactive;
    }

    /**
     * @param orderBy
     */
    public void setOrderBy(String orderBy)
    {
        this.orderBy = orderBy;
    }
}
