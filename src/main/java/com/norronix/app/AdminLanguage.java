package com.norronix.app;

/**
 * A language of the store
 */
public class AdminLanguage
{
    private int id;

    private String code;

    private String locale;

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

    /**
     * @return the locale
     */
    public String getLocale()
    {
        return locale;
    }

    /**
     * @param locale
     */
    public void setLocale(String locale)
    {
        this.locale = locale;
    }
}
