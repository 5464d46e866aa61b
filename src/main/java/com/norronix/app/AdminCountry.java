package com.norronix.app;

/**
 * A country
 */
public class AdminCountry
{
    private int id;

    private String isoCode2;

    /**
     * @return the id
     */
    public int getId()
    {
        return id;
    }

    /**
     * @param id
     */
    public void setId(int id)
    {
        this.id = id;
    }

    /**
     * @return the isoCode2
     */
    public String getIsoCode2()
    {
        return isoCode2;
    }

    /**
     * @param isoCode2
     */
    public void setIsoCode2(String isoCode2)
    {
        this.isoCode2 = isoCode2;
    }
}
