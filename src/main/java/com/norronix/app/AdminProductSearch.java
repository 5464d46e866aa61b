/*
 * Holds the criteria of a product search as plain fields, each read and written by its own getter
 * and setter with no checks and no derived values. Four int filters start at non-zero values and
 * the rest at Java defaults, so a caller reads those starting values for anything it never sets.
 * No setter compares one field with another, so a priceFrom above priceTo, or a dateAddedFrom
 * after dateAddedTo, is kept exactly as given.
 */
package com.norronix.app;

import java.math.BigDecimal;
import java.util.Date;

/**
 * The criteria of a product search
 */
public class AdminProductSearch
{
    /**
     * Both flags are false until a setter changes them.
     */
    private boolean onlyProductsExpected;

    private boolean onlySpecials;

    /**
     * Starts at -100 rather than 0, so a search that never calls setManufacturerId holds -100
     * here; categoryId below starts the same way.
     */
    private int manufacturerId = -100;

    private int categoryId = -100;

    /**
     * Starts at -1, as promotionId does, a different starting value from the -100 of the two ids
     * above.
     */
    private int productType = -1;

    private int promotionId = -1;

    /**
     * Null until set; the dates and prices are objects, so their getters return null for any bound
     * that was never given.
     */
    private Date dateAddedFrom;

    private Date dateAddedTo;

    private BigDecimal priceFrom;

    private BigDecimal priceTo;

    /**
     * Null until set, as is sku.
     */
    private String searchText;

    private String sku;

    /**
     * @return the onlyProductsExpected
     */
    public boolean isOnlyProductsExpected()
    {
        return onlyProductsExpected;
    }

    /**
     * @param onlyProductsExpected
     */
    public void setOnlyProductsExpected(boolean onlyProductsExpected)
    {
        this.onlyProductsExpected = onlyProductsExpected;
    }

    /**
     * @return the onlySpecials
     */
    public boolean isOnlySpecials()
    {
        return onlySpecials;
    }

    /**
     * @param onlySpecials
     */
    public void setOnlySpecials(boolean onlySpecials)
    {
        this.onlySpecials = onlySpecials;
    }

    /**
     * @return the manufacturerId
     */
    public int getManufacturerId()
    {
        return manufacturerId;
    }

    /**
     * @param manufacturerId
     */
    public void setManufacturerId(int manufacturerId)
    {
        this.manufacturerId = manufacturerId;
    }

    /**
     * @return the categoryId
     */
    public int getCategoryId()
    {
        return categoryId;
    }

    /**
     * @param categoryId
     */
    public void setCategoryId(int categoryId)
    {
        this.categoryId = categoryId;
    }

    /**
     * @return the productType
     */
    public int getProductType()
    {
        return productType;
    }

    /**
     * @param productType
     */
    public void setProductType(int productType)
    {
        this.productType = productType;
    }

    /**
     * @return the promotionId
     */
    public int getPromotionId()
    {
        return promotionId;
    }

    /**
     * @param promotionId
     */
    public void setPromotionId(int promotionId)
    {
        this.promotionId = promotionId;
    }

    /**
     * @return the dateAddedFrom
     */
    public Date getDateAddedFrom()
    {
        return dateAddedFrom;
    }

    /**
     * @param dateAddedFrom
     */
    public void setDateAddedFrom(Date dateAddedFrom)
    {
        // Stores the given Date object itself rather than a copy, so changing that object
        // afterwards also changes what getDateAddedFrom returns; setDateAddedTo behaves the same
        // way.
        this.dateAddedFrom = dateAddedFrom;
    }

    /**
     * @return the dateAddedTo
     */
    public Date getDateAddedTo()
    {
        return dateAddedTo;
    }

    /**
     * @param dateAddedTo
     */
    public void setDateAddedTo(Date dateAddedTo)
    {
        this.dateAddedTo = dateAddedTo;
    }

    /**
     * @return the priceFrom
     */
    public BigDecimal getPriceFrom()
    {
        return priceFrom;
    }

    /**
     * @param priceFrom
     */
    public void setPriceFrom(BigDecimal priceFrom)
    {
        this.priceFrom = priceFrom;
    }

    /**
     * @return the priceTo
     */
    public BigDecimal getPriceTo()
    {
        return priceTo;
    }

    /**
     * @param priceTo
     */
    public void setPriceTo(BigDecimal priceTo)
    {
        this.priceTo = priceTo;
    }

    /**
     * @return the searchText
     */
    public String getSearchText()
    {
        return searchText;
    }

    /**
     * @param searchText
     */
    public void setSearchText(String searchText)
    {
        this.searchText = searchText;
    }

    /**
     * @return the sku
     */
    public String getSku()
    {
        return sku;
    }

    /**
     * @param sku
     */
    public void setSku(String sku)
    {
        this.sku = sku;
    }
}
