package com.norronix.app;

/**
 * A custom attribute of a product; a facet number above 0 makes it a search facet
 */
public class AdminProdAttrDesc
{
    private String name;

    private String value;

    private int facetNumber;

    /**
     * @return the name
     */
    public String getName()
    {
        return name;
    }

    /**
     * @param name
     */
    public void setName(String name)
    {
        this.name = name;
    }

    /**
     * @return the value
     */
    public String getValue()
    {
        return value;
    }

    /**
     * @param value
     */
    public void setValue(String value)
    {
        this.value = value;
    }

    /**
     * @return the facetNumber
     */
    public int getFacetNumber()
    {
        return facetNumber;
    }

    /**
     * @param facetNumber
     */
    public void setFacetNumber(int facetNumber)
    {
        this.facetNumber = facetNumber;
    }
}
