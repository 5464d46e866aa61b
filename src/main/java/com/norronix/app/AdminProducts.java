package com.norronix.app;

/**
 * A page of products found by a search
 */
public class AdminProducts
{
    private AdminProduct[] productArray;

    /**
     * @return the productArray
     */
    public AdminProduct[] getProductArray()
    {
        return productArray;
    }

    /**
     * @param productArray
     */
    public void setProductArray(AdminProduct[] productArray)
    {
        this.productArray = productArray;
    }
}
