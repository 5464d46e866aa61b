package com.norronix.app;

/**
 * The name of a category in one language
 */
public class AdminCategoryDescription
{
    private int languageId;

    private String name;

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
}
