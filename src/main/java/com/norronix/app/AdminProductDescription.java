package com.norronix.app;

/**
 * The name and description of a product in one language
 */
public class AdminProductDescription
{
    private int languageId;

    private String name;

    private String description;

    private String url;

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

    /**
     * @return the description
     */
    public String getDescription()
    {
        return description;
    }

    /**
     * @param description
     */
    public void setDescription(String description)
    {
        this.description = description;
    }

    /**
     * @return the url
     */
    public String getUrl()
    {
        return url;
    }

    /**
     * @param url
     */
    public void setUrl(String url)
    {
        this.url = url;
    }
}
