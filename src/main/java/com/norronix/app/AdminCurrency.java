package com.norronix.app;

/**
 * A currency
 */
public class AdminCurrency
{
    private String code;

    /**
     * @return the code
     */
    public String getCode()
    {
        return code;
    }

    /**
     * @param code
     */
    public void setCode(String code)
    {
        this.code = code;
    }
}
