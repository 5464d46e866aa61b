package com.norronix.bl.google.model;

import com.google.api.client.util.Key;

import java.math.BigDecimal;

/**
 * A price with its currency.
 */
public class Price
{
    /**
     * Currency code, e.g. "USD"
     */
    @Key("@unit")
    public String unit;

    /**
     * Amount
     */
    @Key("text()")
    public BigDecimal value;

    /**
     * Constructor
     */
    public Price()
    {
    }

    /**
     * Constructor
     * 
     * @param unit currency code
     * @param value amount
     */
    public Price(String unit, BigDecimal value)
    {
        this.unit = unit;
        this.value = value;
    }

    public String toString()
    {
        return value + " " + unit;
    }
}
